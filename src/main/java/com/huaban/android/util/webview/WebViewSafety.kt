package com.huaban.android.util.webview

import android.webkit.WebView

/**
 * Takes away the JavaScript interfaces that the system's own web view adds and that pages could
 * misuse.
 */
object WebViewSafety {
    private val UNSAFE_INTERFACES = listOf("searchBoxJavaBridge_", "accessibility", "accessibilityTraversal")

    fun removeUnSafeInterface(webView: WebView) {
        UNSAFE_INTERFACES.forEach { webView.removeJavascriptInterface(it) }
    }
}
