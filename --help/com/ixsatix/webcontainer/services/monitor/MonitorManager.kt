package com.ixsatix.webcontainer.services.monitor

import app.common.log.AppLogger
import com.ixsatix.analytics.android.sdk.analyticsa.GDUtils
import com.ixsatix.analytics.android.sdk.analyticsa.GDWebContainerWindLogUtils
import com.ixsatix.webcontainer.view.GDWebView
import com.tencent.smtt.export.external.interfaces.ConsoleMessage
import com.tencent.smtt.export.external.interfaces.WebResourceRequest

/**
 * Load monitor of one GDWebView: reports page starts, finishes, errors, intercepted requests,
 * redirects and JS console errors under the view's association id, with one trace id per page
 * load.
 */
class MonitorManager(private val webView: GDWebView) : BaseMonitorManager() {

    private var traceId: String = ""

    private val associationId: String
        get() = webView.mAssociationId ?: getAssociationId(webView.mOriginalUrl)

    fun onPageStarted(view: GDWebView, url: String) {
        traceId = GDUtils.getUUID32()
        GDWebContainerWindLogUtils.webviewRequestStart(view.mOriginalUrl, associationId, traceId, url)
    }

    fun onPageFinished(view: GDWebView, url: String?) {
        GDWebContainerWindLogUtils.webviewLoadFinished(view.mOriginalUrl, url, associationId, traceId)
    }

    fun onReceivedError(view: GDWebView, errorCode: Int, description: String?, failingUrl: String?) {
        GDWebContainerWindLogUtils.webviewRequestEnd(view.mOriginalUrl, failingUrl, 0.0, "$errorCode $description", associationId, "webview", traceId)
    }

    /** A request answered locally has hit "1", one left to the network "0". */
    fun recordRequest(hit: String, url: String?) {
        GDWebContainerWindLogUtils.webResourceLoadStart(
            association_id = associationId, source_url = webView.mOriginalUrl, current_url = webView.mCurrentUrl,
            web_view_trace_id = traceId, resource_url = url, load_id = null,
            resource_package_version = offlineVersion, load_from_cache = hit
        )
    }

    fun recordError(isSuccess: Boolean, url: String?, reason: String) {
        GDWebContainerWindLogUtils.webResourceLoadEnd(
            association_id = associationId, source_url = webView.mOriginalUrl, current_url = webView.mCurrentUrl,
            web_view_trace_id = traceId, resource_url = url, load_id = null,
            is_success = if (isSuccess) "1" else "0", fail_reason = reason
        )
    }

    fun recordUrlOverride(override: Boolean, request: WebResourceRequest?) {
        GDWebContainerWindLogUtils.webviewWillRedirect(associationId, webView.mCurrentUrl, request?.url?.toString(), if (override) "cancel" else "allow")
    }

    fun onConsoleMessage(message: ConsoleMessage) {
        if (message.messageLevel() != ConsoleMessage.MessageLevel.ERROR) return
        GDWebContainerWindLogUtils.webLoadJsError(
            associationId, webView.mOriginalUrl, webView.mCurrentUrl, message.sourceId(), message.message(),
            null, message.lineNumber().toString(), "console"
        )
    }

    fun onRenderProcessGone(associationId: String, gone: String) {
        AppLogger.error("MonitorManager", "render process gone: associationId=$associationId, didCrash=$gone")
        GDWebContainerWindLogUtils.webviewRenderGone(webView.mCurrentUrl, gone)
    }

    /** The page reported that it finished loading (GNB___AppService/reportWebPageLoadFinishedLog). */
    fun logFinished() {
        GDWebContainerWindLogUtils.webPageLoadFinished(webView.mOriginalUrl, webView.mCurrentUrl, associationId)
    }
}
