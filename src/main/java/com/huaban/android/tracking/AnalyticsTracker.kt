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
}
