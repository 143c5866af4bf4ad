package app.activity

import android.app.Activity
import android.app.Application
import android.os.Bundle

/**
 * Keeps at most MAX_OPEN_EDITORS editor screens (activities whose class name holds "Editor") alive:
 * when one more is created, the oldest open editor is finished, so editors with their large canvases
 * don't pile up in the task.
 */
object EditorLimitController : Application.ActivityLifecycleCallbacks {

    private const val MAX_OPEN_EDITORS = 2

    private val openEditors = ArrayList<Activity>()

    private fun isEditor(activity: Activity): Boolean = activity.javaClass.simpleName.contains("Editor")

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        if (!isEditor(activity)) return
        openEditors.add(activity)
        while (openEditors.size > MAX_OPEN_EDITORS) {
            openEditors.removeAt(0).finish()
        }
    }

    override fun onActivityStarted(activity: Activity) {}

    override fun onActivityResumed(activity: Activity) {}

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {
        openEditors.remove(activity)
    }
}
