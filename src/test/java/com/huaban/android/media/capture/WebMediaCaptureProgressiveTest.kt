/*
 * Serves a small MP4-like payload over HTTPS on a loopback port and makes the JVM trust the
 * server's certificate through trust-store system properties. It then builds a progressive capture
 * descriptor, creates a task through the coordinator's manager and runs it on a worker thread. The
 * test checks that the task ends ready, that the video output holds exactly the served bytes and
 * that the cover file is not empty. It also checks that the request carried the user agent the
 * task was created with. The finally block restores the properties and stops the server whether or
 * not the run succeeds.
 */
package com.huaban.android.media.capture

import android.graphics.Bitmap
import com.huaban.android.media.capture.persistence.CaptureArtifactStore
import com.sun.net.httpserver.HttpsConfigurator
import com.sun.net.httpserver.HttpsServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.security.KeyStore
import java.util.concurrent.Executors
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowMediaMetadataRetriever

@RunWith(RobolectricTestRunner::class)
class WebMediaCaptureProgressiveTest {
    @Test
    fun progressiveVideoServedOverHttpsIsCapturedToOneFileWithCover() {
        // The same PKCS12 file is both the server's key store and, further down, the client's
        // trust store.
        val keyStoreFile = File(javaClass.getResource("/capture/localhost.p12")!!.toURI())
        val password = "capture".toCharArray()
        val keyStore = KeyStore.getInstance("PKCS12").apply { keyStoreFile.inputStream().use { load(it, password) } }
        val ssl = SSLContext.getInstance("TLS").apply {
            init(KeyManagerFactory.getInstance("SunX509").apply { init(keyStore, password) }.keyManagers, null, null)
        }
        // A 4-byte box size and an ftyp tag give the payload an MP4-style head, and 4096 filler
        // bytes follow. The whole array is later compared byte for byte with the captured video.
        val media = byteArrayOf(0, 0, 0, 24) + "ftypisom".toByteArray() + ByteArray(4096) { it.toByte() }
        var userAgent: String? = null
        // Port 0 lets the system pick a free port, which is read back from server.address.
        val server = HttpsServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        server.httpsConfigurator = HttpsConfigurator(ssl)
        server.createContext("/video.mp4") { exchange ->
            userAgent = exchange.requestHeaders.getFirst("User-Agent")
            exchange.responseHeaders.add("Content-Type", "video/mp4")
            exchange.sendResponseHeaders(200, media.size.toLong())
            exchange.responseBody.use { it.write(media) }
        }
        server.start()
        // The test's certificate is trusted in this test only.
        val trust = mapOf("javax.net.ssl.trustStore" to keyStoreFile.path, "javax.net.ssl.trustStoreType" to "PKCS12", "javax.net.ssl.trustStorePassword" to "capture")
        // Keeps each property's earlier value, or null where it was unset, so that finally can put
        // it back or clear it.
        val saved = trust.keys.associateWith { System.getProperty(it) }
        trust.forEach { (key, value) -> System.setProperty(key, value) }
        try {
            val base = "https://localhost:${server.address.port}"
            val descriptor = """{"schemaVersion":1,"resolverVersion":"1","site":"test","pageUrl":"$base/page","mediaFingerprint":"f1",
                "generation":1,"candidates":[{"candidateId":"c1","sourceType":"progressive","url":"$base/video.mp4","mimeType":"video/mp4",
                "isEncrypted":false,"isLive":false,"requiresCookie":false,"priority":0}]}"""
            val coordinator = startedCoordinator()
            // The app creates and runs tasks off the main thread (the bridge, WebMediaCaptureJobService).
            Executors.newSingleThreadExecutor().submit {
                val task = coordinator.manager.createTask(descriptor, "CaptureTest/1.0", "$base/page", CookieStore { null })
                // The store the coordinator was built with (one a process, maybe under an earlier test's files dir).
                val store = coordinator.javaClass.getDeclaredField("fileStore").apply { isAccessible = true }.get(coordinator) as CaptureArtifactStore
                val source = store.taskArtifactFile(task.taskId, "source/c1.mp4")
                // Gives the shadowed metadata retriever a 4x4 frame at time 0 for the source
                // file's path, so a frame is there when the cover is made.
                ShadowMediaMetadataRetriever.addFrame(source.absolutePath, 0L, Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888))

                // These assertions run on the worker, and get() on the future waits for them and
                // rethrows any failure wrapped in an ExecutionException.
                assertEquals("ready", coordinator.executeTask(task.taskId).state)
                val paths = coordinator.getTaskOutputPaths(task.taskId)!!
                assertArrayEquals(media, File(paths["videoPath"] as String).readBytes())
                assertTrue(File(paths["coverPath"] as String).length() > 0)
            }.get()
            // Read only after get() has returned, so the server handler has already set it.
            assertEquals("CaptureTest/1.0", userAgent)
        } finally {
            // Each property is cleared if it had no value before and reset to its earlier value
            // otherwise.
            saved.forEach { (key, value) -> if (value == null) System.clearProperty(key) else System.setProperty(key, value) }
            server.stop(0)
        }
    }
}
