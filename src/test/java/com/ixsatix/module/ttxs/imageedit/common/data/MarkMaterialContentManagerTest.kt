/*
 * Checks that a material's content is fetched over HTTP once and then served from the database. A
 * lazily started loopback server answers only the detail path of material 777 with 200 and counts
 * those requests; every other path gets 500. setUp points the app config's API base at that server
 * and empties BaseDataManager's instance map by reflection, so the content manager is built again
 * with the new base. load() starts loadContent and pumps the main looper until the listener
 * reports. The test loads twice and checks the element, the stored row, the request count and that
 * each element is a separate object.
 */
package com.ixsatix.module.ttxs.imageedit.common.data

import android.os.Looper
import androidx.fragment.app.FragmentActivity
import com.huaban.android.manager.PrivacyPolicyHelper
import com.ixsatix.foundations.framework.application.IxsatixApplication
import com.ixsatix.module.ttxs.imageedit.common.database.PhotoEditDatabase
import com.ixsatix.painter.core.model.BaseElement
import com.ixsatix.painter.editor.element.text.model.TextElementModel
import com.sun.net.httpserver.HttpServer
import config.AppConfigManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.concurrent.atomic.AtomicInteger

/**
 * A material's content is fetched from the API server (on this machine) once, kept in the editor's
 * database, and handed to the editor as a fresh element each time it is picked; the risk check
 * failing does not keep it from the editor.
 */
@RunWith(RobolectricTestRunner::class)
class MarkMaterialContentManagerTest {

    companion object {
        /**
         * Lives in the companion, so it counts across the whole process; the single expected
         * request holds while only this test uses it.
         */
        val detailRequests = AtomicInteger()
        /**
         * Quoted into detail, so the detail's content field is a string holding this JSON, not a
         * nested object.
         */
        private val model = """{"model":{"type":"text","content":"Sale","left":5,"top":6,"width":300,"height":80}}"""
        private val detail = """{"id":777,"type":"word","updated_at":100,"content":${org.json.JSONObject.quote(model)},
            "preview":{"url":"https://cdn.example/777.png"}}"""

        /** One server for the process: the API keeps the base URL of its first use. */
        val server: HttpServer by lazy {
            // Port 0 lets the system pick a free port, and backlog 0 takes the system default.
            HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
                createContext("/") { exchange ->
                    val isDetail = exchange.requestURI.path == "/v3/bp/cms/materials/777/check-detail"
                    if (isDetail) detailRequests.incrementAndGet()
                    val body = (if (isDetail) detail else "{}").toByteArray()
                    // Any other request the manager makes gets 500 with "{}" and is left to fail.
                    exchange.sendResponseHeaders(if (isDetail) 200 else 500, body.size.toLong())
                    // Closing the body stream ends the exchange.
                    exchange.responseBody.use { it.write(body) }
                }
                start()
            }
        }
    }

    /**
     * Holds the configured base so tearDown can put it back.
     */
    private lateinit var api: String

    @Before
    fun setUp() {
        api = AppConfigManager.getInstance().getConfig().api
        AppConfigManager.getInstance().getConfig().api = "http://localhost:${server.address.port}"
        // The manager takes the API base when it is made: one that an earlier test made is dropped.
        val managers = BaseDataManager::class.java.getDeclaredField("mInstanceMap").apply { isAccessible = true }
        (managers.get(null) as MutableMap<*, *>).clear()
        PrivacyPolicyHelper.saveAgreement(IxsatixApplication.getContext())
    }

    @After
    fun tearDown() {
        AppConfigManager.getInstance().getConfig().api = api
    }

    private fun load(activity: FragmentActivity): BaseElement {
        var element: BaseElement? = null
        var failure: String? = null
        MarkMaterialContentManager.getInstance().loadContent(activity, 777, 0, object : MarkMaterialContentManager.OnLoadContentListener() {
            override fun onLoading() {}
            override fun onSuccess(cloneElement: BaseElement?) { element = cloneElement }
            // A null reason is replaced so a failure still ends the wait and fails the check
            // below.
            override fun onFailed(reason: String?) { failure = reason ?: "failed" }
        })
        val deadline = System.currentTimeMillis() + 20_000
        while (element == null && failure == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        // If nothing arrives within 20 s, failure stays null and element!! throws instead.
        assertEquals(null, failure)
        return element!!
    }

    @Test
    fun aPickedMaterialIsFetchedOnceKeptAndHandedOutAsItsOwnElement() {
        // setup() drives the activity to resumed before it is passed to the manager.
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val first = load(activity) as TextElementModel
        assertEquals("Sale", first.content)
        // The detail's preview url is expected in the element's effect.
        assertEquals("https://cdn.example/777.png", first.effect)
        @Suppress("UNCHECKED_CAST")
        val materials = first.metaInfo["materials"] as List<Map<String, Any>>
        assertEquals(777L, materials.single()["id"])
        assertEquals("word", materials.single()["type"])

        var kept: Any? = null
        // Room rejects queries on the main thread by default, so the read runs on a joined worker.
        Thread { kept = PhotoEditDatabase.getInstance().markMaterialContentDao().queryById(777) }.apply { start(); join() }
        assertNotNull(kept)

        val second = load(activity)
        // Still one request after the second load, so that content came from the stored row.
        assertEquals(1, detailRequests.get())
        // Each load hands out a separate element with the same content.
        assertTrue(second !== first)
        assertEquals("Sale", (second as TextElementModel).content)
    }
}
