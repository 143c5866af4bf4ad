/*
 * Builds WebActivity directly from an intent carrying the article address, id and title, and idles
 * the main looper before each check. The tests cover the load and title bar, calls made through
 * the OCModel object registered on the WebView, the WebViewClient's link handling and the reload
 * on LoginEvent. Each controller is kept and destroyed after each test.
 */
package com.ixsatix.module.ttxs.webview.web

import android.content.Intent
import android.os.Looper
import android.webkit.WebView
import android.widget.TextView
import com.ixsatix.rustevent.account.LoginEvent
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/**
 * The legacy article page: WebActivity loads the address its intent names, and the page talks to
 * it through its own "OCModel" JS interface.
 */
@RunWith(RobolectricTestRunner::class)
class WebActivityTest {

    private val url = "https://www.design.example/article/12.html"

    /**
     * Destroyed in closePages so no article screen stays alive into the next test.
     */
    private val opened = ArrayList<ActivityController<WebActivity>>()

    @After
    fun closePages() {
        opened.forEach { it.pause().stop().destroy() }
    }

    private fun openPage(): WebActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), WebActivity::class.java)
            .putExtra("pgc_details_url", url).putExtra("article_id", "12").putExtra("article_title", "Spring posters")
        val activity = Robolectric.buildActivity(WebActivity::class.java, intent).also { opened.add(it) }.setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    private fun webView(activity: WebActivity): WebView = activity.findViewById(com.ixsatix.webview.R.id.webView1)

    /**
     * Fetches the object registered under the name OCModel; the cast fails if it is not the
     * screen's JsBridge.
     */
    private fun ocModel(activity: WebActivity): WebActivity.JsBridge =
        shadowOf(webView(activity)).getJavascriptInterface("OCModel") as WebActivity.JsBridge

    @Test
    fun showsThePageItsIntentNames() {
        val activity = openPage()
        val web = shadowOf(webView(activity))
        assertEquals(url, web.lastLoadedUrl)
        assertEquals(true, web.lastAdditionalHttpHeaders.containsKey("version"))
        val title = activity.findViewById<TextView>(com.ixsatix.foundations.framework.R.id.titleBarTitle)
        assertEquals("Spring posters", title.text.toString())
    }

    @Test
    fun pageOpensAnArticleThroughOCModel() {
        val activity = openPage()
        // The JSON's url and article_id become the pgc_details_url and article_id extras of a new
        // WebActivity.
        ocModel(activity).enterArticleDetail("""{"url":"https://www.design.example/article/13.html","article_id":"13"}""")
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(WebActivity::class.java.name, next.component?.className)
        assertEquals("https://www.design.example/article/13.html", next.getStringExtra("pgc_details_url"))
        assertEquals("13", next.getStringExtra("article_id"))
        // systemName returns a JSON string whose os field is android.
        assertEquals("android", JSONObject(ocModel(activity).systemName).getString("os"))
    }

    @Test
    fun articleWithoutAnIdOpensNothing() {
        val activity = openPage()
        // Without article_id no screen starts, even though a url is given.
        ocModel(activity).enterArticleDetail("""{"url":"https://www.design.example/article/13.html"}""")
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun tappedLinkOpensInsteadOfReloadingThePage() {
        val web = webView(openPage())
        // false from shouldOverrideUrlLoading leaves the WebView to load the tapped address
        // itself.
        assertEquals(false, shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, "https://www.design.example/article/13.html"))
    }

    @Test
    fun signInReloadsThePage() {
        val activity = openPage()
        // about:blank first, so the later check sees the article address only if LoginEvent
        // reloaded it.
        webView(activity).loadUrl("about:blank")
        EventBus.getDefault().post(LoginEvent())
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(url, shadowOf(webView(activity)).lastLoadedUrl)
    }
}
