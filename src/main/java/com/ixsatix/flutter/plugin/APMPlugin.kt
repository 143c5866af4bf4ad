/*
 * Receives APM reports from Flutter and forwards them to the shadow manager's pay bridge as page
 * error or page startup events. Each handler reads a module name and an optional properties map,
 * then copies the map into a JSONObject. It pulls out typed fields and keeps defaults (empty
 * strings, 0) for any that are missing or of another type. Both handlers reply success with null
 * whether or not a report was forwarded.
 */
package com.ixsatix.flutter.plugin

import androidx.annotation.Keep
import com.ixsatix.annotations.FlutterCall
import com.ixsatix.annotations.FlutterPlugin
import com.ixsatix.shadowinterface.manager.ShadowManager
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import org.json.JSONException
import org.json.JSONObject

@Keep
@FlutterPlugin("apm")
class APMPlugin {

    companion object {
        private const val METHOD_REPORT_STARTUP = "reportStartup"
        private const val METHOD_REPORT_ERROR = "reportError"
    }

    @FlutterCall("reportError")
    fun reportError(call: MethodCall, result: MethodChannel.Result) {
        val module = call.argument<String?>("module")
        val properties = call.argument<Map<*, *>?>("properties")
        // Without a properties map no bridge call is made, but the call still replies success
        // below.
        properties?.let {
            val propertiesJson = JSONObject(it)
            var pageName = ""
            var locationName = ""
            var pageStartTime = 0L
            try {
                // Each field is taken only when present and of the expected type; otherwise the
                // default set above stays, so a numeric page_name leaves pageName as "".
                if (propertiesJson.has("page_name") && propertiesJson.get("page_name") is String) {
                    pageName = propertiesJson.get("page_name") as String
                }
                if (propertiesJson.has("location") && propertiesJson.get("location") is String) {
                    locationName = propertiesJson.get("location") as String
                }
                // Only a Long is accepted here, so an Integer timestamp leaves pageStartTime at 0.
                if (propertiesJson.has("startup_timestamp") && propertiesJson.get("startup_timestamp") is Long) {
                    pageStartTime = propertiesJson.get("startup_timestamp") as Long
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            ShadowManager.getPayBridge().payPageError(module, pageName, pageStartTime, locationName)
        }
        result.success(null)
    }

    @FlutterCall("reportStartup")
    fun reportStartup(call: MethodCall, result: MethodChannel.Result) {
        val module = call.argument<String?>("module")
        val properties = call.argument<Map<*, *>?>("properties")
        properties?.let {
            val propertiesJson = JSONObject(it)
            var pageName = ""
            var locationName = ""
            var pageStartTime = 0L
            var loadState = 0
            try {
                if (propertiesJson.has("page_name") && propertiesJson.get("page_name") is String) {
                    pageName = propertiesJson.get("page_name") as String
                }
                if (propertiesJson.has("location") && propertiesJson.get("location") is String) {
                    locationName = propertiesJson.get("location") as String
                }
                // duration goes into the pageStartTime slot of payPageStartup. Both Integer and Long
                // are accepted, since short durations arrive as Integer.
                if (propertiesJson.has("duration") && propertiesJson.get("duration") is Number) {
                    pageStartTime = (propertiesJson.get("duration") as Number).toLong()
                }
                // Only an Int is accepted, so a state that arrives as a Long leaves loadState at
                // 0.
                if (propertiesJson.has("state") && propertiesJson.get("state") is Int) {
                    loadState = (propertiesJson.get("state") as Int)
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            ShadowManager.getPayBridge()
                .payPageStartup(module, pageName, pageStartTime, locationName, loadState)
        }
        result.success(null)
    }
}
