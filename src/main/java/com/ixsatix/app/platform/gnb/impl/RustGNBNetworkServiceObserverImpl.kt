/*
 * Carries HTTP requests from the ModelBridge interface to the Rust HTTP client and converts the
 * replies back. networkProviderDidRequest checks the method, then builds a JalroTraModel inside a
 * coroutine started by launchGlobalDefault. It resolves the host, turns query and header values
 * into strings, serializes the body to JSON and sends the request through RustLibManager.http.
 * parseResponse turns a successful 200 reply into a GNBResponseInfoModel holding the data, paging
 * from the x-pagination header and the headers. Any other reply becomes a BridgeReply. setCallback
 * reports connectivity synchronously.
 */
package com.ixsatix.app.platform.gnb.impl

import app.bridge3.ModelBridge
import com.ixsatix.app.platform.shadow.GDConfig
import com.ixsatix.foundations.framework.application.IxsatixApplication
import com.ixsatix.foundations.sdk.core.NetworkUtils
import com.ixsatix.foundations.sdk.json.JsonHelper as JsonUtil
import app.reply.BridgeReply
import com.ixsatix.gnb.models.GNBPageInfoModel
import com.ixsatix.gnb.models.GNBRequestConfigModel
import com.ixsatix.gnb.models.GNBResponseInfoModel
import com.ixsatix.rustlib.RustLibManager
import com.ixsatix.rustlib.mobile.JalroTraModel
import com.ixsatix.rustlib.mobile.JalroTraType
import com.ixsatix.rustlib.mobile.GdResponseModel
import app.common.coroutine.launchGlobalDefault
import app.common.log.AppLogger
import org.json.JSONObject

class RustGNBNetworkServiceObserverImpl(private val config: GDConfig) : ModelBridge {
    /**
     * Any exception, such as malformed pagination JSON or a missing total, makes the result null,
     * which the caller reports as an error.
     */
    private fun parseResponse(model: GdResponseModel): GNBResponseInfoModel? {
        return try {
            val paginationJson = model.headers["x-pagination"]
            val pageInfo =
                if (!paginationJson.isNullOrEmpty()) {
                    val obj = JSONObject(paginationJson)
                    // Example: {"page_num":2,"page_size":20,"total":45} gives num 2, size 20 and
                    // total 45; missing page keys default to 1, but total is read with getInt, so
                    // its absence makes the whole parse fail.
                    val num =
                        when {
                            obj.has("num") -> obj.getInt("num")
                            obj.has("page_num") -> obj.getInt("page_num")
                            else -> 1
                        }
                    val size =
                        when {
                            obj.has("size") -> obj.getInt("size")
                            obj.has("page_size") -> obj.getInt("page_size")
                            else -> 1
                        }
                    val total = obj.getInt("total")
                    GNBPageInfoModel(num = num, size = size, total = total)
                } else {
                    null
                }

            // Empty or blank content yields responseData "" rather than null, so a 200 reply with
            // no body still counts as success.
            val contentStr = model.content ?: ""
            val trimmed = contentStr.trim()
            // Arrays of primitives are parsed as strings, arrays of objects and objects as generic JSON.
            val obj =
                when {
                    trimmed.isEmpty() -> ""
                    trimmed[0] == '[' -> {
                        // Example: "[1,2]" and "[]" take the string-list path, with parseArray as
                        // the fallback when that returns null, while "[{...}]" goes straight to
                        // parseArray.
                        if (trimmed.length > 1 && trimmed[1] != '{') {
                            JsonUtil
                                .getInstance()
                                .fromJsonList(
                                    trimmed,
                                    String::class.java,
                                ) ?: JsonUtil
                                .getInstance()
                                .parseArray(trimmed)
                        } else {
                            JsonUtil.getInstance().parseArray(trimmed)
                        }
                    }
                    else -> {
                        // Any content that does not start with '[' is parsed as a map; a null
                        // parse result is replaced by "".
                        JsonUtil.getInstance().parseMap(trimmed)
                    }
                } ?: ""

            // Copies the headers, dropping keys whose value is null.
            val responseHeaders =
                model.headers.keys.mapNotNull { key ->
                    val value = model.headers[key]
                    if (value != null) key to value else null
                }.toMap()

            GNBResponseInfoModel(
                responseData = obj,
                page = pageInfo,
                responseHeader = responseHeaders,
            )
        } catch (e: Exception) {
            AppLogger.logException(e)
            null
        }
    }

    override fun networkProviderDidRequest(
        config: GNBRequestConfigModel,
        callback: (res: GNBResponseInfoModel?, error: BridgeReply?) -> Unit,
    ) {
        // An empty method is rejected synchronously on the caller's thread, before any coroutine
        // starts.
        if (config.method.isEmpty()) {
            callback(null, BridgeReply("请求方式为空"))
            return
        }

        launchGlobalDefault {
            val requestType =
                try {
                    // parseMethod matches only the upper-case names GET, POST, DELETE and PUT, so
                    // "get" is rejected through the callback.
                    parseMethod(config.method)
                } catch (e: IllegalArgumentException) {
                    callback(null, BridgeReply(e.message ?: "Unsupported HTTP method"))
                    return@launchGlobalDefault
                }
            val request =
                JalroTraModel(
                    endpoint = resolveBaseUrl(config.host),
                    requestType = requestType,
                    path = config.path,
                    queries = stringifyQuery(config.query),
                    headers = stringifyHeaders(config.headers),
                    json = JsonUtil.getInstance().toJson(config.body),
                    form = null,
                    timeoutSecs = null,
                    ignoreCredential = false,
                )

            // An exception from the client becomes a failed response with status 500 and code -1,
            // so it takes the error path below.
            val response =
                try {
                    RustLibManager.http.request(request)
                } catch (e: Exception) {
                    GdResponseModel(
                        isSuccess = false,
                        status = 500.toUShort(),
                        headers = emptyMap(),
                        content = "",
                        errorMessage = e.message ?: "Unknown error",
                        errorCode = -1,
                    )
                }

            AppLogger.verbose("GNBNetworkServiceObserverImpl", "networkProviderDidRequest: $response")

            // Only status 200 counts as success; for example, 204 goes to the error path even when
            // isSuccess is true.
            if (response.isSuccess && response.status.toInt() == 200) {
                val responseInfo = parseResponse(response)
                if (responseInfo?.responseData == null) {
                    callback(null, BridgeReply("Response is null"))
                } else {
                    callback(responseInfo, null)
                }
            } else {
                // Null content is treated as "{}". Empty content gives an empty detail map without
                // parsing. Content that is no JSON object (a text error page) gives no details.
                val contentString = response.content ?: "{}"
                val errorDetail = if (contentString.isNotEmpty()) JsonUtil.getInstance().parseMap(contentString) else HashMap()
                callback(
                    null,
                    BridgeReply(
                        response.errorMessage,
                        response.errorCode,
                        errorDetail,
                    ),
                )
            }
        }
    }

    /** Answers with the device's network now: connected or not, and its kind ("none" without one). */
    override fun setCallback(callback: (Boolean?, String?, BridgeReply?) -> Unit) {
        val context = IxsatixApplication.getContext()
        callback(NetworkUtils.isNetworkAvailable(context), NetworkUtils.getNetworkTypeString(context), null)
    }

    /**
     * Each value is converted with toString, so a null value becomes the string "null".
     */
    private fun stringifyHeaders(map: Map<String, Any?>?): Map<String, String> {
        if (map == null) return emptyMap()
        val result = mutableMapOf<String, String>()
        for (key in map.keys) {
            result[key] = map[key].toString()
        }
        return result
    }

    private fun resolveBaseUrl(override: String?): String {
        // A full URL is used as is; otherwise the value names one of the configured hosts.
        if ((override ?: "").contains("http")) return override ?: ""

        // A null or unrecognised name falls back to config.orgUrl; for example, "ums" selects
        // config.ums.
        return when (override) {
            "dam" -> config.orgDamUrl
            "huaban" -> config.huabanAPi
            "ums" -> config.ums
            else -> config.orgUrl
        }
    }

    /**
     * Same conversion as stringifyHeaders, including a null value becoming "null".
     */
    private fun stringifyQuery(map: Map<String, Any?>?): Map<String, String> {
        if (map == null) return emptyMap()
        val result = mutableMapOf<String, String>()
        for (key in map.keys) {
            result[key] = map[key].toString()
        }
        return result
    }

    private fun parseMethod(method: String): JalroTraType =
        when (method) {
            "GET" -> JalroTraType.GET
            "POST" -> JalroTraType.POST
            "DELETE" -> JalroTraType.DELETE
            "PUT" -> JalroTraType.PUT
            else -> throw IllegalArgumentException("Unsupported HTTP method: $method")
        }

    companion object
}
