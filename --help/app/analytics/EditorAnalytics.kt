package app.analytics

import android.app.Activity
import android.app.Application
import android.os.Bundle
import app.bootstrap.ActivityLifecycleTracker
import app.ffmpeg.ActivityUtils
import com.ixsatix.android.sls.apm.edit.EditMode
import com.ixsatix.android.sls.apm.edit.EditType
import java.lang.ref.WeakReference

internal object EditorAnalytics {
    // Never assigned, so the lookups below always fall back to their default values.
    private var activityRef: WeakReference<Activity>? = null

    /**
     * Each call registers another tracker, so call it once.
     */
    fun register(app: Application) {
        app.registerActivityLifecycleCallbacks(ActivityTracker())
    }


    private fun onActivityLeft(activity: Activity) {}

    /**
     * "0" while the app is in the background, "1" otherwise.
     */
    private fun getFlagValue(): String {
        return if (ActivityLifecycleTracker.isInBackground()) "0" else "1"
    }

    /**
     * Edit types without a listed name, NONE included, report "other".
     */
    private fun getBusinessType(type: EditType): String = when (type) {
        EditType.VIDEO_EDIT -> "videoEditor"
        EditType.FLAT_EDIT -> "imageEditor"
        EditType.VIDEO_TEMPLATE_EDIT -> "videoTemplateEditor"
        EditType.FLAT_TEMPLATE_EDIT -> "imageTemplateEditor"
        EditType.COLLAGE_EDIT -> "jigsawEditor"
        else -> "other"
    }

    /**
     * mode is fixed at NONE, so this always returns an empty string.
     */
    private fun getEditModeName(): String {
        activityRef?.let { ActivityUtils.checkActivity(it.get()) }
        val mode = EditMode.NONE
        return when (mode) {
            EditMode.SIMPLE -> "simple"
            EditMode.CUSTOM -> "custom"
            else -> ""
        }
    }

    private fun getEditType(): EditType {
        activityRef?.let { ActivityUtils.checkActivity(it.get()) }
        return EditType.NONE
    }

    private fun getTemplateId(): String {
        activityRef?.let { ActivityUtils.checkActivity(it.get()) }
        return ""
    }

    private fun getWorkId(): String {
        activityRef?.let { ActivityUtils.checkActivity(it.get()) }
        return ""
    }

    /**
     * With the lookups above, business_type is always "other" and work_id, template_id and
     * edit_mode are empty; only app_mode varies.
     */
    fun getCommonParams(): Map<String, String> {
        return mapOf(
            "business_type" to getBusinessType(getEditType()),
            "app_mode" to getFlagValue(),
            "work_id" to getWorkId(),
            "template_id" to getTemplateId(),
            "edit_mode" to getEditModeName()
        )
    }

    /**
     * Paused and destroyed both route to onActivityLeft, which has an empty body.
     */
    private class ActivityTracker : Application.ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

        override fun onActivityStarted(activity: Activity) {}

        override fun onActivityResumed(activity: Activity) {}

        override fun onActivityPaused(activity: Activity) {
            onActivityLeft(activity)
        }

        override fun onActivityStopped(activity: Activity) {}

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

        override fun onActivityDestroyed(activity: Activity) {
            onActivityLeft(activity)
        }
    }
}
