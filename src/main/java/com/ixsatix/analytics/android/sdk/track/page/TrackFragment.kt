package com.ixsatix.analytics.android.sdk.track.page

import me.yokeyword.fragmentation.SupportFragment

/**
 * A fragment whose resume and stop reach the tracker's page hooks.
 */
abstract class TrackFragment : SupportFragment() {
    private val pageTrack: PageTrackCallback = TrackActivityProxy()

    override fun onResume() {
        super.onResume()
        pageTrack.onPageResumed()
    }

    override fun onStop() {
        super.onStop()
        pageTrack.onPageStopped()
    }
}
