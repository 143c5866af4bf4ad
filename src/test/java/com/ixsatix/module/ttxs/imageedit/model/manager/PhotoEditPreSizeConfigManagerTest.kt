/*
 * Serves a fixed exhibition JSON from a loopback HttpServer and checks the presets that
 * PhotoEditPreSizeConfigManager.loadList builds from it. The manager keeps its API service in a
 * lazy delegate made on first use. The test therefore reaches that delegate by reflection, swaps
 * in a service built for the local server before each test and puts the kept one back afterwards.
 * The API base in the app config is switched and restored the same way. The callback's result
 * comes through the main looper, so the test idles it in a loop until success, failure or ten
 * seconds.
 */
package com.ixsatix.module.ttxs.imageedit.model.manager

import android.os.Looper
import androidx.fragment.app.FragmentActivity
import callback.ApiCallback
import com.huaban.android.manager.PrivacyPolicyHelper
import com.ixsatix.foundations.framework.application.IxsatixApplication
import com.ixsatix.foundations.framework.http.ApiException
import com.ixsatix.foundations.framework.http.HttpUrls
import com.ixsatix.module.ttxs.imageedit.model.api.ImageMarkApiService
import com.ixsatix.module.ttxs.imageedit.model.bean.PainterSizeInfoBean
import com.sun.net.httpserver.HttpServer
import config.AppConfigManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.net.InetAddress
import java.net.InetSocketAddress

/**
 * The create-canvas screen's size presets come from the server's "create_canvas" exhibition (a server on
 * this machine): one preset per material of the first pit, entries without a material dropped, a missing
 * unit read as px.
 */
@RunWith(RobolectricTestRunner::class)
class PhotoEditPreSizeConfigManagerTest {

    companion object {
        /**
         * Three materials: A4 with unit mm, a preview and filter value 3; one whose material is
         * null, expected to be dropped; and Story with no unit, preview or filter, expected to
         * read as px with an empty icon and filter id 0.
         */
        private const val PRESETS = """{"id":1,"mark":"create_canvas","exhibition_name":"canvas","extra":"","pits":[{"name":"sizes",
            "mark":"sizes","module_type":"material","is_delivery":true,"materials":[
            {"id":1,"title":"A4","priority":0,"material_type":"size","material":{"preview":"https://cdn.example/a4.png","name":"A4",
             "editor_type":"image","width":210,"height":297,"unit":"mm","filter":{"name":"print","label":"print","value":3}}},
            {"id":2,"title":"gone","priority":1,"material_type":"size","material":null},
            {"id":3,"title":"Story","priority":2,"material_type":"size","material":{"name":"Story","editor_type":"image",
             "width":1080,"height":1920}}]}]}"""

        /** One server for the process: the API keeps the base URL of its first use. */
        val server: HttpServer by lazy {
            // Port 0 lets the system pick a free port, read back later from server.address; a
            // backlog of 0 takes the system default.
            HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
                // Only this path is served, and it always answers 200 with the same JSON body.
                createContext("/v3/cp/exhibitions/create_canvas/resources") { exchange ->
                    val body = PRESETS.toByteArray()
                    exchange.responseHeaders.add("Content-Type", "application/json")
                    // The length passed is the byte count of the body, so the response goes out
                    // with a fixed Content-Length.
                    exchange.sendResponseHeaders(200, body.size.toLong())
                    // Closing the body stream ends the exchange.
                    exchange.responseBody.use { it.write(body) }
                }
                // The lazy block runs, and the server starts, on first access, which is setUp
                // reading the port.
                start()
            }
        }
    }

    private lateinit var api: String

    /** The manager keeps the service of its first use, which an earlier test may have made on another host. */
    private val service = PhotoEditPreSizeConfigManager::class.java.getDeclaredField("mApiService\$delegate").apply { isAccessible = true }.get(null)
    /**
     * The delegate stores its computed value in its _value field, which this handle reads and
     * replaces.
     */
    private val serviceValue = service.javaClass.getDeclaredField("_value").apply { isAccessible = true }
    /**
     * The service held before this test, put back in tearDown.
     */
    private val keptService = serviceValue.get(service)

    @Before
    fun setUp() {
        api = AppConfigManager.getInstance().getConfig().api
        AppConfigManager.getInstance().getConfig().api = "http://localhost:${server.address.port}/"
        PrivacyPolicyHelper.saveAgreement(IxsatixApplication.getContext())
        // request builds an ImageMarkApiService on the base URL just configured and replaces the
        // kept service, so loadList talks to the local server.
        serviceValue.set(service, PhotoEditPreSizeConfigManager.request(HttpUrls.getBaseUrl(), ImageMarkApiService::class.java))
    }

    @After
    fun tearDown() {
        // Puts back the service the manager held before this test, so later tests find the manager
        // as it was.
        serviceValue.set(service, keptService)
        AppConfigManager.getInstance().getConfig().api = api
    }

    @Test
    fun canvasPresetsComeFromTheServer() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        var presets: List<PainterSizeInfoBean>? = null
        var failure: ApiException? = null
        PhotoEditPreSizeConfigManager.loadList(activity, object : ApiCallback<List<PainterSizeInfoBean>>() {
            override fun onSuccess(t: List<PainterSizeInfoBean>?) {
                presets = t
            }

            override fun onFailure(e: ApiException?) {
                failure = e
            }
        })
        // Polls for up to ten seconds; idling the main looper on each pass lets the posted
        // callback run.
        val end = System.currentTimeMillis() + 10_000
        while (presets == null && failure == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        // Comparing the failure's message with null makes any failure show its message in the
        // report.
        assertEquals(null, failure?.message)
        val list = presets!!
        assertEquals(listOf("A4", "Story"), list.map { it.name })
        assertEquals(listOf("mm", "px"), list.map { it.unit })
        // Story has no filter and reads as 0.
        assertEquals(listOf(3, 0), list.map { it.filterId })
        // Story has no preview, so its icon is the empty string.
        assertEquals(listOf("https://cdn.example/a4.png", ""), list.map { it.icon })
        // A px preset's real height is its stated height, 1920.
        assertEquals(1920, list[1].unitRealHeight)
    }
}
