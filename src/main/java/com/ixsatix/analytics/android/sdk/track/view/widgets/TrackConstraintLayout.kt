/*
 * A ConstraintLayout that can be tracked, handing every ITrackView call to a TrackViewProxy
 * created for this layout. Clicks pass through a wrapped listener: the caller's listener runs
 * first, then onClick, which forwards the view to the proxy. Drawing reaches the proxy from
 * dispatchDraw once the children are drawn. Visibility changes are reduced to whether the reported
 * value equals VISIBLE.
 */
package com.ixsatix.analytics.android.sdk.track.view.widgets

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout

import com.ixsatix.analytics.android.sdk.track.ExposeTrackData
import com.ixsatix.analytics.android.sdk.track.TrackData
import com.ixsatix.analytics.android.sdk.track.view.ITrackView
import com.ixsatix.analytics.android.sdk.track.view.TrackViewProxy

import kotlin.jvm.JvmOverloads

/**
 * 约束布局
 */
class TrackConstraintLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), ITrackView {

    /**
     * There is one proxy per layout, built from this view, so every override below goes to the
     * same tracking object.
     */
    private val exposureProxy = TrackViewProxy(this)

    override fun clickTrack() {
        exposureProxy.clickTrack()
    }

    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        // A ViewGroup skips onDraw unless it draws something itself, such as a background, so this
        // is the hook that reaches postDraw.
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
        // INVISIBLE and GONE both map to false. changedView, which can be an ancestor, is ignored.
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
        // Null clears the listener outright and installs no tracking wrapper.
        if (null == l) {
            super.setOnClickListener(null)
        } else {
            // l always receives this layout as its view. If l throws, the proxy never sees the
            // click.
            super.setOnClickListener(OnClickListener {
                l.onClick(this@TrackConstraintLayout)
                this@TrackConstraintLayout.onClick(this@TrackConstraintLayout)
            })
        }
    }
}
