package com.oblatix.adsdk.lifecycle

import android.app.Activity
import android.app.Application
import android.os.Bundle

/**
 * Passes start, resume, pause, stop and destroy on to AdLifeCycleManager. Create and save-state
 * events need no handling, so they are left empty.
 */
class ActivityLifeCycle : Application.ActivityLifecycleCallbacks {

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {

    }

    override fun onActivityStarted(activity: Activity) {
        AdLifeCycleManager.activityStart(activity)
    }

    override fun onActivityResumed(activity: Activity) {
        AdLifeCycleManager.activityResume(activity)

    }

    override fun onActivityPaused(activity: Activity) {
        AdLifeCycleManager.activityPause(activity)
    }

    override fun onActivityStopped(activity: Activity) {
        AdLifeCycleManager.activityStop(activity)
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {

    }

    override fun onActivityDestroyed(activity: Activity) {
        AdLifeCycleManager.activityDestroy(activity)
    }
}
