package com.ixsatix.analytics.android.sdk.analyticsa

/**
 * APM records of the network layer and the app's own services: each function sends one
 * "apm"-module record named after it.
 */
object PerformanceReporter {

    @JvmStatic
    fun dnsResult(host: String, result: String?, isOk: String) {
        GdApmDataWrapper.customLog("apm", "dns_result")
            .fill("host", host)
            .fill("result", result)
            .fill("is_ok", isOk)
            .sendLog()
    }

    @JvmStatic
    fun requestException(
        exceptionName: String,
        message: String?,
        host: String,
        retryCount: String,
        hasNextDns: String,
        retryBackup: String
    ) {
        GdApmDataWrapper.customLog("apm", "request_exception")
            .fill("exception", exceptionName)
            .fill("message", message)
            .fill("host", host)
            .fill("retry_count", retryCount)
            .fill("has_next_dns", hasNextDns)
            .fill("retry_backup", retryBackup)
            .sendLog()
    }

    @JvmStatic
    fun windRequestSuccess(size: Int, events: String) {
        GdApmDataWrapper.customLog("apm", "wind_request_success")
            .fill("size", size.toString())
            .fill("events", events)
            .sendLog()
    }

    @JvmStatic
    fun windRequestFailed(size: Int, events: String, errorMsg: String?) {
        GdApmDataWrapper.customLog("apm", "wind_request_failed")
            .fill("size", size.toString())
            .fill("events", events)
            .fill("error_msg", errorMsg)
            .sendLog()
    }

    @JvmStatic
    fun networkRequestPerformance(url: String, client: String, requestId: String?, timeout: Int, elapsedSeconds: Int) {
        GdApmDataWrapper.customLog("apm", "network_request_performance")
            .fill("url", url)
            .fill("client", client)
            .fill("request_id", requestId)
            .fill("timeout", timeout.toString())
            .fill("app_elapsed_seconds", elapsedSeconds.toString())
            .sendLog()
    }

    @JvmStatic
    fun networkResponsePerformance(
        url: String,
        client: String,
        requestId: String,
        timeout: Int,
        elapsedSeconds: Int,
        failMessage: String,
        traceId: String,
        ip: String,
        statusCode: Int,
        resultCode: Int
    ) {
        GdApmDataWrapper.customLog("apm", "network_response_performance")
            .fill("url", url)
            .fill("client", client)
            .fill("request_id", requestId)
            .fill("timeout", timeout.toString())
            .fill("app_elapsed_seconds", elapsedSeconds.toString())
            .fill("fail_message", failMessage)
            .fill("trace_id", traceId)
            .fill("ip", ip)
            .fill("status_code", statusCode.toString())
            .fill("result_code", resultCode.toString())
            .sendLog()
    }

    @JvmStatic
    fun alicloudReportInfos(
        domainName: String?, queryType: Int, timeoutCount: Int, paramErrCount: Int, resolveErrCount: Int,
        isp: String?, noNetworkCount: Int, successCount: Int, serverErrCount: Int, pathErrCount: Int,
        otherErrCount: Int
    ) {
        GdApmDataWrapper.customLog("apm", "alicloud_dns_report")
            .fill("domain_name", domainName)
            .fill("query_type", queryType.toString())
            .fill("timeout_count", timeoutCount.toString())
            .fill("param_err_count", paramErrCount.toString())
            .fill("resolve_err_count", resolveErrCount.toString())
            .fill("isp", isp)
            .fill("no_network_count", noNetworkCount.toString())
            .fill("success_count", successCount.toString())
            .fill("server_err_count", serverErrCount.toString())
            .fill("path_err_count", pathErrCount.toString())
            .fill("other_err_count", otherErrCount.toString())
            .sendLog()
    }

    @JvmStatic
    fun shadowError(module: String?, desc: String?, event: String, extra: String) {
        GdApmDataWrapper.customLog("apm", "shadow_error")
            .fill("shadow_module", module)
            .fill("desc", desc)
            .fill("event", event)
            .fill("extra", extra)
            .sendLog()
    }
}
