package com.ixsatix.webcontainer.preload

import android.app.AlertDialog
import android.graphics.Bitmap
import com.ixsatix.analytics.android.sdk.analyticsa.GDWebContainerWindLogUtils
import com.ixsatix.webcontainer.R
import com.ixsatix.webcontainer.view.GDWebView
import com.tencent.smtt.export.external.interfaces.SslError
import com.tencent.smtt.export.external.interfaces.SslErrorHandler
import com.tencent.smtt.export.external.interfaces.WebResourceError
import com.tencent.smtt.export.external.interfaces.WebResourceRequest
import com.tencent.smtt.export.external.interfaces.WebResourceResponse
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient
import app.common.log.AppLogger
import org.greenrobot.eventbus.EventBus
import app.route.UrlTask

/**
 * Passes WebView callbacks on to GDWebView when the view is one. Any other view gets only logging
 * and the default behaviour.
 */
open class GDWebViewClient : WebViewClient() {

    override fun onPageFinished(webView: WebView?, url: String?) {
        AppLogger.verbose(TAG, "onPageFinished() : url = $url")

        (webView as? GDWebView)?.let {
            val gdWebView = it
            gdWebView.onPageFinished(url)
        }
    }

    override fun onPageStarted(webView: WebView?, url: String?, favicon: Bitmap?) {
        // Views that are not a GDWebView are skipped entirely, without even a log line.
        val gdWebView = webView as? GDWebView ?: return
        AppLogger.verbose(TAG, "onPageStarted() : url = $url")
        gdWebView.onPageStarted(url, favicon)
    }

    override fun onReceivedError(webView: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
        super.onReceivedError(webView, request, error)
        AppLogger.error(TAG, "onReceivedError : ${error?.errorCode}, ${error?.description}, ${request?.url}")

        val gdWebView = webView as? GDWebView
        // A missing error becomes code -1. The description and URL are turned into strings, so a
        // null arrives as the text "null".
        gdWebView?.onReceivedError(error?.errorCode ?: -1, error?.description.toString(), request?.url.toString())
    }

    override fun onReceivedHttpError(webView: WebView?, request: WebResourceRequest?, response: WebResourceResponse?) {
        super.onReceivedHttpError(webView, request, response)
        AppLogger.error(TAG, "onReceivedHttpError : ---")

        val gdWebView = webView as? GDWebView
        gdWebView?.onReceivedHttpError(request, response)
    }

    override fun onReceivedSslError(webView: WebView?, handler: SslErrorHandler?, error: SslError?) {
        AppLogger.error(TAG, "onReceivedSslError() : url = ${error?.url}")
        // 证书校验失败时不继续加载
        handler?.cancel()
    }

    /**
     * Returning true marks the render-process loss as handled. Every GDWebView path below returns
     * true.
     */
    override fun onRenderProcessGone(view: WebView?, detail: RenderProcessGoneDetail?): Boolean {
        if (view !is GDWebView) {
            return super.onRenderProcessGone(view, detail)
        }
        AppLogger.error(TAG, "onRenderProcessGone() : url = ${view.getUrl()}")

        // With no fragment there is nowhere to show a dialog, but the loss still counts as
        // handled.
        val fragment = view.fragment ?: return true
        // GDWebView gets the first chance to recover. If it does, no dialog is shown and nothing
        // is logged.
        if (view.onRenderProcessGone(detail)) {
            return true
        }

        val activity = fragment.activity
        if (activity == null || activity.isFinishing) {
            return true
        }

        // Read before the dialog is built, so the button handler posts this URL even after the
        // view is gone.
        val saveUrl = view.url ?: ""
        AlertDialog
            .Builder(activity)
            .apply {
                setMessage(fragment.getString(R.string.web_container_render_process_gone))
                setPositiveButton(fragment.getString(R.string.web_container_render_gone_know)) { dialog, _ ->
                    dialog.dismiss()
                    activity.finish()
                    // Posted after finish(), so a subscriber receives the lost URL once the
                    // activity is closing. didCrash falls back to false when detail is null.
                    EventBus.getDefault().post(UrlTask(saveUrl, detail?.didCrash() ?: false))
                }
                // The dialog cannot be cancelled, so its only exit is the button that finishes the
                // activity.
                setCancelable(false)
            }
            .create()
            .show()

        // Logged as soon as the dialog is shown, not when the user presses the button.
        GDWebContainerWindLogUtils.webviewRenderGone(saveUrl, detail?.didCrash()?.toString() ?: "")

        return true
    }

    override fun shouldInterceptRequest(view: WebView?, request: WebResourceRequest?): WebResourceResponse? {
        AppLogger.verbose(TAG, "shouldInterceptRequest() : Thread id: ${Thread.currentThread().id} url = ${request?.url}")
        (view as? GDWebView)?.let {
            // A non-null response from GDWebView is used as is; otherwise default loading runs.
            // The thread id is logged because this callback may come off the main thread.
            val resource = it.shouldInterceptRequest(request)
            if (null != resource) {
                return resource
            }
        }
        return super.shouldInterceptRequest(view, request)
    }

    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
        AppLogger.verbose(TAG, "shouldOverrideUrlLoading() : url = ${url}")
        url?.let {
            // Returning true stops the WebView from loading any URL that starts with "intent", and
            // nothing here opens it elsewhere.
            if (it.startsWith("intent")) {
                return true
            }
        }
        val ret = super.shouldOverrideUrlLoading(view, url);
        return ret
    }

    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        AppLogger.verbose(TAG, "shouldOverrideUrlLoading() : url = ${request?.url}")
        val gdWebView = view as? GDWebView
        gdWebView?.ssrInterceptor?.let {
            // SSO URLs are consumed here and never reach recordUrlOverride.
            if (it.isSsoUrl(request?.url.toString())) {
                return true
            }
        }

        var ret = super.shouldOverrideUrlLoading(view, request)
        // Records the default decision so GDWebView knows how each request was handled.
        gdWebView?.recordUrlOverride(ret, request)
        return ret
    }

    @Suppress("DEPRECATION")
    override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
        // Legacy overload: the raw values go on unchanged, so a null description stays null here.
        super.onReceivedError(view, errorCode, description, failingUrl)
        AppLogger.error(TAG, "onReceivedError : $errorCode, $description, $failingUrl")

        val gdWebView = view as? GDWebView
        gdWebView?.onReceivedError(errorCode, description, failingUrl)
    }

    companion object {
        private const val TAG = "GDWebViewClient"
    }
}
