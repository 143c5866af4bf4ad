package com.ixsatix.analytics.android.sdk.track

import android.view.View

/**
 * 对外的埋点接口
 */
interface ITrack {

    val name: String

    /**
     * Exposure reporting carries group and id in addition to the TrackData.
     */
    fun onExposeTrack(view: View, data: ExposeTrackData)
    fun onTrack(view: View, data: TrackData)

}
