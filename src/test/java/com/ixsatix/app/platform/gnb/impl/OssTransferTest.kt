package com.ixsatix.app.platform.gnb.impl

import android.os.Looper
import app.bridge2.BridgeDispatcher
import app.event.EventMessage
import com.ixsatix.foundations.framework.application.IxsatixApplication
import com.ixsatix.rustlib.RustConfigManager
import com.ixsatix.rustlib.RustLibManager
import com.ixsatix.rustlib.mobile.UniffiLib
import com.ixsatix.rustlib.mobile.uniffiCallbackInterfaceGDOSSCallback
import com.sun.net.httpserver.HttpServer
import config.AppConfigManager
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import router.startApp
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

/**
 * GNB_upload and GNB_download keys, as the web view's bridge sends them, reach the native core's object storage: an
 * upload asks the API server (a server on this machine) for the file's token and puts the file to the token's
 * endpoint; a download gets a URL into a local file.
 */
@RunWith(RobolectricTestRunner::class)
class OssTransferTest {

    private lateinit var server: HttpServer
    private lateinit var api: String
    private val seen = CopyOnWriteArrayList<String>()
    private val put = CopyOnWriteArrayList<ByteArray>()
    private val putArrived = CountDownLatch(1)
    private var putGate = CountDownLatch(0)
    private val bytes = byteArrayOf(7, 0, 1, 2, 3, 127, -1)

    @Before
    fun startServer() {
        startApp()
        // A test of another graphics mode runs in a second Robolectric sandbox, whose own copy of the bindings hands the one
        // native core of this JVM its callback table; this sandbox's table goes back in, as the process's only one does.
        uniffiCallbackInterfaceGDOSSCallback.register(UniffiLib.INSTANCE)
        server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        server.executor = Executors.newCachedThreadPool()
        val port = server.address.port
        server.createContext("/") { exchange ->
            val body = exchange.requestBody.readBytes()
            seen += "${exchange.requestMethod} ${exchange.requestURI} ${exchange.requestHeaders.getFirst("x-oss-security-token")}"
            val answer = when (exchange.requestMethod) {
                "POST" -> ("{\"upload_rule\":{\"endpoint\":\"http://localhost:$port\",\"bucket\":\"b\",\"save_path\":\"p/a.png\"," +
                    "\"final_url\":\"http://cdn.test/p/a.png\"},\"token_info\":{\"security_token\":\"t\",\"access_key_id\":\"k\"," +
                    "\"access_key_secret\":\"s\"}}").toByteArray()
                "PUT" -> ByteArray(0).also { put += body; putArrived.countDown(); putGate.await(20, TimeUnit.SECONDS) }
                else -> if (exchange.requestURI.path == "/files/a.bin") bytes else null
            }
            exchange.sendResponseHeaders(if (answer == null) 404 else 200, if (answer == null || answer.isEmpty()) -1 else answer.size.toLong())
            exchange.responseBody.use { out -> answer?.let { out.write(it) } }
        }
        server.start()
        val config = AppConfigManager.getInstance().getConfig()
        api = config.api
        config.api = "http://localhost:$port/"
        RustLibManager.updateConfig(RustConfigManager.toRustConfig(config, false))
    }

    @After
    fun stopServer() {
        val config = AppConfigManager.getInstance().getConfig()
        config.api = api
        // The native core keeps its config for the process: later tests get the app's API host back.
        RustLibManager.updateConfig(RustConfigManager.toRustConfig(config, false))
        putGate.countDown()
        server.stop(0)
        // What the transfer's thread posted to the main thread (EventBus's main-thread delivery) runs before this test's
        // looper is reset, or that delivery would stay stuck for the tests after it.
        repeat(10) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    private fun call(key: String, params: Map<String, Any?>): Map<String, Any?> {
        var answer: Map<String, Any?>? = null
        assertTrue(BridgeDispatcher.dispatch(key, params) { answer = it })
        waitUntil { answer != null }
        return answer ?: throw AssertionError("$key got no answer")
    }

    private fun waitUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    private fun file() = File(IxsatixApplication.getContext().cacheDir, "a.png").apply { writeBytes(bytes) }

    @Test
    fun anUploadPutsTheFileWhereItsTokenSaysAndAnswersItsUrl() {
        val answer = call("GNB_upload/uploadFile", mapOf("filePath" to file().path, "fileKey" to "avatar"))

        assertEquals("success", answer["status"])
        assertEquals("http://cdn.test/p/a.png", (answer["data"] as Map<*, *>)["fileUrl"])
        assertEquals(listOf("POST /api/oss/upload/token?filename=a.png null", "PUT /b/p/a.png t"), seen)
        assertArrayEquals(bytes, put.single())
    }

    @Test
    fun aDownloadGetsTheUrlIntoALocalFileAndAMissingFileFails() {
        val base = "http://localhost:${server.address.port}/files/"
        val answer = call("GNB_download/downloadFile", mapOf("fileUrl" to base + "a.bin"))

        assertEquals("success", answer["status"])
        assertArrayEquals(bytes, File((answer["data"] as Map<*, *>)["filePath"] as String).readBytes())
        val missing = call("GNB_download/downloadFile", mapOf("fileUrl" to base + "gone.bin"))
        assertEquals("failure", missing["status"])
        assertEquals("download failed: HTTP 404", missing["message"])
    }

    class Events {
        val states = CopyOnWriteArrayList<String>()

        @Subscribe
        fun on(event: EventMessage) {
            states += event.message
        }
    }

    @Test
    fun anUploadTaskAnswersItsIdAndItsCancelStopsIt() {
        putGate = CountDownLatch(1)
        val events = Events().also { EventBus.getDefault().register(it) }
        try {
            val started = call("GNB_upload/startUploadTask", mapOf("filePath" to file().path, "fileKey" to "avatar"))
            val taskId = (started["data"] as Map<*, *>)["taskId"] as String
            assertTrue(putArrived.await(20, TimeUnit.SECONDS))

            assertEquals("success", call("GNB_upload/cancelUploadTask", mapOf("taskId" to taskId))["status"])
            putGate.countDown()
            waitUntil { events.states.any { "\"state\":4" in it } }
            val cancelled = events.states.last()
            assertTrue(cancelled, "upload.uploadTaskStateChanged" in cancelled && "\"taskId\":\"$taskId\"" in cancelled && "\"state\":4" in cancelled)
            // A task that has ended can no longer be cancelled.
            assertEquals("failure", call("GNB_upload/cancelUploadTask", mapOf("taskId" to taskId))["status"])
        } finally {
            EventBus.getDefault().unregister(events)
        }
    }
}
