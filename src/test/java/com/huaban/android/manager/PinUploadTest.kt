package com.huaban.android.manager

import android.os.Looper
import app.bridge2.BridgeDispatcher
import com.sun.net.httpserver.HttpServer
import config.AppConfigManager
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Pin upload as a page asks for it (GNB_huabanUpload), to the API server that the config names: here one on this machine. */
@RunWith(RobolectricTestRunner::class)
class PinUploadTest {

    companion object {
        private val requests = mutableListOf<String>()
        private var answer = ""
        private lateinit var server: HttpServer
        private var api = ""

        // The upload manager reads the API address once a process, so the tests share one server.
        @BeforeClass
        @JvmStatic
        fun startServer() {
            server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
            server.createContext("/") { exchange ->
                requests += "${exchange.requestMethod} ${exchange.requestURI} " + exchange.requestBody.readBytes().toString(Charsets.ISO_8859_1)
                val body = answer.toByteArray()
                exchange.sendResponseHeaders(200, body.size.toLong())
                exchange.responseBody.use { it.write(body) }
            }
            server.start()
            api = AppConfigManager.getInstance().getConfig().huabanAPi
            AppConfigManager.getInstance().getConfig().huabanAPi = "http://127.0.0.1:${server.address.port}/"
        }

        @AfterClass
        @JvmStatic
        fun stopServer() {
            AppConfigManager.getInstance().getConfig().huabanAPi = api
            server.stop(0)
        }
    }

    /**
     * Each file's state event goes to the main thread's subscribers through EventBus's one main poster; delivered
     * now, before Robolectric empties the looper, so that the poster does not stay waiting for a message it dropped.
     */
    @After
    fun deliverStateEvents() {
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Suppress("UNCHECKED_CAST")
    private fun upload(content: String): Map<String, Any?> {
        val image = File(RuntimeEnvironment.getApplication().cacheDir, "pin.png").apply { writeText(content) }
        val done = CountDownLatch(1)
        var reply: Map<String, Any?>? = null
        val params = mapOf("params" to listOf(mapOf("asset_id" to "a1", "path" to image.path, "type" to "image/png")))
        assertTrue(BridgeDispatcher.dispatch("GNB_huabanUpload/uploadFiles", params) { reply = it; done.countDown() })
        assertTrue("no upload result", done.await(20, TimeUnit.SECONDS))
        val results = (reply!!["data"] as Map<String, Any?>)["result"] as List<Map<String, Any?>>
        return results.single()
    }

    @Test
    fun imageIsPostedToTheApiAndItsAnswerHandedBack() {
        answer = """{"id":7,"key":"k7"}"""

        val result = upload("pin-bytes")

        assertEquals(0, (result["state"] as Number).toInt())
        assertEquals("k7", (result["extra"] as Map<*, *>)["key"])
        val request = requests.last()
        assertTrue(request, request.startsWith("POST /upload ") && request.contains("pin-bytes"))
    }

    @Test
    fun anErrorAnswerFailsTheUploadWithItsMessage() {
        answer = """{"err":403,"msg":"denied"}"""

        val result = upload("other")

        assertEquals(1, (result["state"] as Number).toInt())
        assertEquals("Upload failed: denied", result["fail_reason"])
    }
}
