/*
 * Opens pages through ShadowWebViewNewBridge.openWebPage, builds MyWebActivity from the intent the
 * bridge started and idles the main looper so the fragment's load runs. Tests then feed bridge
 * messages into the fragment's MyWebView with _handleMessageFromJs, idle again, and read the
 * outcome from the WebView shadow, dialogs, the clipboard or started intents. Each built
 * controller is kept and torn down after each test, so no screen outlives its test.
 */
package com.ixsatix.module.ttxs.webview.web

import android.content.ClipboardManager
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.huaban.android.activity.UiThreadWebView
import com.ixsatix.module.common.dialog.HLGAlertDialog
import com.ixsatix.module.ttxs.webview.shadow.ShadowWebViewNewBridge
import com.ixsatix.module.ttxs.webview.view.MyWebView
import com.ixsatix.module.ttxs.webview.web.js.MyJsInterface
import com.ixsatix.module.ttxs.webview.web.webfragment.MyWebFragment
import com.ixsatix.rustevent.account.LoginEvent
import org.greenrobot.eventbus.EventBus
import com.ixsatix.shadowinterface.manager.ShadowManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadow.api.Shadow
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import router.slowIpLookup

/**
 * A legacy page opened through the platform bridge ("ShadowWebViewBridge") shows in MyWebActivity:
 * its fragment loads the address with the app's headers, and the page's bridge calls reach the
 * page actions of MyJsWebFragment.
 */
@RunWith(RobolectricTestRunner::class)
class MyWebActivityTest {

    private val url = "https://www.design.example/help/index.html"

    /**
     * Every controller built by openPage; closePages pauses, stops and destroys each one after
     * every test.
     */
    private val opened = ArrayList<ActivityController<MyWebActivity>>()

    @After
    fun closePages() {
        opened.forEach { it.pause().stop().destroy() }
    }

    private fun openPage(url: String = this.url): MyWebActivity {
        val app = RuntimeEnvironment.getApplication()
        ShadowManager.get(ShadowWebViewNewBridge::class.java).openWebPage(app, url, "Help")
        val started: Intent = shadowOf(app).nextStartedActivity
        // Fails early if the bridge routes the address to a different screen.
        assertEquals(MyWebActivity::class.java.name, started.component?.className)
        val activity = Robolectric.buildActivity(MyWebActivity::class.java, started).also { opened.add(it) }.setup().get()
        // Lets posted work, such as the fragment's first load, run before tests read the shadow.
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    /**
     * single() fails if the activity holds no MyWebFragment or more than one.
     */
    private fun fragment(activity: MyWebActivity): MyWebFragment =
        activity.supportFragmentManager.fragments.filterIsInstance<MyWebFragment>().single()

    private fun webView(activity: MyWebActivity): MyWebView = fragment(activity).webView as MyWebView

    @Test
    fun bridgeOpensThePageWithTheAppHeaders() {
        val web = shadowOf(webView(openPage()))
        assertEquals(url, web.lastLoadedUrl)
        // containsAll rather than equality, so extra headers do not fail this check.
        assertTrue(web.lastAdditionalHttpHeaders.keys.containsAll(listOf("version", "os", "guest-token")))
    }

    /** On a slow network the feedback page's screen opens at once; the page is posted, with the IP, when the lookup answers. */
    @Test
    @Config(shadows = [UiThreadWebView::class])
    fun feedbackPageIsPostedWhenTheIpLookupAnswers() {
        // Taken before the page opens so the IP lookup is still pending when the fragment asks;
        // countDown below releases its answer.
        val lookup = slowIpLookup()
        val web = Shadow.extract<UiThreadWebView>(webView(openPage("https://support.qq.com/products/1")))
        // Nothing posted yet: the screen opened without waiting for the lookup.
        assertNull(web.posted)
        lookup.countDown()
        // awaitPost blocks until the post arrives; its form must contain the address the released
        // lookup answered.
        val (url, form) = web.awaitPost()!!
        assertEquals("https://support.qq.com/products/1", url)
        assertTrue(form, form.contains("203.0.113.7"))
    }

    @Test
    fun pageSetsItsTitleThroughTheBridge() {
        val activity = openPage()
        // No callbackId: the title message needs no answer, only the title bar change after
        // idling.
        webView(activity)._handleMessageFromJs("""{"handlerName":"configTopBarTitle","data":{"title":"Orders"}}""")
        shadowOf(Looper.getMainLooper()).idle()
        val title = fragment(activity).requireView().findViewById<TextView>(com.ixsatix.foundations.framework.R.id.titleBarTitle)
        assertEquals("Orders", title.text.toString())
    }

    @Test
    fun pageQuestionIsAnsweredUnderItsCallbackId() {
        val web = webView(openPage())
        // The reply is evaluated as JavaScript on the WebView; cb_3 and Android in it show the
        // answer went back under this message's id.
        web._handleMessageFromJs("""{"handlerName":"getSystemName","callbackId":"cb_3","data":{}}""")
        shadowOf(Looper.getMainLooper()).idle()
        val js = shadowOf(web).lastEvaluatedJavascript
        assertTrue(js, js.contains("cb_3") && js.contains("Android"))
    }

    @Test
    fun pageOpensAnotherPageInANewScreen() {
        val web = webView(openPage())
        // The new screen is the same activity class, with the address and title passed as the
        // web_url and title extras.
        web._handleMessageFromJs("""{"handlerName":"openWebView","data":{"url":"https://www.design.example/a.html","title":"A"}}""")
        shadowOf(Looper.getMainLooper()).idle()
        val next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(MyWebActivity::class.java.name, next.component?.className)
        assertEquals("https://www.design.example/a.html", next.getStringExtra("web_url"))
        assertEquals("A", next.getStringExtra("title"))
    }

    @Test
    fun signingInReloadsThePage() {
        val web = webView(openPage())
        // Loading about:blank first lets the later lastLoadedUrl check tell a reload apart from
        // the first load.
        web.loadUrl("about:blank")
        EventBus.getDefault().post(LoginEvent())
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(url, shadowOf(web).lastLoadedUrl)
    }

    @Test
    fun offlineModulePageTalksThroughOCModelInsteadOfTheBridge() {
        // Of these three file addresses only the folder with a dash and an all-digit suffix gets
        // OCModel; a suffix with letters, or a bare user-1.html file, gets none.
        val module = webView(openPage("file:///data/pkg/poster-1612345678/index.html"))
        assertTrue(shadowOf(module).getJavascriptInterface("OCModel") is MyJsInterface)
        val notAModule = webView(openPage("file:///data/pkg/poster-latest0000/index.html"))
        assertNull(shadowOf(notAModule).getJavascriptInterface("OCModel"))
        val shortName = webView(openPage("file:///data/pkg/user-1.html"))
        assertNull(shadowOf(shortName).getJavascriptInterface("OCModel"))
    }

    /**
     * Opens a module page, which registers OCModel as the test above shows, and returns that
     * interface for direct calls.
     */
    private fun ocModel(): MyJsInterface =
        shadowOf(webView(openPage("file:///data/pkg/poster-1612345678/index.html"))).getJavascriptInterface("OCModel") as MyJsInterface

    @Test
    fun creditHistoryCallOpensNoArticle() {
        // The app has no credit history page: the article opener must not take the call.
        ocModel().enterCreditHistory("""{"url":"https://www.design.example/credit.html"}""")
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)
    }

    @Test
    fun copyLinkInTheSharePanelCopiesTheSharedLink() {
        // The share panel opens as a dialog after idling; its copy button must put the JSON's
        // redirect_url on the clipboard.
        ocModel().startShareArticle("""{"title":"Spring poster","redirect_url":"https://www.design.example/p/1"}""")
        shadowOf(Looper.getMainLooper()).idle()
        ShadowDialog.getLatestDialog().findViewById<View>(com.ixsatix.webview.R.id.btn_copy).performClick()
        val clipboard = RuntimeEnvironment.getApplication().getSystemService(ClipboardManager::class.java)
        assertEquals("https://www.design.example/p/1", clipboard.text.toString())
    }

    @Test
    fun confirmPopUpAnswersThePageWithTheChosenAction() {
        val web = webView(openPage())
        // Each button carries its own action; tapping confirm must send its action, drop, back in
        // a confirmViewCallback call.
        val buttons = "\"cancelButton\":{\"action\":\"keep\",\"text\":\"No\"},\"confirmButton\":{\"action\":\"drop\",\"text\":\"Yes\"}"
        web._handleMessageFromJs("""{"handlerName":"showConfirmPopView","data":{"title":"Delete?",$buttons}}""")
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = ShadowDialog.getLatestDialog() as HLGAlertDialog
        dialog.findViewById<View>(com.ixsatix.module.common.R.id.tv_confirm).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val js = shadowOf(web).lastEvaluatedJavascript
        assertTrue(js, js.contains("confirmViewCallback") && js.contains("drop"))

        // Clears the recorded dialog so the null check below sees only the second message's
        // result: without buttons no dialog appears.
        ShadowDialog.reset()
        web._handleMessageFromJs("""{"handlerName":"showConfirmPopView","data":{"title":"No buttons"}}""")
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(ShadowDialog.getLatestDialog())
    }

    @Test
    fun aResultHandedBackReachesThePage() {
        val activity = openPage()
        // The comment page the web page opened comes back; the photo-template bridge is asked after the page.
        val request = Intent(activity, MyWebActivity::class.java)
        // With request code 9170, RESULT_OK and no data intent, the page must receive a
        // commentSuccess call.
        activity.startActivityForResult(request, 9170)
        shadowOf(activity).receiveResult(request, android.app.Activity.RESULT_OK, null)
        shadowOf(Looper.getMainLooper()).idle()
        val js = shadowOf(webView(activity)).lastEvaluatedJavascript
        assertTrue(js, js.contains("commentSuccess"))
    }
}
