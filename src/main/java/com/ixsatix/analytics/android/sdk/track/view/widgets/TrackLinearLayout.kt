/*
 * Gives a LinearLayout click, exposure and visibility tracking by routing each ITrackView call to
 * one TrackViewProxy built for this layout. A listener given to setOnClickListener is wrapped, so
 * a tap first runs it and then calls onClick, which forwards the view to the proxy. dispatchDraw
 * reports each pass once the children are drawn, and onVisibilityChanged passes true only when the
 * reported visibility is VISIBLE.
 */
package com.ixsatix.analytics.android.sdk.track.view.widgets

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

import com.ixsatix.analytics.android.sdk.track.ExposeTrackData
import com.ixsatix.analytics.android.sdk.track.TrackData
import com.ixsatix.analytics.android.sdk.track.view.ITrackView
import com.ixsatix.analytics.android.sdk.track.view.TrackViewProxy

import kotlin.jvm.JvmOverloads

class TrackLinearLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), ITrackView {

    /**
     * Every override shares this field, so setters and events all go to the same proxy instance
     * for as long as the layout exists.
     */
    private val exposureProxy = TrackViewProxy(this)

    override fun clickTrack() {
        exposureProxy.clickTrack()
    }

    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        // onDraw is skipped unless the layout has a background or other content of its own, so
        // only this call reaches postDraw.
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
        // changedView can be an ancestor and is dropped; INVISIBLE and GONE both give false.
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
            super.setOnClickListener(null)
        } else {
            // The wrapper always passes this layout to l, and the proxy step runs only after l
            // returns normally.
            super.setOnClickListener(OnClickListener {
                l.onClick(this@TrackLinearLayout)
                this@TrackLinearLayout.onClick(this@TrackLinearLayout)
            })
        }
    }

}
