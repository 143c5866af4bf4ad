package com.ixsatix.analytics.android.sdk.track.page

import com.ixsatix.analytics.android.sdk.track.TrackData as ClickData
import com.ixsatix.analytics.android.sdk.track.TrackerManager

class TrackActivityProxy : PageTrackCallback {

    override fun doTrack(data: ClickData) {
        // Page clicks go to the shared tracker; stop and resume record nothing.
        TrackerManager.instance.onPageTrack(data)
    }

    override fun onPageStopped() {
    }

    override fun onPageResumed() {

    }

}
