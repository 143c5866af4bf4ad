/*
 * Tests the network/request call on the native channel end to end, against a loopback HttpServer
 * that is started before each test. For every request, the server records the method, URI and
 * X-Trace header, the Cache-Control header and the body into three lists. It answers /v1/items
 * with 200 and a JSON body, answers every other path with 404, and adds an X-Pagination header to
 * both. startServer points the config's api address at that server, and stopServer restores the
 * saved one. callFromDart delivers an encoded call as if Dart sent it, then pumps the main looper
 * until the reply arrives or 20 s pass.
 */
package com.ixsatix.flutter.plugin

import android.net.ConnectivityManager
import android.os.Looper
import com.idlefish.flutterboost.FlutterBoost
import com.ixsatix.foundations.framework.application.IxsatixApplication
import com.sun.net.httpserver.HttpServer
import config.AppConfigManager
import io.flutter.plugin.common.FlutterException
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.StandardMethodCodec
import org.json.JSONObject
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
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/**
 * The network channel family: a request from Dart goes through gdhttp's interceptor chain and the
 * native client to a server on this machine, which the config's API address points at.
 */
@RunWith(RobolectricTestRunner::class)
class NetworkPluginTest {

    /**
     * Created in startServer and stopped in stopServer, so each test gets its own server.
     */
    private lateinit var server: HttpServer
    /**
     * The config's api address before the test; stopServer writes it back.
     */
    private lateinit var api: String
    /**
     * One entry per request, as "METHOD URI X-Trace". The last part is the text null when the
     * header is absent, as in "POST /v1/missing null".
     */
    private val seen = mutableListOf<String>()
    /**
     * The raw Cache-Control value of each request, or null when the request has none.
     */
    private val cacheControl = mutableListOf<String?>()
    /**
     * Each request body decoded as UTF-8; a request without a body gives "", which the delete test
     * expects.
     */
    private val bodies = mutableListOf<String>()

    @Before
    fun startServer() {
        // Port 0 lets the system choose a free port, which is read back from server.address when
        // the api address is built.
        server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        server.createContext("/") { exchange ->
            seen += "${exchange.requestMethod} ${exchange.requestURI} ${exchange.requestHeaders.getFirst("X-Trace")}"
            cacheControl += exchange.requestHeaders.getFirst("Cache-Control")
            bodies += exchange.requestBody.readBytes().toString(Charsets.UTF_8)
            // Only the exact path /v1/items counts as found. The query is not part of path, so
            // /v1/items?q=cat still matches.
            val found = exchange.requestURI.path == "/v1/items"
            val body = (if (found) "{\"items\":[1,2]}" else "{\"code\":404}").toByteArray()
            // Added to both the 200 and the 404 answer; the first test reads its next value 2 back
            // from the answer's page object.
            exchange.responseHeaders.add("X-Pagination", "{\"next\":2}")
            // The body length is passed up front, so the server sends a fixed-length body rather
            // than a chunked one.
            exchange.sendResponseHeaders(if (found) 200 else 404, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
        api = AppConfigManager.getInstance().getConfig().api
        // The base ends in a slash, yet "v1/items" and "/v1/items" both reach the server as
        // /v1/items, as the tests expect.
        AppConfigManager.getInstance().getConfig().api = "http://localhost:${server.address.port}/"
    }

    @After
    fun stopServer() {
        // Restored before the server stops, undoing startServer in reverse order.
        AppConfigManager.getInstance().getConfig().api = api
        server.stop(0)
    }

    private fun callFromDart(method: String, arguments: Any?): Any? {
        // Counted down once by the reply callback; the wait loop below polls it.
        val latch = CountDownLatch(1)
        var answer: Any? = null
        FlutterBoost.instance().engine.dartExecutor.handleMessageFromDart(
            "com.ixsatix.native.channel",
            StandardMethodCodec.INSTANCE.encodeMethodCall(MethodCall(method, arguments))
        ) { reply ->
            answer = try {
                // A null reply leaves answer null. decodeEnvelope returns the success value, or
                // throws FlutterException for an error envelope.
                reply?.let { StandardMethodCodec.INSTANCE.decodeEnvelope(it) }
            } catch (e: FlutterException) {
                // The error is returned, not thrown, so a test can check its code, as the 404 test
                // does with "404".
                e
            }
            latch.countDown()
        }
        // The answer comes back on the main thread, so its queue runs while the test waits.
        val deadline = System.currentTimeMillis() + 20_000
        // Each pass waits up to 20 ms and then runs the main looper's queued tasks; the loop ends
        // on the reply or at the 20 s deadline.
        while (!latch.await(20, TimeUnit.MILLISECONDS) && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
        }
        // Fails when the deadline passed with no reply, so a missing reply cannot pass as a null
        // answer.
        assertTrue(latch.count == 0L)
        return answer
    }

    @Test
    fun requestReachesTheServerAndAnswersWithPageAndData() {
        val answer = callFromDart(
            "network/request",
            mapOf("method" to "get", "url" to "v1/items", "headers" to mapOf("X-Trace" to "t-1"), "query" to mapOf("q" to "cat"))
        )

        // Lowercase get is sent as GET, the query map becomes ?q=cat, and X-Trace reaches the
        // server as t-1.
        assertEquals(listOf("GET /v1/items?q=cat t-1"), seen)
        // The answer is a JSON string that holds the X-Pagination header under page and the
        // response body under data.
        val json = JSONObject(answer as String)
        assertEquals(2, json.getJSONObject("page").getInt("next"))
        assertEquals(2, json.getJSONObject("data").getJSONArray("items").getInt(1))
    }

    @Test
    fun serverErrorReachesDartAsAnErrorWithItsCode() {
        // This call uses path and params instead of url and query; for POST, the params become a
        // JSON body.
        val answer = callFromDart("network/request", mapOf("method" to "POST", "path" to "/v1/missing", "params" to mapOf("a" to 1)))

        assertEquals(listOf("POST /v1/missing null"), seen)
        assertEquals(listOf("{\"a\":1}"), bodies)
        assertEquals("404", (answer as FlutterException).code)
    }

    @Test
    fun deleteSendsItsParamsInTheQuery() {
        // For DELETE, the params go into the query string and the body stays empty.
        callFromDart("network/request", mapOf("method" to "delete", "path" to "v1/items", "params" to mapOf("id" to 7)))

        assertEquals(listOf("DELETE /v1/items?id=7 null"), seen)
        assertEquals(listOf(""), bodies)
    }

    @Test
    fun offlineRequestWithCacheControlAsksOnlyForACachedAnswer() {
        // With no active network, the app sees itself as offline.
        val connectivity = IxsatixApplication.getContext().getSystemService(ConnectivityManager::class.java)
        shadowOf(connectivity).setActiveNetworkInfo(null)

        callFromDart("network/request", mapOf("method" to "GET", "url" to "/v1/items", "headers" to mapOf("Cache-Control" to "max-age=60")))

        // single() also requires exactly one request. That request carries the offline
        // Cache-Control value, not the max-age=60 that the call asked for.
        assertEquals("public, only-if-cached, max-age=86400", cacheControl.single())
    }
}
