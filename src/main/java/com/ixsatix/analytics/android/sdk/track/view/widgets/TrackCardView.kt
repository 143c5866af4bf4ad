/*
 * A CardView that passes its tracking interface calls straight to a ViewTracker built around
 * itself, wraps click listeners so each click also reaches the tracker, and reports drawing and
 * visibility changes to it.
 */
package com.ixsatix.analytics.android.sdk.track.view.widgets

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.View
import androidx.cardview.widget.CardView
import com.ixsatix.analytics.android.sdk.track.TrackData as ClickData
import com.ixsatix.analytics.android.sdk.track.ExposeTrackData as ExposureData
import com.ixsatix.analytics.android.sdk.track.view.ITrackView as TrackableView
import com.ixsatix.analytics.android.sdk.track.view.TrackViewProxy as ViewTracker

/**
 *  CardView 通过包装 click listener 来完成点击埋点
 */
class TrackCardView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : CardView(context, attrs, defStyleAttr), TrackableView {
    /**
     * Created once with this view; every tracking call below goes through it.
     */
    private val tracker = ViewTracker(this)

    override fun clickTrack() {
        tracker.clickTrack()
    }

    override fun onClick(view: View) {
        tracker.onClick(view)
    }

    override fun getClickData(): ClickData? {
        return tracker.getClickData()
    }

    override fun setClickData(data: ClickData, customClick: Boolean) {
        tracker.setClickData(data, customClick)
    }

    override fun setExposureData(data: ExposureData) {
        tracker.setExposureData(data)
    }

    override fun setInsightLeave(leave: Int) {
        tracker.setInsightLeave(leave)
    }

    override fun setExposureThresholdTime(exposureThresholdTime: Long) {
        tracker.setExposureThresholdTime(exposureThresholdTime)
    }

    override fun setOnClickListener(l: OnClickListener?) {
        if (l == null) {
            super.setOnClickListener(null)
        } else {
            // The wrapper ignores the clicked view and hands this card to the caller's listener
            // first, then to onClick for tracking; if the caller's listener throws, tracking is
            // skipped.
            super.setOnClickListener { view ->
                l.onClick(this@TrackCardView)
                this.onClick(this@TrackCardView)
            }
        }
    }

    /**
     * Only dispatchDraw reports to the tracker, so it gets called once per frame.
     */
    override fun dispatchDraw(canvas: Canvas?) {
        super.dispatchDraw(canvas)
        // Runs after super, so the tracker hears of a frame only once the card and its children
        // have been drawn.
        tracker.postDraw(canvas)
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        // Only VISIBLE counts as shown; INVISIBLE and GONE both pass false.
        tracker.onVisibilityChanged(visibility == View.VISIBLE)
    }
}
