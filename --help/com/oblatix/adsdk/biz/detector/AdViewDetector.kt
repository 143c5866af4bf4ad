package com.oblatix.adsdk.biz.detector

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import com.oblatix.adsdk.constant.OblatixAdType

/**
 * Detects an ad view's exposure (at least half of it on screen, checked every 200 ms while the host
 * is in the foreground; once per ad position) and its clicks (where a touch went down and up).
 */
class AdViewDetector(
    private val adType: OblatixAdType,
    private val activity: Activity,
    override val adView: View?,
    private val listener: AdDetectorListener
) : OblatixAdDetector {

    private val handler = Handler(Looper.getMainLooper())
    private var running = false
    private var exposed = false
    private val downXY = IntArray(2)

    private val check = object : Runnable {
        override fun run() {
            if (!running || exposed) return
            if (isHalfVisible()) {
                exposed = true
                listener.onAdExposeDetect()
            } else {
                handler.postDelayed(this, CHECK_INTERVAL)
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun startDetect() {
        adView?.setOnTouchListener { view, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    downXY[0] = event.x.toInt()
                    downXY[1] = event.y.toInt()
                }
                MotionEvent.ACTION_UP -> listener.onAdClickDetect(
                    downXY.copyOf(), intArrayOf(event.x.toInt(), event.y.toInt()), view.width, view.height, 1
                )
            }
            false
        }
        resumeDetect()
    }

    override fun pauseDetect() {
        running = false
        handler.removeCallbacks(check)
    }

    override fun resumeDetect() {
        if (activity.isFinishing) return
        running = true
        handler.removeCallbacks(check)
        handler.post(check)
    }

    override fun setPosition(position: Int) {
        exposed = false
        if (running) resumeDetect()
    }

    override fun clear() {
        pauseDetect()
        adView?.setOnTouchListener(null)
    }

    private fun isHalfVisible(): Boolean {
        val view = adView ?: return false
        if (!view.isShown || view.width == 0 || view.height == 0) return false
        val rect = Rect()
        if (!view.getGlobalVisibleRect(rect)) return false
        return rect.width().toLong() * rect.height() * 2 >= view.width.toLong() * view.height
    }

    private companion object {
        const val CHECK_INTERVAL = 200L
    }
}
