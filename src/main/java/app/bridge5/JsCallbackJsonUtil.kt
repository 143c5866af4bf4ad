/*
 * Builds the JSON objects handed back to JavaScript callbacks. Success objects carry status
 * "success", code 0 and an optional data field. Error objects carry status "error", the given code
 * and a message. Map and JSON conversions go through the shared instance of the imported JSON
 * helper.
 */
package app.bridge5

import com.ixsatix.foundations.sdk.json.JsonHelper as JsonUtils
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import app.common.log.AppLogger

/**
 * 转换为JS执行回调参数JSON
 *
 */
object JsCallbackJsonUtil {

    /**
     * 返回成功的json
     */
    @JvmStatic
    fun createSuccessJson(result: Any): JSONObject {
        AppLogger.verbose("JsCallBackDataUtil", "createJsCallbackJson() - $result")
        val json = JSONObject()
        try {
            json.put("status", "success")
            // Other kinds of result, such as a JSONArray or a number, and empty strings get no
            // data field at all.
            if (result is JSONObject) {
                json.put("data", result)
            } else if (result is String && result.isNotEmpty()) {
                // Text framed like a JSON array or object is parsed so JavaScript receives
                // structured data. For example, "[1,2]" becomes a JSONArray, while "[1,2" lacks
                // the closing bracket and is stored as plain text.
                if (result.startsWith("[") && result.endsWith("]")) {
                    //JSONArray
                    json.put("data", try { JSONArray(result) } catch (e: JSONException) { result })
                } else if (result.startsWith("{") && result.endsWith("}")) {
                    //JSONObject
                    json.put("data", try { JSONObject(result) } catch (e: JSONException) { result })
                } else {
                    //String
                    json.put("data", result)
                }
            }
            // Text that fails to parse above is kept as a plain string, so "code" is still set.
            json.put("code", 0)
        } catch (e: JSONException) {
            // If a put fails, the partly built object is still returned and logged below.
            AppLogger.logException(e)
        }

        AppLogger.verbose("JsCallBackDataUtil", "createJsCallbackJson() - $json")
        return json
    }

    /**
     * 创建一个错误的json
     */
    @JvmStatic
    fun createErrorJson(errCode: Int, msg: String): JSONObject {
        AppLogger.verbose(
            "JsCallBackDataUtil",
            "createJsCallbackJson() - code:$errCode msg: $msg"
        )
        val json = JSONObject()
        try {
            json.put("status", "error")
            json.put("code", errCode)
            json.put("message", msg)
        } catch (e: Exception) {
            AppLogger.logException(e)
        }
        // Errors are also logged at error level, after the verbose entry above.
        AppLogger.error("JsCallBackDataUtil", "createJsCallbackJson() - $json")
        return json
    }

    /**
     * map转JsonObject
     */
    @JvmStatic
    fun mapToJsonObject(map: Map<*, *>): JSONObject = JsonUtils.getInstance().toJSONObject(map)

    /**
     * jsonToMap
     */
    @JvmStatic
    fun jsonToMap(json: JSONObject): Map<String, Any?>? = JsonUtils.getInstance().toMap<Any?>(json.toString())

}
