/*
 * Points the app's API base at a small HTTP server on loopback, then loads the filter tree through
 * the FilterDataManager singleton. The server answers the filter tree and one material search,
 * records every request path with its query, and returns an empty array for anything else. The
 * test polls the main looper until the network results are delivered. It then checks the merged
 * lists, the single search request, and the copy written to the key-value store. The real API base
 * is restored after each test.
 */
package com.ixsatix.module.ttxs.imageedit.common.data

import android.os.Looper
import app.common.storage.KeyValueStore
import com.huaban.android.manager.PrivacyPolicyHelper
import com.ixsatix.foundations.framework.application.IxsatixApplication
import com.sun.net.httpserver.HttpServer
import config.AppConfigManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The editor's effect filters: the filter tree comes from the API server (on this machine), each
 * effect type with a sub-filter gets its list, shown after the built-in entries and kept for the
 * next start; a type without sub-filters asks for nothing and keeps its built-in entry.
 */
@RunWith(RobolectricTestRunner::class)
class FilterDataManagerTest {

    /**
     * The server and the request log are shared by every test in the process.
     */
    companion object {
        /**
         * The handler runs on the server's own thread while the test reads the list, so a
         * copy-on-write list is used.
         */
        val queries = CopyOnWriteArrayList<String>()
        /**
         * Text effects (12) has children 34 and 35. Mask (20) has an empty child list, and 21 has
         * no config at all.
         */
        private const val filters = """[{"id":12,"name":"Text","config":{"type":"text_effect"},"children":[{"id":34,"name":"Glow"},{"id":35}]},
            {"id":20,"name":"Mask","config":{"type":"image_mask"},"children":[]},{"id":21,"name":"Other"}]"""
        /**
         * The only text effect the search returns, named Neon.
         */
        private const val textEffects = """[{"id":501,"type":"text_effect","title":"Neon","preview":{"url":"https://cdn.example/neon.png"}}]"""

        /** One server for the process: the API keeps the base URL of its first use. */
        val server: HttpServer by lazy {
            // Port 0 lets the system pick a free port on loopback. setUp reads the chosen port
            // from the address.
            HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
                createContext("/") { exchange ->
                    val path = exchange.requestURI.path
                    // A request without a query is logged as "path?null", because Kotlin turns a
                    // null into that text when joining strings.
                    queries += path + "?" + exchange.requestURI.query
                    val body = when (path) {
                        "/v3/cms/filters" -> filters
                        "/v3/bp/cms/materials/editor-search" -> textEffects
                        else -> "[]"
                    }.toByteArray()
                    // The exact body length is sent as the content length before the body is
                    // written.
                    exchange.sendResponseHeaders(200, body.size.toLong())
                    exchange.responseBody.use { it.write(body) }
                }
                start()
            }
        }
    }

    /**
     * The configured API base, kept so tearDown can put it back.
     */
    private lateinit var api: String

    @Before
    fun setUp() {
        api = AppConfigManager.getInstance().getConfig().api
        // Every API call now goes to the local server.
        AppConfigManager.getInstance().getConfig().api = "http://localhost:${server.address.port}"
        PrivacyPolicyHelper.saveAgreement(IxsatixApplication.getContext())
    }

    @After
    fun tearDown() {
        AppConfigManager.getInstance().getConfig().api = api
    }

    /**
     * Runs the main looper and sleeps 10 ms per round, for up to 20 s. It returns quietly on
     * timeout, so the assertions after it report the failure.
     */
    private fun idleUntil(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 20_000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    @Test
    fun effectListsComeFromTheFilterTreeAfterTheBuiltInEntries() {
        val manager = FilterDataManager.getInstance()
        manager.loadFilters()
        // Four entries means three built-in entries plus Neon.
        idleUntil { manager.getMarkFilterDetailsByType("text_effect")!!.size == 4 }

        val textEffects = manager.getMarkFilterDetailsByType("text_effect")!!
        assertEquals(4, textEffects.size)
        assertEquals("Neon", textEffects[3].title)
        // The list of a type is asked for by "parent,first child".
        assertTrue(queries.toString(), queries.any { it.startsWith("/v3/bp/cms/materials/editor-search?") && it.contains("filter_id=12,34") })
        // Exactly one search is made: Mask has no children and 21 has no type, so neither asks for
        // a list.
        assertEquals(1, queries.count { it.startsWith("/v3/bp/cms/materials/editor-search?") })
        // Mask keeps only its built-in KEY_NONE entry.
        assertEquals(listOf(FilterDataManager.KEY_NONE), manager.getMarkFilterDetailsByType("image_mask")!!.map { it.title })

        val store = KeyValueStore.get("FilterDataManager")
        // The saved copy is written separately from the list update, so the test waits for it as
        // well.
        idleUntil { store.getString("text_effect", null) != null }
        assertTrue(store.getString("text_effect", null)!!.contains("Neon"))
    }
}
