package analytics

import org.json.JSONObject

/**
 * The page properties that a web screen reports with its page views.
 */
object WebAnalyticsUtils {

    /** The page is the web address the screen shows, as the Flutter pages report theirs. */
    @JvmStatic
    fun handleAnalyticsWebUrl(url: String?): JSONObject = JSONObject().put("page", url ?: "")
}
