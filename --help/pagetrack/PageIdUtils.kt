package pagetrack

import android.app.Activity

/**
 * The id a screen is tracked under: its class name, the page that tracker.PageTracker reports.
 */
object PageIdUtils {

    /** "" without a screen. */
    @JvmStatic
    fun getPageId(activity: Activity?): String = activity?.javaClass?.name ?: ""
}
