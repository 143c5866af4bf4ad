/*
 * Extends IxsatixImageView with click, exposure and visibility tracking, all handled by a single
 * TrackViewProxy created for this view. Every ITrackView method forwards its arguments to the
 * proxy as given. Clicks reach the proxy through a wrapped listener that runs the caller's code
 * first and then onClick. Draw passes reach it from dispatchDraw. Visibility changes become a flag
 * that is true only for VISIBLE.
 */
package com.ixsatix.analytics.android.sdk.track.view.widgets

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.View

import com.ixsatix.analytics.android.sdk.track.ExposeTrackData
import com.ixsatix.analytics.android.sdk.track.TrackData
import com.ixsatix.analytics.android.sdk.track.view.ITrackView
import com.ixsatix.analytics.android.sdk.track.view.TrackViewProxy
import com.ixsatix.foundations.sdk.imageloader.widget.IxsatixImageView

import kotlin.jvm.JvmOverloads

class TrackIxsatixImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : IxsatixImageView(context, attrs, defStyleAttr), ITrackView {

    private val exposureProxy = TrackViewProxy(this)

    override fun clickTrack() {
        exposureProxy.clickTrack()
    }

    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        // Only this draw hook calls postDraw, after super has drawn, so the proxy gets it once per
        // frame.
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
        // changedView is ignored, so a hidden ancestor and a hidden view both report false.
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
        if (null == l) {
            // Passing null removes the click handler, and no tracking wrapper stays installed.
            super.setOnClickListener(null)
        } else {
            super.setOnClickListener(OnClickListener {
                // The caller's listener gets this view and runs first; the proxy step follows only
                // if it returns normally.
                l.onClick(this@TrackIxsatixImageView)
                this@TrackIxsatixImageView.onClick(this@TrackIxsatixImageView)
            })
        }
    }
}
