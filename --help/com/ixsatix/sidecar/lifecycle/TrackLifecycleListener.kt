package com.ixsatix.sidecar.lifecycle

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.ixsatix.analytics.android.sdk.track.page.PageTrackCallback
import com.ixsatix.analytics.android.sdk.track.page.TrackActivityProxy
import java.util.WeakHashMap

/**
 * Follows every activity for page tracking: each gets its own page callback, told when the page
 * resumes and stops.
 */
class TrackLifecycleListener : Application.ActivityLifecycleCallbacks {

    private val pages = WeakHashMap<Activity, PageTrackCallback>()

    private fun page(activity: Activity): PageTrackCallback = pages.getOrPut(activity) { TrackActivityProxy() }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        page(activity)
    }

    override fun onActivityStarted(activity: Activity) {}

    override fun onActivityResumed(activity: Activity) {
        page(activity).onPageResumed()
    }

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {
        page(activity).onPageStopped()
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {
        pages.remove(activity)
    }
}
