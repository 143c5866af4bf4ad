package com.ixsatix.sidecar

import com.ixsatix.analytics.android.sdk.analyticsa.PerformanceReporter
import com.ixsatix.foundations.sdk.http.RetryCallback
import okhttp3.Request

class RetryReportCallback : RetryCallback {
    override fun onDnsResult(host: String, result: String?) {
        // Any non-null result is reported as "1", and a null result as "0".
        val isOk = if (result != null) "1" else "0"
        PerformanceReporter.dnsResult(host, result, isOk)
    }

    override fun onException(
        exception: Exception,
        request: Request,
        retryCount: Int,
        hasNextDns: Boolean,
        retryBackup: Boolean
    ) {
        // The retry count is sent as text, and both flags are sent as "1" or "0", the same form
        // used for DNS results.
        PerformanceReporter.requestException(
            exception.javaClass.simpleName,
            exception.message,
            request.url.host,
            retryCount.toString(),
            if (hasNextDns) "1" else "0",
            if (retryBackup) "1" else "0"
        )
    }
}
