/*
 * Checks the matting shadow bridge through Flutter channel calls, the bridge dispatcher and direct
 * bridge calls, with the app's API address pointed at a local HTTP server. The server answers the
 * rights request with the test's rights JSON and every other path with one payment tip. Dart route
 * pushes are recorded instead of run. Each test waits in idleUntil, which idles the main looper
 * while the server and worker threads run. The rights left decide whether the paid page opens or
 * the payment dialog shows, and saved results go back to the caller's callback or the page's
 * answer.
 */
package com.ixsatix.module.ttx.photomatting

import android.app.Activity
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.widget.TextView
import app.activity.TopActivityManager
import app.bridge2.BridgeDispatcher
import com.ixsatix.rustaccount.shadow.User
import com.huaban.android.manager.PrivacyPolicyHelper
import com.idlefish.flutterboost.FlutterBoost
import com.ixsatix.foundations.framework.application.IxsatixApplication
import com.ixsatix.module.ttx.photomatting.dialog.MattingPaymentTipDialog
import com.ixsatix.shadowinterface.manager.ShadowManager
import com.sun.net.httpserver.HttpServer
import config.AppConfigManager
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.StandardMethodCodec
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkCapabilities
import router.playDart
import router.pushedRoute
import router.stopPlayingDart
import java.net.InetAddress
import java.net.InetSocketAddress

/**
 * Matting through its shadow bridge: a page opens only after the matting rights check against the
 * API server (a server on this machine), and the page's saved result goes back to the caller.
 */
@RunWith(RobolectricTestRunner::class)
class PhotoMattingBridgeTest {

    companion object {
        /**
         * Set by each test before a request and read on the server's thread, hence volatile.
         */
        @Volatile
        var rights = ""

        /** One server for the process: the matting API keeps the base URL of its first use. */
        val server: HttpServer by lazy {
            // Port 0 lets the system pick a free port on the loopback address, and backlog 0 takes
            // the default.
            HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
                createContext("/") { exchange ->
                    val path = exchange.requestURI.path
                    // Any path ending in "rights" gets the current rights JSON. All other paths
                    // get the fixed tip.
                    val body = (if (path.endsWith("rights")) rights else "{\"gaodou\":{\"text\":\"10 uses for 9.9\"}}").toByteArray()
                    // The exact length is sent first, then the stream is closed so the reply ends.
                    exchange.sendResponseHeaders(200, body.size.toLong())
                    exchange.responseBody.use { it.write(body) }
                }
                start()
            }
        }
    }

    private lateinit var api: String
    private lateinit var activity: Activity
    private val routes = mutableListOf<String>()

    @Before
    fun setUp() {
        // Kept so tearDown can put the configured API back.
        api = AppConfigManager.getInstance().getConfig().api
        AppConfigManager.getInstance().getConfig().api = "http://localhost:${server.address.port}/"
        PrivacyPolicyHelper.saveAgreement(IxsatixApplication.getContext())
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val connectivity = activity.getSystemService(ConnectivityManager::class.java)
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        // The active network is given internet capability, so a connectivity check finds one.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
        TopActivityManager.add(activity)
        // Only the route name of each push is kept.
        playDart { call -> call.pushedRoute()?.let { routes += it.first } }
    }

    @After
    fun tearDown() {
        // Stops recording Dart calls so later tests get normal handling.
        stopPlayingDart()
        AppConfigManager.getInstance().getConfig().api = api
    }

    private fun idleUntil(done: () -> Boolean) {
        // Allows 20 seconds of wall time, since the HTTP round trip runs on real threads.
        val deadline = System.currentTimeMillis() + 20_000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            // Sleeping yields to the server and worker threads between idles.
            Thread.sleep(10)
        }
    }

    @Test
    fun usedUpRightsKeepMattingClosedAndOfferPayment() {
        // Worked rights: a total of 2 with 2 used leaves none.
        rights = "[{\"goods_type_enum\":\"GAODOU\",\"total\":\"2\",\"used\":\"2\"}]"
        var answer: Any? = null
        FlutterBoost.instance().engine.dartExecutor.handleMessageFromDart(
            "com.ixsatix.native.channel",
            StandardMethodCodec.INSTANCE.encodeMethodCall(MethodCall("imageMatting/canOpenImageMatting", null))
        ) { reply -> answer = StandardMethodCodec.INSTANCE.decodeEnvelope(reply!!) }
        idleUntil { answer != null }

        // The reply arrives as the decoded envelope, a map.
        assertEquals(mapOf("canOpen" to false), answer)
        assertTrue((ShadowDialog.getLatestDialog() as MattingPaymentTipDialog).isShowing)
        // No route was pushed, so the page stayed closed.
        assertTrue(routes.isEmpty())
    }

    @Test
    fun payTipDialogShowsTheServersTipAndItsConfirmCloses() {
        FlutterBoost.instance().engine.dartExecutor.handleMessageFromDart(
            "com.ixsatix.native.channel",
            StandardMethodCodec.INSTANCE.encodeMethodCall(MethodCall("imageMatting/openMattingPayPage", null))
        ) { }
        idleUntil { ShadowDialog.getLatestDialog() is MattingPaymentTipDialog }
        val dialog = ShadowDialog.getLatestDialog() as MattingPaymentTipDialog
        val content = dialog.findViewById<TextView>(R.id.tv_content)
        // The tip text comes after the dialog shows, once the server's answer is back.
        idleUntil { content.text.endsWith("10 uses for 9.9") }

        // The dialog's content is the fixed string resource followed by the server's tip text.
        assertEquals(activity.getString(R.string.editor_matting_business_times_less) + "10 uses for 9.9", content.text.toString())
        assertEquals(activity.getString(R.string.editor_matting_business_pay_vip), dialog.findViewById<TextView>(R.id.tv_confirm).text.toString())
        dialog.findViewById<TextView>(R.id.tv_confirm).performClick()
        assertFalse(dialog.isShowing)
    }

    @Test
    fun webEditorMattingOpensThePaidPageAndGetsItsSavedResult() {
        // A total of 5 with 1 used leaves 4, enough to open the page.
        rights = "[{\"goods_type_enum\":\"GAODOU\",\"total\":\"5\",\"used\":\"1\"}]"
        val results = mutableListOf<Triple<String?, Long, String?>>()
        val bridge = ShadowManager.getPhotoMattingBridge()
        // 7L is the matting id. The callback records each result it is given.
        bridge.gnbOpenMattingPage(activity, "https://img.invalid/a.png", 7L) { path, id, origin -> results += Triple(path, id, origin) }
        idleUntil { routes.isNotEmpty() }
        assertEquals(listOf("/paid_image_matting"), routes)

        val page = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The page reports its saved result, with mattingId given as an Int.
        bridge.clickMattingSaveHandle(page, mapOf("resultImagePath" to "/sdcard/m.png", "mattingId" to 7, "originImageUrl" to "https://img.invalid/a.png"))

        // The Int 7 reaches the callback as the Long 7L.
        assertEquals(listOf(Triple("/sdcard/m.png", 7L, "https://img.invalid/a.png")), results)
        // Saving also finishes the page that reported it.
        assertTrue(page.isFinishing)
    }

    /**
     * The web editor's one-step matting of a picture of its own opens the one-step panel, no rights asked, once the
     * user is signed in; the panel's report answers the page.
     */
    @Test
    fun webEditorOneStepMattingOpensTheOneStepPanelAndAnswersWithItsResult() {
        val user = ShadowManager.getUserBridge()
        // Signed in for this test only. The finally block restores the real bridge.
        ShadowManager.register(User::class.java, object : User by user {
            override fun isLogin() = true
        })
        try {
            var answer: Map<String, Any?>? = null
            // businessMatting false selects the one-step panel.
            BridgeDispatcher.dispatch("GNB_editorFeature/mattingImage",
                mapOf("url" to "https://img.invalid/a.png", "businessMatting" to false, "panelHeight" to 300)) { answer = it }
            idleUntil { routes.isNotEmpty() }
            assertEquals(listOf("/onestop_image_matting"), routes)

            ShadowManager.getPhotoMattingBridge().oneStepMattingCallback(activity,
                mapOf("resultImagePath" to "/sdcard/m.png", "mattingId" to 9, "originImageUrl" to "https://img.invalid/a.png", "status" to 2))

            // mattingId comes back as the string "9", and status is left out of the data.
            assertEquals(mapOf("resultImagePath" to "/sdcard/m.png", "mattingId" to "9", "originImageUrl" to "https://img.invalid/a.png"),
                answer!!["data"])
        } finally {
            ShadowManager.register(User::class.java, user)
        }
    }
}
