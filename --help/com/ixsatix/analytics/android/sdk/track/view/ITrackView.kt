package com.ixsatix.analytics.android.sdk.track.view

import android.view.View
import com.ixsatix.analytics.android.sdk.track.ExposeTrackData
import com.ixsatix.analytics.android.sdk.track.TrackData

/**
 * getClickData and setInsightLeave have defaults (null, no-op), so implementers override them only
 * when supported.
 */
interface ITrackView: View.OnClickListener {

    fun clickTrack()

    fun getClickData(): TrackData? {
        return null
    }

    fun setClickData(data: TrackData, autoTrack: Boolean = false)

    fun setExposureData(data: ExposeTrackData)

    fun setExposureThresholdTime(exposureThresholdTime: Long)

    fun setInsightLeave(leave:Int) {

    }
}
