package com.huaban.android.tracking

import com.ixsatix.analytics.android.sdk.SensorsDataAPI
import org.json.JSONObject

/**
 * The older screens' analytics events, recorded through the app's event recorder.
 */
object AnalyticsTracker {

    /** A sign-in that went through, with the way the user chose. */
    fun trackLogin(platform: String?) {
        SensorsDataAPI.sharedInstance().track("Login", JSONObject().put("login_method", platform ?: ""))
    }

    /** An upload of count images ended with the given outcome, from the given source. */
    fun trackUploadComplete(count: Int, result: String, source: String) {
        SensorsDataAPI.sharedInstance().track("UploadComplete", JSONObject()
                .put("upload_count", count).put("upload_result", result).put("upload_source", source))
    }

    /** The add button was tapped, on the given screen. */
    fun trackUploadButtonClick(source: String) {
        SensorsDataAPI.sharedInstance().track("UploadButtonClick", JSONObject().put("upload_source", source))
    }

    /** A resource place (an ad) of a page was shown: its id, name, location and where it came from. */
    fun trackResourceLocationExposed(page: String, module: String, resourceId: String, resourceName: String,
                                     location: String, source: String) {
        SensorsDataAPI.sharedInstance().track("ResourceLocationExpose", resourceLocation(page, module, resourceId, resourceName, location, source))
    }

    /** A resource place (an ad) of a page was tapped. */
    fun trackResourceLocationClicked(page: String, module: String, resourceId: String, resourceName: String,
                                     location: String, source: String) {
        SensorsDataAPI.sharedInstance().track("ResourceLocationClick", resourceLocation(page, module, resourceId, resourceName, location, source))
    }

    private fun resourceLocation(page: String, module: String, resourceId: String, resourceName: String,
                                 location: String, source: String) = JSONObject()
            .put("page_name", page).put("module_name", module).put("resource_id", resourceId)
            .put("resource_title", resourceName).put("resource_location", location).put("resource_source", source)
}
