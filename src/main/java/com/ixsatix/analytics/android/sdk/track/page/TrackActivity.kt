package com.ixsatix.analytics.android.sdk.track.page

import me.yokeyword.fragmentation.SupportActivity
import pagevisit.PageVisitTracker

/**
 * A screen whose resume and stop reach the tracker's page hooks; a screen that tracks visits
 * reports its page name on each resume, the first as a first visit.
 */
open class TrackActivity : SupportActivity() {
    private val pageTrack: PageTrackCallback = TrackActivityProxy()
    private var visited = false

    open fun getTrackPageName(): String = javaClass.simpleName

    open fun isPageVisitTrackEnable(): Boolean = false

    override fun onResume() {
        super.onResume()
        pageTrack.onPageResumed()
        if (isPageVisitTrackEnable()) {
            PageVisitTracker.trackPage(getTrackPageName(), !visited)
            visited = true
        }
    }

    override fun onStop() {
        super.onStop()
        pageTrack.onPageStopped()
    }
}
