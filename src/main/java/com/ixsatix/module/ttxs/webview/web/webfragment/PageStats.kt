package com.ixsatix.module.ttxs.webview.web.webfragment

import android.os.SystemClock
import android.webkit.WebView
import com.ixsatix.analytics.android.sdk.analyticsa.WebViewWindLogUtils

/**
 * Load statistics of a legacy page: the request start, the load time of a page that finished,
 * and the failure (result 0 with its reason) of one that did not.
 */
class PageStats {

    private var sourceUrl: String? = null
    private var startTime = 0L
    private var result = 1.0

    fun onPageStarted(view: WebView?, url: String?) {
        sourceUrl = url
        startTime = SystemClock.elapsedRealtime()
        result = 1.0
        WebViewWindLogUtils.webviewRequestStart(url, null)
    }

    fun recordDuration(value: Double) {
        result = value
    }

    fun recordError(reason: String?) {
        WebViewWindLogUtils.webviewRequestEnd(sourceUrl, null, result, reason, null)
    }

    fun onPageFinished(view: WebView?) {
        WebViewWindLogUtils.pageLoadTime(view?.url, SystemClock.elapsedRealtime() - startTime)
        WebViewWindLogUtils.webviewRequestEnd(sourceUrl, view?.url, result, null, null)
    }
}
