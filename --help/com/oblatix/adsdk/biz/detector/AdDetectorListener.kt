package com.oblatix.adsdk.biz.detector

/**
 * Told what the detector saw on an ad view: its exposure, a click (clickType 1 a touch, 2 a shake)
 * with where the finger went down and up, a shake, and the motion sensor's readings.
 */
interface AdDetectorListener {

    fun onAdExposeDetect()

    fun onAdClickDetect(downXY: IntArray, upXY: IntArray, width: Int, height: Int, clickType: Int)

    fun onAdVibrateDetect(downXY: IntArray, upXY: IntArray)

    fun onAdSensorChanged(speed: FloatArray, angle: FloatArray)
}
