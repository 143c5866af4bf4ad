/*
 * Drives WebContainerActivity and its fragment's GDWebView under Robolectric, reading what the
 * system web view loaded or evaluated through its shadow. The tests cover which activity the
 * launcher picks for each display type and which hosts receive the signed headers. They also cover
 * the bridge round trip from a page message through BridgeDispatcher back to evaluated JavaScript.
 * The last test checks that a title call from the top of two stacked containers changes only that
 * container. Each test idles the main looper before reading results.
 */
package com.ixsatix.webcontainer

import android.content.Intent
import android.widget.TextView
import app.bridge2.BridgeDispatcher
import app.bridge3.ThemeHandler
import app.reply.BridgeReply
import com.ixsatix.webcontainer.activity.BaseWebContainerActivity
import com.ixsatix.webcontainer.activity.WebContainerActivity
import com.ixsatix.webcontainer.activity.WebContainerBottomSheetActivity
import com.ixsatix.webcontainer.shadow.WebContainerDisplayType
import com.ixsatix.webcontainer.view.GDWebView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import router.nextStartedActivity
import router.pushNativeRoute
import router.startApp

@RunWith(RobolectricTestRunner::class)
class WebContainerTest {

    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * The fragment's GDWebView holds an android.webkit.WebView in its view property; that view's
     * shadow records the last URL, headers and script.
     */
    private fun systemView(view: GDWebView) = shadowOf(view.view as android.webkit.WebView)

    /** A container opened on a local page; its web view is attached, so posted page calls run. */
    private fun openContainer(): WebContainerActivity {
        // web_url is the extra the container takes its page address from, the same one the
        // launcher test reads back.
        val intent = Intent(app, WebContainerActivity::class.java).putExtra("web_url", "file:///android_asset/web/index.html")
        return Robolectric.buildActivity(WebContainerActivity::class.java, intent).setup().get().also { ShadowLooper.idleMainLooper() }
    }

    @Test
    fun launcherOpensTheContainerThatLoadsTheUrl() {
        val url = "file:///android_asset/web/index.html"
        BaseWebContainerActivity.start(url, title = "Help")
        // start launches through the application, so the intent is taken from the application
        // shadow and then built into an activity by hand.
        val started = shadowOf(app).nextStartedActivity
        assertEquals(WebContainerActivity::class.java.name, started.component!!.className)

        val activity = Robolectric.buildActivity(WebContainerActivity::class.java, started).setup().get()
        ShadowLooper.idleMainLooper()
        val webView = activity.getFragment()!!.mWebView!!
        // mOriginalUrl holds the URL as requested and lastLoadedUrl what the system view was told
        // to load; here both equal the input.
        assertEquals(url, webView.mOriginalUrl)
        assertEquals(url, systemView(webView).lastLoadedUrl)

        // BOTTOM_TO_TOP_HALF sends start to the bottom sheet activity rather than to
        // WebContainerActivity.
        BaseWebContainerActivity.start(url, displayType = WebContainerDisplayType.BOTTOM_TO_TOP_HALF)
        val sheet = shadowOf(app).nextStartedActivity
        assertEquals(WebContainerBottomSheetActivity::class.java.name, sheet.component!!.className)
        // The half-page sheet opens on an AppCompat theme of its own.
        assertEquals(url, Robolectric.buildActivity(WebContainerBottomSheetActivity::class.java, sheet).setup().get().getFragment()!!.mWebView!!.mOriginalUrl)
    }

    @Test
    fun authHeadersGoOnlyToTheAppsOwnHosts() {
        val fragment = openContainer().getFragment()!!
        val view = systemView(fragment.mWebView!!)

        // A host under the app's domain is loaded with both the X-Timestamp and X-Signature
        // headers.
        fragment.navigateTo("https://studio-one.example/team")
        assertEquals("https://studio-one.example/team", view.lastLoadedUrl)
        assertTrue(view.lastAdditionalHttpHeaders.containsKey("X-Timestamp"))
        assertTrue(view.lastAdditionalHttpHeaders.containsKey("X-Signature"))

        // A foreign host is loaded with no extra headers at all.
        fragment.navigateTo("https://elsewhere.example/")
        assertEquals("https://elsewhere.example/", view.lastLoadedUrl)
        assertTrue(view.lastAdditionalHttpHeaders.isNullOrEmpty())

        // A host that only starts with the app's domain is someone else's.
        fragment.navigateTo("https://studio-one.example.org/")
        assertEquals("https://studio-one.example.org/", view.lastLoadedUrl)
        assertTrue(view.lastAdditionalHttpHeaders.isNullOrEmpty())
    }

    @Test
    fun pageCallGoesThroughTheDispatcherAndItsAnswerBackToThePage() {
        // The theme handler answers at once: getTheme replies dark with no error, and the
        // assertion below looks for that word in the script.
        BridgeDispatcher.theme.setCallback(object : ThemeHandler {
            override fun setTheme(theme: String, callback: (BridgeReply?) -> Unit) = callback(null)
            override fun getTheme(callback: (String?, BridgeReply?) -> Unit) = callback("dark", null)
        })
        val view = openContainer().getFragment()!!.mWebView!!

        // The message names its handler as module/method and carries a callbackId, which the reply
        // must echo so the page can match it.
        view._handleMessageFromJs("""{"handlerName":"GNB_theme/getTheme","callbackId":"cb_7","data":{}}""")
        ShadowLooper.idleMainLooper()

        val js = systemView(view).lastEvaluatedJavascript
        // Replies go back as a javascript: URL that calls _handleMessageFromJava with the callback
        // id and result inside; the script is passed as the failure message so a mismatch shows
        // it.
        assertTrue(js, js.startsWith("javascript:WebViewJavascriptBridge._handleMessageFromJava("))
        assertTrue(js, js.contains("cb_7") && js.contains("dark"))
    }

    @Test
    fun unknownPageCallIsAnsweredWithAnError() {
        val view = openContainer().getFragment()!!.mWebView!!

        // An unknown handler still gets a reply on its callback id, and that reply names the
        // handler.
        view._handleMessageFromJs("""{"handlerName":"GNB_nothing/here","callbackId":"cb_8","data":{}}""")
        ShadowLooper.idleMainLooper()

        val js = systemView(view).lastEvaluatedJavascript
        assertTrue(js, js.contains("cb_8") && js.contains("GNB_nothing"))
    }

    @Test
    fun aPageSetsTheTitleOfItsOwnContainerNotOfTheOneBelow() {
        // startApp brings the app up, and clearing the started activities drops its launch intents
        // so that nextStartedActivity returns the pushed pages.
        startApp()
        shadowOf(app).clearNextStartedActivities()
        // Dart pushes a page, then a second one on top.
        val (below, top) = List(2) {
            pushNativeRoute("file:///android_asset/web/index.html")
            Robolectric.buildActivity(WebContainerActivity::class.java, nextStartedActivity()).setup().get()
        }
        ShadowLooper.idleMainLooper()
        val view = top.getFragment()!!.mWebView!!

        // The title call goes to the top page only; the loop below polls for up to 10 s until the
        // reply holding cb_9 has been evaluated.
        view._handleMessageFromJs("""{"handlerName":"GNB_container/setNavigationBarTitle","callbackId":"cb_9","data":{"title":"Second"}}""")
        val deadline = System.currentTimeMillis() + 10_000
        while (systemView(view).lastEvaluatedJavascript?.contains("cb_9") != true && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }

        // titleBarTitle is the container's title view; only top should show Second.
        val title = { page: WebContainerActivity -> page.findViewById<TextView>(com.ixsatix.foundations.framework.R.id.titleBarTitle).text.toString() }
        assertEquals("Second", title(top))
        assertNotEquals("Second", title(below))
    }
}
