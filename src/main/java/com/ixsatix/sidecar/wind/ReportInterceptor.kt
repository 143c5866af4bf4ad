/*
 * Reports performance for outgoing OkHttp calls, except calls to the listed log hosts or to paths
 * containing /h5/log. intercept reports the request first, then proceeds down the chain. Along the
 * way it collects the status code, the trace header, the remote IP from getRemoteAddress and the
 * body code from parseResponse. A second report carries these values and any error message, and it
 * is sent on both success and failure, before the exception is rethrown.
 */
package com.ixsatix.sidecar.wind

import com.ixsatix.analytics.android.sdk.analyticsa.PerformanceReporter
import com.ixsatix.foundations.framework.http.bean.HttpResponseBean
import com.ixsatix.foundations.sdk.json.JsonHelper
import com.ixsatix.module.common.utils.ReflectionUtils
import com.ixsatix.shadowinterface.manager.ShadowManager as ShadowBridgeHolder
import java.nio.charset.Charset
import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.ResponseBody
import okhttp3.internal.connection.RealConnection

class ReportInterceptor : Interceptor {
    companion object {
        private val utf8Charset = Charset.forName("UTF-8")
        private val userPaths by lazy {
            arrayListOf(
                "/users",
                "/user",
                "/oauth",
                "/payment"
            )
        }
        private val tokenPaths by lazy {
            arrayListOf(
                "/connect/oauth/tokens"
            )
        }
    }

    /**
     * Whole seconds since WindAppTimer.APP_START_TIME, or 0 while that time is not positive; for
     * example, a start 2500 ms ago gives 2.
     */
    private fun getElapsedSeconds(): Int =
        (if (WindAppTimer.APP_START_TIME > 0L) (((System.currentTimeMillis() - WindAppTimer.APP_START_TIME) / 1000L)) else 0L).toInt()

    /**
     * Reads the exchange field and then its connection by reflection, and returns the route's
     * socket host address; a null link or any exception yields an empty string.
     */
    private fun getRemoteAddress(response: Response): String {
        return try {
            (ReflectionUtils.getField(response, "exchange")
                ?.let { ReflectionUtils.getField(it, "connection") } as? RealConnection)
                ?.route()?.socketAddress?.address?.hostAddress ?: ""
        } catch (e: Exception) {
            return ""
        }
    }

    private fun parseResponse(
        response: Response?
    ): Pair<HttpResponseBean?, String?> {
        val body: ResponseBody = response?.body
            ?: return Pair(null, null)

        val source = body.source()
        // Buffers the whole body and reads from a clone, so the original bytes stay unread for
        // whoever receives the response.
        source.request(Long.MAX_VALUE)
        val buffer = source.buffer()

        // UTF-8 unless the Content-Type names a charset.
        var charset: Charset? = utf8Charset
        val contentType = body.contentType()
        if (contentType != null) {
            charset = contentType.charset(utf8Charset)
        }

        if (charset == null) return Pair(null, null)

        val rawStr = try {
            buffer.clone().readString(charset)
        } catch (e: OutOfMemoryError) {
            e.printStackTrace()
            ShadowBridgeHolder.getCrashReportBridge().postCatchedException(e)
            null
        } ?: return Pair(null, null)

        // Only JSON text is mapped to HttpResponseBean; other bodies still return their raw string
        // with a null bean.
        val httpBean = if (JsonHelper.get().isJson(rawStr)) {
            JsonHelper.get().gsonToBean(rawStr, HttpResponseBean::class.java)
        } else {
            null
        }
        return Pair(httpBean, rawStr)
    }

    private fun shouldReport(response: Response) =
        (response.request.url.encodedPath.let { path ->
            response.isSuccessful && !tokenPaths.contains(path)
        })

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val requestPath = request.url.encodedPath
        var failMsg: String? = null
        val requestHost = request.url.host
        // Each check asks whether the URL literal contains the request host; matching calls pass
        // through with no reports.
        if ("https://wind.telemetry.example/".contains(requestHost) ||
            "https://log-v2.telemetry.example/".contains(requestHost) ||
            "https://schema-manager.telemetry.example".contains(requestHost) ||
            requestPath.contains("/h5/log")
        ) {
            return chain.proceed(request)
        }
        val requestIdInTag = "x-gd-request-id"
        val url = request.url.toString()

        // The timeout is the ABBridge variable network_timeout in seconds, converted to
        // milliseconds: "15" gives 15000, and a bridge error or non-integer gives 10000.
        val timeoutStr = try {
            ShadowBridgeHolder.getABBridge().getVariableValue("network_timeout", "10")
        } catch (e: Exception) {
            "10"
        }
        val timeout = try {
            timeoutStr.toInt() * 1000
        } catch (e: Exception) {
            10 * 1000
        }

        var requestId = request.header(requestIdInTag)
        PerformanceReporter.networkRequestPerformance(
            url,
            "okhttp",
            requestId,
            timeout,
            getElapsedSeconds()
        )
        var response: Response? = null
        var httpBean: HttpResponseBean? = null
        var traceId: String? = null
        // -10000 stays in the report when the call fails before the status or result code is read.
        var statusCode = -10000
        var resultCode: Int = -10000
        var ip: String? = null

        kotlin.runCatching {
            response = chain.proceed(request)
            ip = getRemoteAddress(response!!)
            statusCode = response!!.code
            traceId = response!!.header("x-gd-trace-id")
            parseResponse(response).let {
                httpBean = it.first
            }
            // A null bean, meaning a body that is not JSON or is unparsed, reports 0 rather than
            // the -10000 default.
            resultCode = httpBean?.code ?: 0
        }.onFailure {
            // Only an Exception supplies failMsg; an Error is reported with just the bean's
            // message, if any.
            if (it is Exception) {
                failMsg = it.message
            }
            // The message joins the non-empty values of the bean message and failMsg with ", ",
            // for example "ok, timeout".
            PerformanceReporter.networkResponsePerformance(
                url,
                "okhttp",
                requestId.orEmpty(),
                timeout,
                getElapsedSeconds(),
                listOf(httpBean?.message, failMsg).filter { msg -> !msg.isNullOrEmpty() }.joinToString(),
                traceId.orEmpty(),
                ip.orEmpty(),
                statusCode,
                resultCode
            )
            // Closes any body already obtained, then rethrows the original failure to the caller.
            response?.body?.close()
            throw it
        }
        // On success failMsg is still null, so the message is the bean's message or empty.
        PerformanceReporter.networkResponsePerformance(
            url,
            "okhttp",
            requestId.orEmpty(),
            timeout,
            getElapsedSeconds(),
            listOf(httpBean?.message, failMsg).filter { !it.isNullOrEmpty() }.joinToString(),
            traceId.orEmpty(),
            ip.orEmpty(),
            statusCode,
            resultCode
        )
        return response!!
    }
}
