/*
 * A RelativeLayout that reports clicks and exposure through a TrackViewProxy built around itself.
 * Each ITrackView method only forwards to the proxy, which holds all tracking state. The layout
 * itself adds three hooks: a call after its children are drawn, visibility changes, and a wrapped
 * click listener.
 */
package com.ixsatix.analytics.android.sdk.track.view.widgets

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout

import com.ixsatix.analytics.android.sdk.track.ExposeTrackData
import com.ixsatix.analytics.android.sdk.track.TrackData
import com.ixsatix.analytics.android.sdk.track.view.ITrackView
import com.ixsatix.analytics.android.sdk.track.view.TrackViewProxy

class TrackRelativeLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr), ITrackView {

    /**
     * Created with this view during construction and never replaced, so every forwarded call
     * reaches the same tracking state.
     */
    private val exposureProxy: TrackViewProxy = TrackViewProxy(this)

    override fun clickTrack() {
        exposureProxy.clickTrack()
    }

    /**
     * Only dispatchDraw calls postDraw after the normal drawing, so postDraw runs once in one
     * frame.
     */
    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        // Runs after super so the children are already on the canvas when the proxy receives it.
        exposureProxy.postDraw(canvas)
    }

    override fun getClickData(): TrackData? {
        return exposureProxy.getClickData()
    }

    override fun onClick(view: View) {
        exposureProxy.onClick(view)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        // Fires for changes on this view or an ancestor, and changedView is ignored; INVISIBLE and
        // GONE both count as hidden.
        exposureProxy.onVisibilityChanged(visibility == VISIBLE)
    }

    override fun setClickData(data: TrackData, autoTrack: Boolean) {
        exposureProxy.setClickData(data, autoTrack)
    }

    override fun setExposureData(data: ExposeTrackData) {
        exposureProxy.setExposureData(data)
    }

    override fun setExposureThresholdTime(exposureThresholdTime: Long) {
        exposureProxy.setExposureThresholdTime(exposureThresholdTime)
    }

    override fun setInsightLeave(leave: Int) {
        exposureProxy.setInsightLeave(leave)
    }

    override fun setOnClickListener(l: OnClickListener?) {
        if (l == null) {
            super.setOnClickListener(null)
        } else {
            // The caller's listener runs first, then onClick reports the click to the proxy; if
            // that listener throws, the report is skipped. A null listener installs nothing, so
            // clicks go unreported.
            super.setOnClickListener {
                l.onClick(this)
                onClick(this)
            }
        }
    }
}
