/*
 * A Button that reports clicks, draws and visibility to one TrackViewProxy made for this view, and
 * passes each ITrackView call to it unchanged. A listener given to setOnClickListener is wrapped,
 * so a click runs the caller's listener and then onClick, which hands the view to the proxy. Each
 * draw pass reaches the proxy through onDraw. Visibility changes arrive as a flag that is true
 * only for VISIBLE.
 */
package com.ixsatix.analytics.android.sdk.track.view.widgets

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.View
import android.widget.Button

import com.ixsatix.analytics.android.sdk.track.ExposeTrackData
import com.ixsatix.analytics.android.sdk.track.TrackData
import com.ixsatix.analytics.android.sdk.track.view.ITrackView
import com.ixsatix.analytics.android.sdk.track.view.TrackViewProxy

import kotlin.jvm.JvmOverloads

/**
 * 埋点代理使用
 */
class TrackButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    Button(context, attrs, defStyleAttr), ITrackView {

    private val exposureProxy = TrackViewProxy(this)

    override fun clickTrack() {
        exposureProxy.clickTrack()
    }

    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        // onDraw calls postDraw, so the proxy sees one call per draw pass.
    }

    override fun getClickData(): TrackData? {
        return exposureProxy.getClickData()
    }

    override fun onClick(view: View) {
        exposureProxy.onClick(view)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // This comes after super.onDraw, so the proxy runs once the button's own content for this
        // pass has been drawn.
        exposureProxy.postDraw(canvas)
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        // changedView may be this view or an ancestor and is not passed on; INVISIBLE and GONE
        // both become false.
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
        // A null listener clears the click handler with no wrapper, so the proxy gets no clicks
        // through this path.
        if (null == l) {
            super.setOnClickListener(null)
        } else {
            // The caller's listener runs before tracking, so if it throws, the proxy's onClick is
            // skipped.
            super.setOnClickListener(OnClickListener {
                l.onClick(this@TrackButton)
                this@TrackButton.onClick(this@TrackButton)
            })
        }
    }
}
