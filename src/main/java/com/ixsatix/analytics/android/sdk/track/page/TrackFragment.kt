package com.ixsatix.analytics.android.sdk.track.page

import me.yokeyword.fragmentation.SupportFragment
import pagevisit.PageVisitTracker

/**
 * A fragment whose resume and stop reach the tracker's page hooks; a page that tracks visits
 * (isTrackEnable) reports its page name on each resume, the first as a first visit.
 */
abstract class TrackFragment : SupportFragment() {
    private val pageTrack: PageTrackCallback = TrackActivityProxy()
    private var visited = false

    open fun getTrackPageName(): String = javaClass.simpleName

    open fun isTrackEnable(): Boolean = false

    override fun onResume() {
        super.onResume()
        pageTrack.onPageResumed()
        if (isTrackEnable()) {
            PageVisitTracker.trackPage(getTrackPageName(), !visited)
            visited = true
        }
    }

    override fun onStop() {
        super.onStop()
        pageTrack.onPageStopped()
    }
}
