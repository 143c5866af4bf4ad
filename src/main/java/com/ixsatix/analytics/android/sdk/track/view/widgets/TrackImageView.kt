/*
 * An ImageView that feeds its clicks, draws and visibility into a TrackViewProxy created with this
 * view. It forwards the ITrackView setters for click data, exposure data, threshold time and leave
 * value to the proxy unchanged. Setting a click listener installs a wrapper that calls the
 * caller's listener and then onClick, which passes the view on to the proxy. dispatchDraw reports
 * each pass after drawing, and visibility reaches the proxy as a flag that is true only for
 * VISIBLE.
 */
package com.ixsatix.analytics.android.sdk.track.view.widgets

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView

import com.ixsatix.analytics.android.sdk.track.ExposeTrackData
import com.ixsatix.analytics.android.sdk.track.TrackData
import com.ixsatix.analytics.android.sdk.track.view.ITrackView
import com.ixsatix.analytics.android.sdk.track.view.TrackViewProxy

import kotlin.jvm.JvmOverloads

class TrackImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ImageView(context, attrs, defStyleAttr), ITrackView {

    private val exposureProxy = TrackViewProxy(this)

    override fun clickTrack() {
        exposureProxy.clickTrack()
    }

    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        // An ImageView has no children, but draw still calls this after onDraw, so postDraw runs
        // here alone, once per pass.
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
        // GONE and INVISIBLE are not told apart here; both send false.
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
        // Null removes the click handler entirely rather than wrapping anything.
        if (null == l) {
            super.setOnClickListener(null)
        } else {
            // The wrapper calls l with this view and then tracks, so a listener that throws stops
            // the proxy's onClick.
            super.setOnClickListener(OnClickListener {
                l.onClick(this@TrackImageView)
                this@TrackImageView.onClick(this@TrackImageView)
            })
        }
    }
}
