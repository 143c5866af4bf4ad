package com.ixsatix.module.ttxs.webview.view

import android.app.Activity
import android.os.Looper
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import storage.PathProvider

/**
 * A legacy page's bridge message reaches the web plug-in its handler name names, and the answer
 * goes back to the page under the message's callback id.
 */
@RunWith(RobolectricTestRunner::class)
class MyWebViewBridgeTest {

    private fun pageWebView(): MyWebView {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        return MyWebView(activity).also { activity.setContentView(it) }
    }

    @Test
    fun pluginCallIsAnsweredToThePage() {
        val webView = pageWebView()
        webView._handleMessageFromJs("""{"handlerName":"application/getAppVersion","callbackId":"cb_7","data":{}}""")
        shadowOf(Looper.getMainLooper()).idle()
        val js = shadowOf(webView).lastEvaluatedJavascript
        assertTrue(js, js.startsWith("javascript:WebViewJavascriptBridge._handleMessageFromJava("))
        assertTrue(js, js.contains("cb_7") && js.contains(PathProvider.getInstance().appVersion))
    }
}
