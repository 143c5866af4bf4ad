package com.ixsatix.analytics.android.sdk.track.view

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver
import com.ixsatix.analytics.android.sdk.track.ExposeTrackData
import com.ixsatix.analytics.android.sdk.track.TrackData
import com.ixsatix.analytics.android.sdk.track.TrackerManager

class TrackViewProxy(private val view: View) :

    View.OnAttachStateChangeListener, ViewTreeObserver.OnScrollChangedListener,
    ViewTreeObserver.OnWindowFocusChangeListener, ITrackView {

    companion object {
        var insightEnable = false
        /**
         * Minimum continuous on-screen time, in ms, before an exposure is reported.
         */
        private const val DEFAULT_EXPOSURE_THRESHOLD_TIME = 1500L
        private val alphas : FloatArray = floatArrayOf(0.2f,0.4f,0.6f)
    }

    private val mRect: Rect by lazy { Rect() }
    private var mClickTrackData: TrackData? = null
    private var mClickAutoTrack = false
    private var mExposureTrackData: ExposeTrackData? = null
    private var mStartTime:Long = 0
    private var mExposureThresholdTime:Long
    private var mInsightLeave=0

    init {
        mExposureThresholdTime = DEFAULT_EXPOSURE_THRESHOLD_TIME
        view.addOnAttachStateChangeListener(this)
    }


    private fun endRecordTimeOrTrack() {
        // mStartTime of 0 means no visibility stretch is being timed.
        if (mStartTime == 0L || mExposureTrackData == null) {
            return
        }
        val endTime = System.currentTimeMillis() - mStartTime
        // Reset before the threshold check, so short stretches are discarded, not summed. With
        // 1500 ms, 1000 ms visible, hidden, then 1000 ms visible again reports nothing.
        mStartTime = 0
        if (endTime >= mExposureThresholdTime) {
            mExposureTrackData?.let {
                TrackerManager.instance.onExposeTrack(view, it)
            }
        }
    }

    /**
     * At least two-thirds of the measured area must be on screen. For a 300×300 view, 90000 × 2 /
     * 3 = 60000 visible pixels are needed.
     */
    private fun isScreenVisible(targetView: View): Boolean {
        return (targetView.getGlobalVisibleRect(mRect)
                && mRect.height() * mRect.width()
                >= targetView.measuredHeight * targetView.measuredWidth * 2 / 3)
    }

    private fun recordOrTrack() {
        if (mExposureTrackData == null || !view.isAttachedToWindow) {
            return
        }
        if (isScreenVisible(view)) {
            startRecordTime()
        } else {
            endRecordTimeOrTrack()
        }
    }

    /**
     * Repeated scroll calls while already timing must not restart the clock.
     */
    private fun startRecordTime() {
        if (mStartTime != 0L) {
            return
        }
        if (mExposureTrackData == null) {
            return
        }
        if (mStartTime == 0L) {
            mStartTime = System.currentTimeMillis()
        }
    }

    override fun clickTrack() {
        mClickTrackData?.let {
            TrackerManager.instance.onTrack(view,it)
        }
    }

    override fun getClickData(): TrackData? {
        return mClickTrackData
    }


    override fun onClick(view: View) {
        if (mClickAutoTrack){
            clickTrack()
        }
    }

    override fun onScrollChanged() {
        if (mExposureTrackData == null) {
            return
        }
        recordOrTrack()
    }

    /**
     * Losing focus ends the current stretch and may report it; regaining focus restarts timing if
     * visible.
     */
    override fun onWindowFocusChanged(hasWindowFocus: Boolean) {
        if (hasWindowFocus) {
            recordOrTrack()
        } else {
            endRecordTimeOrTrack()
        }
    }

    fun onVisibilityChanged(isVis:Boolean){
        onWindowFocusChanged(isVis)
    }

    /**
     * Observer listeners live only while attached; detaching removes them and ends any stretch in
     * progress.
     */
    override fun onViewAttachedToWindow(v: View) {
        view.viewTreeObserver.addOnScrollChangedListener(this)
        view.viewTreeObserver.addOnWindowFocusChangeListener(this)
        recordOrTrack()
    }

    override fun onViewDetachedFromWindow(v: View) {
        view.viewTreeObserver.removeOnScrollChangedListener(this)
        view.viewTreeObserver.removeOnWindowFocusChangeListener(this)
        endRecordTimeOrTrack()
    }

    override fun setClickData(data: TrackData, autoTrack: Boolean) {
        mClickTrackData = data
        mClickAutoTrack = autoTrack
    }

    override fun setExposureData(data: ExposeTrackData) {
        // Timing starts at once if the view is already attached and visible.
        mExposureTrackData = data
        recordOrTrack()
    }

    override fun setExposureThresholdTime(exposureThresholdTime: Long) {
        mExposureThresholdTime = exposureThresholdTime
    }

    /**
     * Ignored unless insightEnable is set; the level is clamped to 0..10.
     */
    override fun setInsightLeave(leave: Int) {
        if (!insightEnable) {return}
        if (leave < 0) {
            mInsightLeave=0
        } else if (leave > 10) {
            mInsightLeave=10
        } else {
            mInsightLeave=leave
        }
        view.invalidate()
    }

    fun postDraw(canvas: Canvas?){

        if (!insightEnable || mInsightLeave == 0 || canvas == null) {
            return
        }
        // Levels 1–8 use alphas[level % 3] (1→0.4, 2→0.6, 3→0.2), and 9–10 use 0.6. So level 1
        // gives 255 × 0.4 = 102. Levels below 3 are green, 3–5 orange, 6 and up red.
        val a = (0xff * if (mInsightLeave >= 9) alphas[2] else alphas[mInsightLeave%3])

        val c =  a.toInt()
        val color = if (mInsightLeave < 3) {
            Color.argb(c,193,255,193)
        } else if (mInsightLeave < 6) {
            Color.argb(c,255,165,0)
        } else {
            Color.argb(c,255,0,0)
        }

        (canvas.let {
            Paint().apply {
                this.color = color
            }
        })?.let {
            canvas.drawRect(0f,0f, view.width.toFloat(), view.height.toFloat(),it)
        }
    }


}
