package app.activity

import android.app.Activity
import android.app.Application
import android.os.Bundle

/**
 * Keeps TopActivityManager's list of living activities.
 */
class ActivityLifecycleObserver : Application.ActivityLifecycleCallbacks {

    init {
        // Registered once as the application starts: no activity of an earlier application is alive.
        TopActivityManager.clear()
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        TopActivityManager.add(activity)
    }

    override fun onActivityStarted(activity: Activity) {}

    override fun onActivityResumed(activity: Activity) {
        TopActivityManager.add(activity)
    }

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {
        TopActivityManager.remove(activity)
    }
}
