/*
 * A TextView that reports clicks and exposure through a TrackViewProxy bound to itself. ITrackView
 * calls pass straight to the proxy, which keeps the tracking state. The view feeds the proxy a
 * call after each draw, every visibility change and every click through a wrapped listener.
 */
package com.ixsatix.analytics.android.sdk.track.view.widgets

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.View
import android.widget.TextView

import com.ixsatix.analytics.android.sdk.track.ExposeTrackData
import com.ixsatix.analytics.android.sdk.track.TrackData
import com.ixsatix.analytics.android.sdk.track.view.ITrackView
import com.ixsatix.analytics.android.sdk.track.view.TrackViewProxy

class TrackTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : TextView(context, attrs, defStyleAttr), ITrackView {

    /**
     * One proxy per view, made at construction; every hook below shares it.
     */
    private val exposureProxy = TrackViewProxy(this)

    override fun clickTrack() {
        exposureProxy.clickTrack()
    }

    /**
     * postDraw follows dispatchDraw alone, which draw runs on every pass, so the proxy sees one call
     * per frame.
     */
    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        // View.draw calls onDraw before dispatchDraw, so the text is already drawn when the proxy
        // is called.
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
        // changedView may be an ancestor; only VISIBLE maps to true, so INVISIBLE and GONE both
        // report hidden.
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
            // User code runs first and tracking second, so a throwing listener means no click is
            // recorded. Passing null removes the listener and the tracking with it.
            super.setOnClickListener {
                l.onClick(this)
                onClick(this)
            }
        }
    }
}
