package app.activity

import android.app.Activity

/**
 * The activities that are alive, as ActivityLifecycleObserver reports them; the top one is the last
 * created, and getActivities lists them from the top down.
 */
object TopActivityManager {

    @JvmField
    val instance: TopActivityManager = this

    private val stack = ArrayList<Activity>()

    @Synchronized
    fun add(activity: Activity) {
        stack.remove(activity)
        stack.add(activity)
    }

    @Synchronized
    fun remove(activity: Activity) {
        stack.remove(activity)
    }

    @Synchronized
    fun clear() {
        stack.clear()
    }

    @Synchronized
    fun getActivities(): List<Activity> = stack.asReversed().toList()

    @Synchronized
    fun getTopActivity(): Activity? = stack.lastOrNull()

    /** The top activity that is neither finishing nor destroyed. */
    @Synchronized
    fun getTopAliveActivity(): Activity? = stack.lastOrNull { !it.isFinishing && !it.isDestroyed }

    fun finishAll() {
        getActivities().forEach { it.finish() }
    }

    val activities: List<Activity>
        @JvmName("activitiesValue") get() = getActivities()

    val topActivity: Activity?
        @JvmName("topActivityValue") get() = getTopActivity()

    val topAliveActivity: Activity?
        @JvmName("topAliveActivityValue") get() = getTopAliveActivity()
}
