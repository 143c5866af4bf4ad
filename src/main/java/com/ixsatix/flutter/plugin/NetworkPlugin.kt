/*
 * Serves the "network" Flutter channel. The "request" call builds a RequestModel from the call
 * arguments and dispatches it through GdHttpApiManager inside a coroutine. The "state" call
 * reports the current network type as a string. Requests come in two argument shapes, chosen by
 * whether a "headers" map is present. The same flag later decides whether the reply is the raw
 * body or a JSON wrapper with "page" and "data" fields. Failed or non-200 responses are reported
 * through result.error.
 */
package com.ixsatix.flutter.plugin

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import androidx.annotation.Keep
import com.ixsatix.analytics.android.sdk.analyticsa.FlutterPluginsWindLogUtils
import com.ixsatix.annotations.FlutterCall
import com.ixsatix.annotations.FlutterPlugin
import com.ixsatix.foundations.framework.application.IxsatixApplication
import com.ixsatix.foundations.sdk.core.NetworkUtils
import com.ixsatix.foundations.sdk.core.StringUtils
import com.ixsatix.gdhttp.GdHttpApiManager
import com.ixsatix.module.common.api.bean.RequestModel
import com.ixsatix.rustlib.mobile.GdResponseModel
import app.common.coroutine.launchGlobalDefault
import app.common.coroutine.withIo
import app.thread.TaskExecutor
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import app.common.log.AppLogger as LogUtils
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

@Keep
@FlutterPlugin("network")
class NetworkPlugin {

    @FlutterCall(METHOD_REQUEST)
    fun handleRequest(
        methodCall: MethodCall,
        result: MethodChannel.Result
    ) {
        val method = methodCall.argument<String>("method")
        val requestModel = RequestModel()
        // The method name is upper-cased, so "get" becomes "GET", and a missing method becomes "".
        requestModel.method = method?.uppercase() ?: ""
        requestModel.host = methodCall.argument("host")
        val headers = methodCall.argument<Map<String, Any>>("headers")
        // Any headers map, even an empty one, selects the url/query/body shape and the wrapped
        // reply.
        val isIncludeHeaders = headers != null
        if (isIncludeHeaders) {
            requestModel.path = methodCall.argument("url")
            requestModel.headers = headers
            requestModel.query = methodCall.argument("query")
            requestModel.params = methodCall.argument("body")
        } else {
            // This shape carries neither headers nor a query.
            requestModel.path = methodCall.argument("path")
            requestModel.params = methodCall.argument("params")
        }
        requestServer(requestModel, result, isIncludeHeaders)
    }

    @FlutterCall(METHOD_STATE)
    fun handleState(
        @Suppress("UNUSED_PARAMETER")
        methodCall: MethodCall,
        result: MethodChannel.Result
    ) {
        // When getNetworkType gives no text, Flutter receives "none" and a diagnostic report is
        // queued.
        val type = NetworkUtils.getNetworkType(IxsatixApplication.getContext())
        if (StringUtils.isNotEmpty(type)) {
            result.success(type)
        } else {
            result.success("none")
            // The report runs on TaskExecutor after the reply has already been sent.
            this.reportWeirdNetworkCase()
        }
    }

    private fun reportWeirdNetworkCase() {
        TaskExecutor.getInstance().execute {
            try {
                val cmg: ConnectivityManager? = IxsatixApplication.getContext()
                    .getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
                if (cmg != null) {
                    val info: NetworkInfo? = cmg.activeNetworkInfo
                    // With no active network, nothing is logged.
                    if (info != null) {
                        val type = info.type
                        val subType = info.subtype
                        FlutterPluginsWindLogUtils.checkNetworkError(type, subType, "")
                    }
                }
            } catch (e: Exception) {
                // Int.MIN_VALUE for both type and subtype marks a failed lookup, and the exception
                // text travels as the message.
                FlutterPluginsWindLogUtils
                    .checkNetworkError(Int.MIN_VALUE, Int.MIN_VALUE, e.toString())
                e.printStackTrace()
            }
        }
    }

    fun requestServer(
        requestModel: RequestModel,
        result: MethodChannel.Result,
        isIncludeHeaders: Boolean
    ) {
        // Forwards unchanged to the GdHttp path.
        requestWithNativeGdHttp(requestModel, result, isIncludeHeaders)
    }

    fun requestWithNativeGdHttp(
        requestModel: RequestModel,
        result: MethodChannel.Result,
        isIncludeHeaders: Boolean
    ) {
        // The dispatch runs inside the coroutine from launchGlobalDefault, so the channel handler
        // returns before the response arrives.
        launchGlobalDefault {
            val responseModel = GdHttpApiManager.instance.dispatchByMethod(requestModel)
            LogUtils.log(TAG, "networkProviderDidRequest: $responseModel")
            withIo {
                // Both isSuccess and status 200 are required. For example, a 204 goes to the error
                // branch even when isSuccess is true.
                if (responseModel.isSuccess && responseModel.status.toInt() == 200) {
                    if (isIncludeHeaders) {
                        result.success(handlePageForGdHttp(responseModel))
                    } else {
                        result.success(responseModel.content)
                    }
                } else {
                    // The numeric error code becomes the Flutter error code string, and no details
                    // object is sent.
                    result.error(
                        responseModel.errorCode.toString(),
                        responseModel.errorMessage, null
                    )
                }
            }
        }
    }

    /**
     * gdhttp json string to object, and add $.page filed
     *
     * @return json string include flutter expect filed
     */
    fun handlePageForGdHttp(data: GdResponseModel): String {
        val jsonObject = JSONObject()
        try {
            // The "x-pagination" header must hold a JSON object. If it does not, the JSONException
            // skips every step below, and the result lacks "data" too.
            val pageStr = data.headers["x-pagination"]
            if (!pageStr.isNullOrEmpty()) {
                jsonObject.put("page", JSONObject(pageStr))
            }
            val content = data.content
            // Content shorter than two characters, such as null, "" or "x", gives an empty "data"
            // object. "[]" has length 2 and is parsed as an array.
            if (content == null || content.length < 2) {
                jsonObject.put("data", JSONObject())
            } else {
                // Only a leading '{' selects an object, and everything else is parsed as an array.
                // Text that is not JSON therefore throws, and "data" is left out.
                if (content[0] == '{')
                    jsonObject.put("data", JSONObject(content))
                else
                    jsonObject.put("data", JSONArray(content))
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        // A string is always returned, and at worst it is "{}".
        return jsonObject.toString()
    }

    companion object {
        /**
         * Log tag used for the response dump in requestWithNativeGdHttp.
         */
        const val TAG = "NetworkPlugin"
        private const val METHOD_REQUEST = "request"
        private const val METHOD_STATE = "state"
    }
}
