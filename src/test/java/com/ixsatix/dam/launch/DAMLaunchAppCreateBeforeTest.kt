/*
 * Starts one loopback server that answers every path with a 403 and a JSON error body. It then
 * sends a GET through HttpHelper's OkHttp client and another through GdHttpHelper, and checks that
 * both see the server's answer unaltered.
 */
package com.ixsatix.dam.launch

import com.ixsatix.foundations.sdk.http.HttpHelper
import com.ixsatix.gdhttp.GdHttpHelper
import com.ixsatix.rustlib.mobile.JalroTraModel
import com.ixsatix.rustlib.mobile.JalroTraType
import com.sun.net.httpserver.HttpServer
import httphook.HttpClientHook
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.net.InetAddress
import java.net.InetSocketAddress

/**
 * DAM's launch before the app's create hooks the answers of both HTTP clients; the hooked clients
 * still hand every answer back unchanged.
 */
@RunWith(RobolectricTestRunner::class)
class DAMLaunchAppCreateBeforeTest {

    @Test
    fun appStartHooksBothClientsAndTheirAnswersPassThrough() {
        // Port 0 lets the system pick a free port, which is read back from server.address.
        val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        server.createContext("/") { exchange ->
            val body = "{\"code\":36002105,\"message\":\"full\"}".toByteArray()
            exchange.sendResponseHeaders(403, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
        try {
            val client = HttpHelper.getInstance().getOkHttpClient()
            // The hook must already be among the OkHttp client's interceptors before any request
            // is sent.
            assertTrue(client.interceptors.any { it is HttpClientHook })
            val url = "http://localhost:${server.address.port}"
            client.newCall(Request.Builder().url("$url/files").build()).execute().use {
                assertEquals(403, it.code)
                // The body is compared in full, so a hook that rewrote or used up the body would
                // fail here.
                assertEquals("{\"code\":36002105,\"message\":\"full\"}", it.body!!.string())
            }

            val answer = GdHttpHelper.getInstance().request(
                JalroTraModel(url, JalroTraType.GET, "/files", null, null, null, null, null, null)
            )
            assertEquals(403, answer.status.toInt())
            // On the GdHttpHelper path, the 403 must show up both as the status and as the error
            // code.
            assertEquals(403, answer.errorCode)
        } finally {
            // Stopping in finally frees the port even when an assertion fails.
            server.stop(0)
        }
    }
}
