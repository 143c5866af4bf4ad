/*
 * Adds tracking to a FrameLayout: ITrackView calls go straight to a TrackViewProxy made for this
 * view, and no other state is kept here. A click set through setOnClickListener runs the caller's
 * listener and then onClick, which hands the view to the proxy. dispatchDraw notifies the proxy
 * after the children are drawn, and onVisibilityChanged sends true only for VISIBLE.
 */
package com.ixsatix.analytics.android.sdk.track.view.widgets

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

import com.ixsatix.analytics.android.sdk.track.ExposeTrackData
import com.ixsatix.analytics.android.sdk.track.TrackData
import com.ixsatix.analytics.android.sdk.track.view.ITrackView
import com.ixsatix.analytics.android.sdk.track.view.TrackViewProxy

import kotlin.jvm.JvmOverloads

class TrackFrameLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), ITrackView {

    private val exposureProxy = TrackViewProxy(this)

    override fun clickTrack() {
        exposureProxy.clickTrack()
    }

    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        // Layouts skip onDraw unless they have something of their own to draw, such as a
        // background, so postDraw relies on this call alone.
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
        // The value is the new visibility of changedView, which may be a parent rather than this
        // layout.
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
        // Null clears the listener outright, so the proxy gets no click from this path until a
        // listener is set again.
        if (null == l) {
            super.setOnClickListener(null)
        } else {
            super.setOnClickListener(OnClickListener {
                l.onClick(this@TrackFrameLayout)
                this@TrackFrameLayout.onClick(this@TrackFrameLayout)
            })
        }
    }
}
