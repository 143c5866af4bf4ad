package com.huaban.android.activity

import android.app.Activity
import android.app.NotificationManager
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.AsyncTask
import android.os.Looper
import android.preference.PreferenceManager
import android.provider.MediaStore
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.view.View
import android.view.inputmethod.EditorInfo
import android.webkit.WebView
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.HeaderViewListAdapter
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView
import com.handmark.pulltorefresh.library.LazyPullToRefreshPLAListView
import com.handmark.pulltorefresh.library.PullToRefreshListView
import com.huaban.android.AppContext
import com.huaban.android.R
import com.huaban.android.adapter.WaterfallAdapter
import com.huaban.android.fragment.AdsFragment
import com.huaban.android.fragment.DetailPinFragment
import com.huaban.android.fragment.HomeFragment
import com.huaban.android.fragment.SearchFragment
import com.huaban.android.fragment.UserInfoFragment
import com.huaban.android.fragment.weekly.WeeklyDetailFragment
import com.huaban.android.homewidget.HBWidgetProvider
import com.huaban.android.kit.Constants
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import router.nextStartedActivity
import router.startApp
import java.io.ByteArrayOutputStream
import java.io.FileOutputStream
import java.net.InetSocketAddress
import java.util.concurrent.CountDownLatch

/**
 * The oldest app's main screen as the home-screen widget and the push receiver open it: a tapped
 * pin of the widget and a tapped pushed notice each show that pin's detail (the pin from the API,
 * a server on this machine through the API host setting; images through a proxy setting), and a
 * tap before the consent on a fresh install opens the oldest app's guide instead of crashing.
 * Then what it opens: the home feed, the settings from its menu, the sign-in that the pin
 * detail asks for before a repin, and the web pages of a notice, a social sign-in and a pin from
 * the web.
 */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    private val context get() = RuntimeEnvironment.getApplication()
    private lateinit var server: HttpServer

    @Before
    fun startServer() {
        val png = ByteArrayOutputStream().also {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it)
        }.toByteArray()
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            createContext("/") { exchange ->
                val body = when {
                    exchange.requestURI.host != null -> png
                    exchange.requestURI.path.startsWith("/pins/42") ->
                        ("""{"pin":{"pin_id":42,"raw_text":"A red chair","user_id":7,"board_id":9,""" +
                            """"file":{"key":"k42","type":"image/png","width":40,"height":30},""" +
                            """"user":{"user_id":7,"username":"ann","avatar":{"key":"a7"}},"board":{"board_id":9,"title":"Chairs"}}}""").toByteArray()
                    exchange.requestURI.path == "/all/" ->
                        ("""{"pins":[{"pin_id":1,"raw_text":"First","file":{"key":"k1","width":40,"height":30}},""" +
                            """{"pin_id":2,"raw_text":"Second","file":{"key":"k2","width":40,"height":30}}]}""").toByteArray()
                    exchange.requestURI.path == "/weekly/" ->
                        ("""{"imgHost":"img.test","weeklies":[""" + (1..4).joinToString(",") {
                            """{"release_no":"2013-05-0$it","title":"Week $it","cover":"/c$it"}"""
                        } + "]}").toByteArray()
                    exchange.requestURI.path == "/weekly/2013/05/01" ->
                        ("""{"imgHost":"img.test","weekly":{"release_no":"2013-05-01","title":"Week 1",""" +
                            """"topic_boards":[],"hot_boards":[],"hot_pins":[]}}""").toByteArray()
                    exchange.requestURI.path == "/categories/" ->
                        """{"categories":[{"id":"home","name":"Home"}]}""".toByteArray()
                    exchange.requestURI.path == "/search/" ->
                        ("""{"query":{"text":"chair","type":"pin"},"pin_count":2,"board_count":1,"people_count":0,""" +
                            """"pins":[]}""").toByteArray()
                    exchange.requestURI.path == "/oauth/access_token/" ->
                        """{"access_token":"t1","refresh_token":"r1","token_type":"bearer","expires_in":3600}""".toByteArray()
                    exchange.requestURI.path == "/users/me" || exchange.requestURI.path == "/users/7" ->
                        """{"user_id":7,"username":"ann"}""".toByteArray()
                    exchange.requestURI.path == "/users/7/boards/" ->
                        """{"boards":[{"board_id":9,"title":"Chairs"}]}""".toByteArray()
                    exchange.requestMethod == "POST" && exchange.requestURI.path == "/pins/" ->
                        """{"pin":{"pin_id":43,"raw_text":"A red chair","board_id":9}}""".toByteArray()
                    else -> ByteArray(0)
                }
                exchange.sendResponseHeaders(if (body.isEmpty()) 404 else 200, if (body.isEmpty()) -1 else body.size.toLong())
                exchange.responseBody.use { it.write(body) }
            }
            start()
        }
        System.setProperty("huaban.api.url", "http://127.0.0.1:${server.address.port}")
        System.setProperty("http.proxyHost", "127.0.0.1")
        System.setProperty("http.proxyPort", server.address.port.toString())
    }

    /**
     * The test ends only when the work it started is done: the serial background queue's downloads
     * (which wait on this server with no timeout) before the server stops, and every activity it
     * built destroyed (their receivers and the banner's auto-turn task end with them).
     */
    @After
    fun stopServer() {
        backgroundQueueDone()
        controllers.asReversed().forEach { it.close() }
        backgroundQueueDone()
        System.clearProperty("huaban.api.url")
        System.clearProperty("http.proxyHost")
        System.clearProperty("http.proxyPort")
        server.stop(0)
    }

    private val controllers = mutableListOf<ActivityController<out Activity>>()

    /** The activity started as Robolectric starts one, kept to be destroyed when the test ends. */
    private fun <A : Activity> built(type: Class<A>, intent: Intent? = null): A =
        Robolectric.buildActivity(type, intent).also { controllers += it }.setup().get()

    /** Waits until every task queued on AsyncTask's serial queue so far has run and posted its result. */
    private fun backgroundQueueDone() {
        val done = CountDownLatch(1)
        AsyncTask.SERIAL_EXECUTOR.execute { done.countDown() }
        until { done.count == 0L }
        assertEquals("background tasks still running", 0L, done.count)
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun until(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /** What [read] gives once it equals [expected], or its last value after 10 s. */
    private fun <T> awaited(expected: T, read: () -> T?): T? {
        var value: T? = null
        until { value = read(); value == expected }
        return value
    }

    /** Signs in as ann on the sign-in screen that was just asked for, and waits until it closes. */
    private fun signInOnTheLoginScreenOpened() {
        val login = built(LoginActivity::class.java, nextStartedActivity())
        login.findViewById<EditText>(R.id.et_username).setText("ann")
        login.findViewById<EditText>(R.id.et_password).setText("secret")
        login.findViewById<View>(R.id.btn_login).performClick()
        until { login.isFinishing }
    }

    /** A text of the shown fragment's view, when that fragment is an [F]. */
    private inline fun <reified F : Fragment> MainActivity.shownText(id: Int): String? =
        (supportFragmentManager.findFragmentByTag("currentFragment") as? F)?.view?.findViewById<TextView>(id)?.text?.toString()

    /** Whether a notification with this title is posted, within 10 s. */
    private fun notified(title: String): Boolean {
        val nm = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        return awaited(true) { shadowOf(nm).allNotifications.any { shadowOf(it).contentTitle == title } } == true
    }

    /** The main screen's home add menu, its [button] tapped by a user signed in before, with a board picked before. */
    private fun homeMenuTapOfAUserWithABoard(button: Int): MainActivity {
        startApp()
        AppContext.getInstance(context).setAppLoaded()
        context.getSharedPreferences("hb_auth", Context.MODE_PRIVATE).edit().putString("access_token", "t1").commit()
        PreferenceManager.getDefaultSharedPreferences(context).edit()
            .putString("board_id", "9").putString("board_name", "Chairs").commit()
        val main = built(MainActivity::class.java)
        until { main.supportFragmentManager.findFragmentByTag("currentFragment")?.view != null }
        main.supportFragmentManager.findFragmentByTag("currentFragment")!!.view!!.findViewById<View>(R.id.btn_right).performClick()
        shadowOf(context).latestPopupWindow.contentView.findViewById<View>(button).performClick()
        return main
    }

    /** Opens the main screen the tap asked for and returns the text of the pin detail's description. */
    private fun openedPinDescription(tap: Intent?): String? {
        assertEquals(MainActivity::class.java.name, tap!!.component!!.className)
        return openedPinDescription(built(MainActivity::class.java, tap))
    }

    private fun openedPinDescription(main: MainActivity): String? {
        return awaited("A red chair") { main.shownText<DetailPinFragment>(R.id.tv_des) }
    }

    @Test
    fun widgetPinTapOpensItsDetail() {
        startApp()
        // Past the oldest app's own guide, which its first start shows.
        AppContext.getInstance(context).setAppLoaded()
        context.sendBroadcast(Intent(context, HBWidgetProvider::class.java).setAction(HBWidgetProvider.HB_CLICK_ACTION)
            .putExtra(HBWidgetProvider.EXTRA_PINID, "42"))
        assertEquals("A red chair", openedPinDescription(nextStartedActivity()))
    }

    /** The tap of the notification that a pushed notice posts, once the app has started past its guide. */
    private fun pushedNoticeTap(notice: String): Intent {
        startApp()
        AppContext.getInstance(context).setAppLoaded()
        context.sendBroadcast(Intent("com.baidu.android.pushservice.action.MESSAGE").putExtra("message_string", notice))
        shadowOf(Looper.getMainLooper()).idle()
        val nm = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        return shadowOf(shadowOf(nm).allNotifications.single().contentIntent).savedIntent
    }

    @Test
    fun pushedNoticeTapOpensItsPin() {
        val tap = pushedNoticeTap("""{"title":"New pin","content":"A red chair","action_url":"huaban://mobile/pins/42"}""")
        assertEquals("A red chair", openedPinDescription(tap))
    }

    /**
     * A pushed notice with a web address opens that page in the main screen, loaded on the UI thread. A pin link
     * that the page follows opens that pin; one that names no pin is taken as a pushed notice's is.
     */
    @Test
    @Config(shadows = [UiThreadWebView::class])
    fun pushedNoticeTapOpensItsWebPage() {
        val main = built(MainActivity::class.java,
            pushedNoticeTap("""{"title":"New page","content":"Chairs of the week","action_url":"http://ads.example/week"}"""))
        val web = { (main.supportFragmentManager.findFragmentByTag("currentFragment") as? AdsFragment)?.view?.findViewById<WebView>(R.id.webview) }
        assertEquals("http://ads.example/week", awaited("http://ads.example/week") { web()?.let { shadowOf(it).lastLoadedUrl } })
        val page = web()!!
        assertTrue(shadowOf(page).webViewClient.shouldOverrideUrlLoading(page, "huaban://mobile/pins"))
        assertTrue(shadowOf(page).webViewClient.shouldOverrideUrlLoading(page, "huaban://mobile/pins/42"))
        assertEquals("A red chair", openedPinDescription(main))
    }

    /** A huaban:// link handed to the main screen while it runs opens the page that the new link names. */
    @Test
    fun linkToTheRunningMainScreenOpensItsPage() {
        startApp()
        AppContext.getInstance(context).setAppLoaded()
        val main = built(MainActivity::class.java)
        controllers.last().newIntent(Intent(context, MainActivity::class.java).setData(Uri.parse("huaban://users/7")))
        assertEquals("ann", awaited("ann") { main.shownText<UserInfoFragment>(R.id.tv_name) })
    }

    /** The guide's last page goes on without signing in: the main screen, and no guide next time. */
    @Test
    fun pushTapBeforeConsentOpensTheGuide() {
        context.sendBroadcast(Intent("com.baidu.android.pushservice.action.notification.CLICK"))
        val tap = nextStartedActivity()!!
        assertEquals(MainActivity::class.java.name, tap.component!!.className)
        val main = built(MainActivity::class.java, tap)
        val guide = built(GuideActivity::class.java, nextStartedActivity())
        assertTrue(main.isFinishing)
        // The user pages through to the guide's last page.
        guide.findViewById<ViewPager>(R.id.viewpager).currentItem = 3
        guide.findViewById<View>(R.id.btn_no_login).performClick()
        assertEquals(MainActivity::class.java.name, nextStartedActivity()!!.component!!.className)
        assertEquals(false, AppContext.getInstance(context).isFirstLoad)
    }

    /** The widget's logo tap opens the main screen on the home feed, filled with the newest pins. */
    @Test
    fun homeFeedShowsTheNewestPins() {
        startApp()
        AppContext.getInstance(context).setAppLoaded()
        context.sendBroadcast(Intent(context, HBWidgetProvider::class.java).setAction(HBWidgetProvider.LOGO_CLICK_ACTION))
        val main = built(MainActivity::class.java, nextStartedActivity())
        var adapter: WaterfallAdapter? = null
        until {
            val home = main.supportFragmentManager.findFragmentByTag("currentFragment") as? HomeFragment
            val list = home?.view?.findViewById<LazyPullToRefreshPLAListView>(R.id.lazy_ptr_pla_listview)
            adapter = (list?.refreshableView?.adapter as? HeaderViewListAdapter)?.wrappedAdapter as? WaterfallAdapter
            adapter?.count == 2
        }
        assertEquals(2, adapter!!.count)
        val row = adapter!!.getView(1, null, FrameLayout(main))
        assertEquals("Second", row.findViewById<TextView>(R.id.tv_des).text.toString())
    }

    /** The home feed's banner shows the weeklies; a tapped weekly opens its issue. */
    @Test
    fun homeBannerWeeklyOpensItsIssue() {
        startApp()
        AppContext.getInstance(context).setAppLoaded()
        val main = built(MainActivity::class.java)
        var cover: View? = null
        until {
            cover = main.supportFragmentManager.findFragmentByTag("currentFragment")?.view?.findViewWithTag<View>("2013-05-01")
            cover != null
        }
        cover!!.performClick()
        assertEquals("Week 1", awaited("Week 1") { main.shownText<WeeklyDetailFragment>(R.id.tv_title) })
    }

    /** The menu's search box, above the categories, opens the search results for the typed word. */
    @Test
    fun menuSearchShowsWhatWasFound() {
        startApp()
        AppContext.getInstance(context).setAppLoaded()
        val main = built(MainActivity::class.java)
        until { main.supportFragmentManager.findFragmentByTag("currentFragment")?.view != null }
        main.supportFragmentManager.findFragmentByTag("currentFragment")!!.view!!.findViewById<View>(R.id.btn_left).performClick()
        var box: EditText? = null
        until {
            box = main.findViewById(R.id.et_search)
            box != null
        }
        box!!.setText("chair")
        box!!.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        assertEquals("2采集", awaited("2采集") { main.shownText<SearchFragment>(R.id.btn_search_pin) })
    }

    /** The menu's settings: the widget's column choice is kept for the widget. */
    @Test
    fun settingsKeepTheWidgetColumns() {
        startApp()
        AppContext.getInstance(context).setAppLoaded()
        val main = built(MainActivity::class.java)
        main.findViewById<View>(R.id.btn_menu_setting).performClick()
        val settings = built(SettingActivity::class.java, nextStartedActivity())
        settings.findViewById<Spinner>(R.id.spinner_widget).setSelection(2)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("4", PreferenceManager.getDefaultSharedPreferences(context).getString("widget_column", null))
    }

    /** The sign-in screen's Renren button opens Renren's sign-in page, loaded on the UI thread. */
    @Test
    @Config(shadows = [UiThreadWebView::class])
    fun snsSignInOpensTheProvidersPage() {
        startApp()
        AppContext.getInstance(context).setAppLoaded()
        val main = built(MainActivity::class.java)
        main.findViewById<View>(R.id.btn_menu_setting).performClick()
        built(SettingActivity::class.java, nextStartedActivity()).findViewById<View>(R.id.btn_setting_logout).performClick()
        built(LoginActivity::class.java, nextStartedActivity()).findViewById<View>(R.id.ibtn_signin_renren).performClick()
        val web = shadowOf(built(LoginSnsActivity::class.java, nextStartedActivity()).findViewById<WebView>(R.id.webview))
        assertEquals(true, awaited(true) { web.lastLoadedUrl?.startsWith("https://huaban.com/oauth/renren/?auth_callback=") })
    }

    /** The home widget, switched to the user's pins, asks for a sign-in until one is made from the settings, and again after signing out there. */
    @Test
    fun signingInAndOutFromTheSettingsSwitchesTheWidget() {
        startApp()
        AppContext.getInstance(context).setAppLoaded()
        val awm = shadowOf(AppWidgetManager.getInstance(context))
        val widget = awm.createWidget(HBWidgetProvider::class.java, R.layout.widget_layout)
        awm.getViewFor(widget).findViewById<View>(R.id.btn_switch).performClick()
        val asksForSignIn = { awm.getViewFor(widget).findViewById<View>(R.id.btn_login).visibility == View.VISIBLE }
        assertEquals(true, awaited(true, asksForSignIn))

        val main = built(MainActivity::class.java)
        main.findViewById<View>(R.id.btn_menu_setting).performClick()
        val settings = built(SettingActivity::class.java, nextStartedActivity())
        settings.findViewById<View>(R.id.btn_setting_logout).performClick()
        signInOnTheLoginScreenOpened()
        assertEquals(false, awaited(false, asksForSignIn))
        assertEquals(View.VISIBLE, awm.getViewFor(widget).findViewById<View>(R.id.listview).visibility)

        settings.findViewById<View>(R.id.btn_setting_logout).performClick()
        assertEquals(true, awaited(true, asksForSignIn))
    }

    /**
     * A repin asks who is signing in first; after the sign-in it goes on to the pin screen, where
     * the board is picked from the user's boards and the repin is sent and told in a notification.
     */
    @Test
    fun repinAsksForSignInThenRepinsToAPickedBoard() {
        startApp()
        AppContext.getInstance(context).setAppLoaded()
        val main = built(MainActivity::class.java,
            Intent(context, MainActivity::class.java).setAction("com.huaban.android.open.pin").putExtra("pinid", "42"))
        assertEquals("A red chair", openedPinDescription(main))
        main.findViewById<View>(R.id.btn_repin).performClick()
        signInOnTheLoginScreenOpened()
        assertEquals("ann", AppContext.getInstance(context).hbapiHelper.user.username)
        main.findViewById<View>(R.id.btn_repin).performClick()
        val pin = built(PinActivity::class.java, nextStartedActivity())
        pin.findViewById<View>(R.id.rl_select_boards).performClick()
        val pick = nextStartedActivity()!!
        val select = built(SelectBoardActivity::class.java, pick)
        val boards = select.findViewById<PullToRefreshListView>(R.id.ptr_listview).refreshableView
        until { boards.adapter.count > boards.headerViewsCount }
        // Below the list's pull header, the first board.
        boards.performItemClick(null, 1, 1)
        shadowOf(pin).receiveResult(pick, shadowOf(select).resultCode, shadowOf(select).resultIntent)
        assertEquals("画板: Chairs", pin.findViewById<TextView>(R.id.tv_select_board).text.toString())
        pin.findViewById<View>(R.id.btn_head_right).performClick()
        assertTrue(notified("转采成功"))
    }

    /** A signed-in user's repin of a pin that could not be loaded (gone from the API) does nothing. */
    @Test
    fun repinOfAPinThatDidNotLoadDoesNothing() {
        startApp()
        AppContext.getInstance(context).setAppLoaded()
        context.getSharedPreferences("hb_auth", Context.MODE_PRIVATE).edit().putString("access_token", "t1").commit()
        val main = built(MainActivity::class.java,
            Intent(context, MainActivity::class.java).setAction("com.huaban.android.open.pin").putExtra("pinid", "99"))
        val detail = { (main.supportFragmentManager.findFragmentByTag("currentFragment") as? DetailPinFragment)?.view }
        until { detail() != null }
        backgroundQueueDone()
        detail()!!.findViewById<View>(R.id.btn_repin).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(null, shadowOf(context).nextStartedActivity)
    }

    /**
     * The home's add menu takes a photo (for a user signed in before, with a board picked before):
     * the effects screen hands the picture to the pin screen, which uploads it as a new pin.
     */
    @Test
    fun photoTakenFromTheHomeMenuIsPinned() {
        val main = homeMenuTapOfAUserWithABoard(R.id.btn_take_photo)
        val capture = shadowOf(main).nextStartedActivityForResult
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.action)
        // The camera writes its photo to the file that it was handed.
        FileOutputStream(Constants.TEMP_OUTPUT).use {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it)
        }
        shadowOf(main).receiveResult(capture.intent, Activity.RESULT_OK, null)
        val effects = built(Camera360Activity::class.java, nextStartedActivity())
        until { effects.findViewById<ImageView>(R.id.img).drawable != null }
        effects.findViewById<View>(R.id.btn_confirm).performClick()
        val pin = built(PinActivity::class.java, nextStartedActivity())
        pin.findViewById<EditText>(R.id.et_pin_des).setText("My chair")
        pin.findViewById<View>(R.id.btn_head_right).performClick()
        assertTrue(notified("采集成功"))
    }

    /**
     * The home's add menu opens the pin-from-web screen, which loads the typed address on the UI thread. The image
     * that the page's script hands back is pinned from its address to the board picked before.
     */
    @Test
    @Config(shadows = [UiThreadWebView::class])
    fun pinFromWebPinsAnImageOfTheTypedPage() {
        homeMenuTapOfAUserWithABoard(R.id.btn_pin_from_web)
        val screen = built(PinFromWebActivity::class.java, nextStartedActivity())
        screen.findViewById<EditText>(R.id.et_pin_from_web).setText("pins.example/chairs")
        screen.findViewById<View>(R.id.btn_pin).performClick()
        val page = screen.findViewById<WebView>(R.id.webview_pin_from_web)
        assertEquals("http://pins.example/chairs", awaited("http://pins.example/chairs") { shadowOf(page).lastLoadedUrl })
        shadowOf(page).webViewClient.shouldOverrideUrlLoading(page, "http://pins.example/bookmarklet/?media=http%3A%2F%2Fimg.test%2Fchair.png")
        val pin = built(PinActivity::class.java, nextStartedActivity())
        pin.findViewById<EditText>(R.id.et_pin_des).setText("A web chair")
        pin.findViewById<View>(R.id.btn_head_right).performClick()
        assertTrue(notified("采集成功"))
    }

    /** A gallery pick whose image the gallery no longer answers for leaves the main screen as it was. */
    @Test
    fun galleryPickThatTheGalleryCannotReadOpensNothing() {
        val main = homeMenuTapOfAUserWithABoard(R.id.btn_select_photo)
        val pick = shadowOf(main).nextStartedActivityForResult
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.parse("content://media/external/images/media/5")))
        // The gallery stays the last screen started: no effects screen opens.
        assertEquals(Intent.ACTION_GET_CONTENT, shadowOf(context).nextStartedActivity.action)
    }

    /** The pin detail's owner opens the user's screen, filled from the API. */
    @Test
    fun pinOwnerTapOpensTheUserScreen() {
        startApp()
        AppContext.getInstance(context).setAppLoaded()
        val main = built(MainActivity::class.java,
            Intent(context, MainActivity::class.java).setAction("com.huaban.android.open.pin").putExtra("pinid", "42"))
        assertEquals("A red chair", openedPinDescription(main))
        val owner = main.supportFragmentManager.findFragmentByTag("currentFragment")!!.view!!.findViewById<View>(R.id.include_owner)
        until { owner.findViewById<TextView>(R.id.tv_detail).text.toString() == "ann" }
        owner.findViewById<View>(R.id.btn_conver).performClick()
        assertEquals("ann", awaited("ann") { main.shownText<UserInfoFragment>(R.id.tv_name) })
    }
}
