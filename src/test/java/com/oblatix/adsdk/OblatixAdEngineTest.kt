/*
 * Drives the ad engine against one local HttpServer that answers the config, advertisement, image
 * and report requests. Each test picks the server's answer through the slot id it passes to
 * OblatixAdParam.Builder, then polls the main looper until the Result callback records an outcome.
 * setUp points the SDK at the server before init, and re-binds the application, because the SDK
 * initialises once per JVM. The click tests call AdUtils directly and read the intents started on
 * the application's shadow. The server and reportPorts live in the companion, so every test in the
 * JVM shares them.
 */
package com.oblatix.adsdk

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.oblatix.adsdk.app.OblatixAdDataInstance
import com.oblatix.adsdk.app.OblatixAdSdk
import com.oblatix.adsdk.app.OblatixAdSdkConfig
import com.oblatix.adsdk.biz.core.OblatixAdEngine
import com.oblatix.adsdk.biz.logger.CommonAdLogger
import com.oblatix.adsdk.biz.param.OblatixAdParam
import com.oblatix.adsdk.callback.AdSdkCallBack
import com.oblatix.adsdk.data.model.AdvertisementInfo
import com.oblatix.adsdk.log.AppAdInfo
import com.oblatix.adsdk.util.AdUtils
import com.oblatix.adsdk.webview.AdWebActivity
import com.sun.net.httpserver.HttpServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.ByteArrayOutputStream
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The ad engine against an ad server on this machine (the setting oblatix.ad.api.url): SDK ads end
 * in the no-fill path of the network stand-ins, an API ad is parsed and shown in its template view.
 */
@RunWith(RobolectricTestRunner::class)
class OblatixAdEngineTest {

    /**
     * State shared by every test of the class, because the SDK keeps the first base URL it is
     * given.
     */
    companion object {
        /** The client ports that the report links were requested from. */
        private val reportPorts = CopyOnWriteArrayList<Int>()

        /** One server for the JVM: the SDK keeps its base URL once initialised. */
        private val server: HttpServer by lazy {
            // Port 0 lets the system pick a free port, which base() reads back from
            // server.address. A backlog of 0 takes the system default.
            HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
                // One context at "/" catches every path, and the handler dispatches on the path's
                // ending.
                createContext("/") { exchange ->
                    val path = exchange.requestURI.path
                    // The remote port identifies the client connection. Two report requests with
                    // the same port came over one reused connection.
                    if (path.endsWith("/report")) reportPorts.add(exchange.remoteAddress.port)
                    // A request without a query gets "", which falls through to ads()' default
                    // answer.
                    val query = exchange.requestURI.query ?: ""
                    val body: ByteArray = when {
                        path.endsWith("/img.png") -> png()
                        // configInfo is a JSON document carried inside a string field, so its
                        // quotes are escaped. The tests that wait for adPvTimes "3" and
                        // adSkipButtonType "4" read these values.
                        path.endsWith("ad/config") -> ("""{"resultCode":0,"adYsFlag":1,"adThirdFlag":1,""" +
                            """"sdkConfigVoList":[{"configInfo":"{\"adPvTimes\":\"3\",\"adSkipButtonType\":\"4\"}"}]}""").toByteArray()
                        path.endsWith("ad/advertisement") -> ads(query).toByteArray()
                        else -> """{"resultCode":0}""".toByteArray()
                    }
                    // The exact byte count gives a fixed-length answer, and the headers must go
                    // out before the body is written.
                    exchange.sendResponseHeaders(200, body.size.toLong())
                    // Closing the body stream through use ends the exchange.
                    exchange.responseBody.use { it.write(body) }
                }
                // The server starts on the first access of the lazy value, which is setUp's call
                // to base().
                start()
            }
        }

        /**
         * Reading server.address forces the lazy server to start. The trailing slash lets callers
         * append paths such as "report" directly.
         */
        private fun base() = "http://127.0.0.1:${server.address.port}/"

        /** Slot 1: a CSJ and a GDT splash; slot 2: a CSJ banner; slot 3: an API interstitial image. */
        private fun ads(query: String): String = when {
            // The trailing & keeps "slotId=1" from matching slotId=10 and up. It also means a
            // slotId that is the query's last parameter gets the default answer.
            query.contains("slotId=1&") -> """{"resultCode":0,"ad":[
                {"adCategory":2,"adType":20,"appId":"5001","adId":"887001"},
                {"adCategory":2,"adType":6,"appId":"1101","adId":"2202"}]}"""
            query.contains("slotId=2&") -> """{"resultCode":0,"ad":[
                {"adCategory":2,"adType":20,"adPositionType":2,"appId":"5001","adId":"887002"}]}"""
            // The image URL points back at this server, so showing the ad fetches png().
            query.contains("slotId=3&") -> """{"resultCode":0,"ad":[
                {"adCategory":1,"adTypeSource":1,"adPositionType":4,"adPositionConfig":"{\"model\":4}",
                 "adId":"9","adTitle":"t","adUrl":["${base()}img.png"]}]}"""
            // Slot 6: the same splash for a second show (a slot shows one splash per interval).
            query.contains("slotId=5&") || query.contains("slotId=6&") -> """{"resultCode":0,"ad":[
                {"adCategory":1,"adTypeSource":1,"adPositionType":1,"adId":"10","adTitle":"s","adUrl":["${base()}img.png"]}]}"""
            // One parallel bidding level of two SDK splashes, no cover ad.
            query.contains("slotId=4&") -> """{"resultCode":0,"adRtbInfo":{"adsMap":{"1":{"adBiddingType":2,"adsList":[
                {"adCategory":2,"adType":6,"appId":"1101","adId":"2203"},
                {"adCategory":2,"adType":20,"appId":"5001","adId":"887004"}]}}}}"""
            else -> """{"resultCode":0}"""
        }

        /**
         * An 8 x 8 bitmap of one opaque colour is compressed to PNG, giving image data the ad's
         * image view can decode. The tests check only that a drawable arrives.
         */
        private fun png(): ByteArray {
            val bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)
            bitmap.eraseColor(0xFF2E7D32.toInt())
            return ByteArrayOutputStream().also { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }.toByteArray()
        }
    }

    /**
     * Records which callbacks ran. Tests poll these fields through waitFor, and no field is reset
     * between loads.
     */
    private class Result : AdSdkCallBack() {
        var failCode: Int? = null
        var loaded = false
        var empty = false
        var skipped = false
        override fun onAdSkip() {
            skipped = true
        }
        override fun onAdEmpty() {
            empty = true
        }
        override fun onAdFail(errorCode: Int, errorMsg: String) {
            failCode = errorCode
        }
        override fun onAdLoaded() {
            loaded = true
        }
    }

    private lateinit var activity: Activity

    @Before
    fun setUp() {
        // The property must be set before init reads it. base() returns the one server's address,
        // so every test sets the same value.
        System.setProperty("oblatix.ad.api.url", base())
        val config = OblatixAdSdkConfig.Builder().setMediaId("media").build()
        // The assertion expects init to report success on every test, including after the SDK was
        // first initialised in this JVM.
        assertTrue(OblatixAdSdk.init(RuntimeEnvironment.getApplication(), config))
        // The SDK initialises once in a JVM, and each test has an application of its own.
        OblatixAdDataInstance.application = RuntimeEnvironment.getApplication()
        // setup() takes the activity through create, start and resume, so views built on it can be
        // attached to a window.
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    }

    /**
     * Polls for up to 8 seconds. Each round runs the main looper's pending tasks, which
     * Robolectric's paused looper does not run on its own, then sleeps 20 ms so the server and
     * network threads can progress. A timeout returns silently, and the assertions that follow
     * report the failure.
     */
    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 8000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun splashOfSdkAdsEndsInNoFill() {
        val container = FrameLayout(activity)
        val result = Result()
        // Slot 1 answers with two SDK ads, which are tried one after the other.
        OblatixAdEngine(activity).loadSplashAd(container, OblatixAdParam.Builder(1).callBack(result).build())
        waitFor { result.failCode != null }
        // CSJ answered no ad, so the engine went on to GDT, whose no-ad code (5004) ends the list.
        assertEquals(200000 + 5004, result.failCode)
        assertEquals(false, result.loaded)
    }

    @Test
    fun initLoadsTheServersConfig() {
        // The config request runs in the background after init, so the value appears only after
        // some looper rounds.
        waitFor { OblatixAdSdk.getAdSdkConfig("adPvTimes") == "3" }
        assertEquals("3", OblatixAdSdk.getAdSdkConfig("adPvTimes"))
    }

    @Test
    fun rtbLevelWithoutBidsEndsEmpty() {
        val container = FrameLayout(activity)
        val result = Result()
        // Slot 4's answer has only adRtbInfo with a single level keyed "1", and no plain ad list.
        OblatixAdEngine(activity).loadSplashAd(container, OblatixAdParam.Builder(4).callBack(result).build())
        // The wait also ends on a failure, so the assertions below can tell an empty result from a
        // failed one.
        waitFor { result.empty || result.failCode != null }
        // Both bidders of the only level answered no ad and there is no cover ad.
        assertTrue(result.empty)
        assertEquals(null, result.failCode)
    }

    @Test
    fun bannerOfSdkAdEndsInNoFill() {
        val container = FrameLayout(activity)
        val result = Result()
        // Slot 2 carries adPositionType 2 on its one SDK ad.
        OblatixAdEngine(activity).loadBannerAd(container, OblatixAdParam.Builder(2).callBack(result).build())
        waitFor { result.failCode != null }
        // The CSJ stand-in's no-ad code (20001), shifted into the SDK range.
        assertEquals(200000 + 20001, result.failCode)
    }

    @Test
    fun apiInterstitialIsParsedAndShown() {
        val container = FrameLayout(activity)
        // The container is attached to the activity's window before loading, as the template view
        // is shown inside it.
        activity.setContentView(container)
        val result = Result()
        // Slot 3's API ad has adPositionType 4 with adPositionConfig model 4, and its image comes
        // from this server.
        OblatixAdEngine(activity).loadNativeAd(container, OblatixAdParam.Builder(3).callBack(result).build())
        waitFor { result.loaded || result.failCode != null }
        assertEquals(null, result.failCode)
        assertTrue(result.loaded)
        // ad_image belongs to the template view the engine inflated into the container. A non-null
        // drawable shows the PNG was fetched and decoded.
        val image = container.findViewById<ImageView>(R.id.ad_image)
        assertNotNull(image.drawable)
    }

    @Test
    fun apiSplashIsParsedAndShown() {
        val container = FrameLayout(activity)
        activity.setContentView(container)
        val result = Result()
        // Slot 5's API splash uses the same image URL as slot 3.
        OblatixAdEngine(activity).loadSplashAd(container, OblatixAdParam.Builder(5).callBack(result).build())
        waitFor { result.loaded || result.failCode != null }
        assertEquals(null, result.failCode)
        assertTrue(result.loaded)
        assertNotNull(container.findViewById<ImageView>(R.id.ad_image).drawable)
    }

    @Test
    fun skipOfApiSplashWithAnUnlistedButtonStyleReachesTheCallback() {
        // Styles other than 1 and 2 count down on the text button, which must carry the skip.
        waitFor { OblatixAdSdk.getAdSdkConfig("adSkipButtonType") == "4" }
        val container = FrameLayout(activity)
        activity.setContentView(container)
        val result = Result()
        // Slot 6 has the same answer as slot 5, so this show does not collide with the splash slot
        // 5 already showed.
        OblatixAdEngine(activity).loadSplashAd(container, OblatixAdParam.Builder(6).callBack(result).build())
        waitFor { result.loaded || result.failCode != null }
        // ad_skip_tv is the text button the existing comment says carries the countdown for style
        // 4.
        val skip = container.findViewById<TextView>(R.id.ad_skip_tv)
        assertEquals(View.VISIBLE, skip.visibility)
        // performClick runs the click listener directly, with no touch events.
        skip.performClick()
        assertTrue(result.skipped)
    }

    @Test
    fun reportLinksOfAnAdShareOneConnection() {
        // The same AppAdInfo is passed to both reports. Each round waits until its type reads 31,
        // so the second request starts only after the first.
        val info = AppAdInfo()
        repeat(2) {
            AdUtils.requestAdLogUrls(listOf(base() + "report"), info, "adshow")
            waitFor { info.type == 31 }
        }
        // A report whose answer stays open holds its connection, so the next report opens another.
        assertEquals(2, reportPorts.size)
        // Two requests from one distinct client port means both went over the same connection.
        assertEquals(1, reportPorts.toSet().size)
    }

    @Test
    fun landingPageOfAClickOpensInAdWebActivity() {
        // The server answers this path with its default JSON, and the test checks only which URL
        // is loaded.
        val landing = base() + "landing.html"
        val ad = AdvertisementInfo().apply { loadingUrl = landing }
        AdUtils.handleAdClickDirect(CommonAdLogger(), ad, true)
        // nextStartedActivity removes and returns the oldest intent started through the
        // application.
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(AdWebActivity::class.java.name, intent.component?.className)
        // Building AdWebActivity from the captured intent runs its onCreate with that intent's
        // extras.
        val web = Robolectric.buildActivity(AdWebActivity::class.java, intent).setup().get()
        // The shadow WebView's lastLoadedUrl is the URL the activity last passed to loadUrl.
        assertEquals(landing, shadowOf(web.web_content).lastLoadedUrl)
        // A download the page starts is handed to an app that opens the file.
        val file = base() + "app.apk"
        // Calls the download listener the activity installed on its WebView, as the WebView would
        // when a page starts a download.
        shadowOf(web.web_content).downloadListener.onDownloadStart(file, "", "", "application/octet-stream", 1L)
        assertEquals(file, shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity?.dataString)
    }

    @Test
    fun miniProgramThatCannotOpenFallsBackToTheLandingPage() {
        // No messenger app is installed here, so the mini program can't open.
        val ad = AdvertisementInfo().apply {
            miniProgramId = "gh_1"
            miniProgramPath = "pages/item"
            loadingUrl = base() + "landing.html"
        }
        // handleAdClickDirect still returns true when the mini program can't open and the click
        // goes to the landing page.
        assertTrue(AdUtils.handleAdClickDirect(CommonAdLogger(), ad, true))
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(AdWebActivity::class.java.name, intent?.component?.className)
    }

    @Test
    fun intentLinkOfAClickOpensOnlyABrowsableActivity() {
        val ad = AdvertisementInfo().apply {
            openExternal = true
            redirectUrl = "intent://item/7#Intent;scheme=shop;package=com.example.shop;end"
        }
        AdUtils.handleAdClickDirect(CommonAdLogger(), ad, true)
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals("shop://item/7", intent.dataString)
        // The browsable category on the started intent limits which activities may receive it.
        assertTrue(intent.hasCategory(Intent.CATEGORY_BROWSABLE))
    }
}
