package com.ixsatix.analytics.android.sdk.track.page

import com.ixsatix.analytics.android.sdk.track.TrackData

/**
 * A page's tracking hooks: a click on the page, and the page stopping and resuming.
 */
interface PageTrackCallback {
    fun doTrack(data: TrackData)
    fun onPageStopped()
    fun onPageResumed()
}
