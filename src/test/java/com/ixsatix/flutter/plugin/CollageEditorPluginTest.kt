/*
 * Drives collage_editor methods over the native channel. Missing arguments must come back as
 * IllegalArgumentException errors, and save must be answered with its path. loadContent runs
 * against a loopback server that acts as both the material detail API and the picture host.
 */
package com.ixsatix.flutter.plugin

import com.idlefish.flutterboost.FlutterBoost
import com.ixsatix.damfs.DAMFSFileUtils
import com.ixsatix.module.ttxs.imageedit.common.data.BaseDataManager
import com.sun.net.httpserver.HttpServer
import config.AppConfigManager
import io.flutter.plugin.common.FlutterException
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.StandardMethodCodec
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import router.startApp
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress

/**
 * The collage editor's channel family: the plugin checks what Dart sends before the editor is asked.
 */
@RunWith(RobolectricTestRunner::class)
class CollageEditorPluginTest {

    /**
     * Returns the reply's error as "code: message", or null when the reply decoded without error.
     * It does not wait, so it only sees replies given during the call itself.
     */
    private fun errorOf(method: String, arguments: Map<String, Any?>): String? {
        var error: String? = null
        FlutterBoost.instance().engine.dartExecutor.handleMessageFromDart(
            "com.ixsatix.native.channel",
            StandardMethodCodec.INSTANCE.encodeMethodCall(MethodCall("collage_editor/$method", arguments))
        ) { reply ->
            try {
                StandardMethodCodec.INSTANCE.decodeEnvelope(reply!!)
            } catch (e: FlutterException) {
                error = "${e.code}: ${e.message}"
            }
        }
        return error
    }

    @Test
    fun callsWithoutTheirRequiredArgumentsAreAnsweredWithTheReason() {
        // Each case drops or empties one required argument and expects the plugin's own message
        // for it.
        assertEquals("IllegalArgumentException: empty filter id", errorOf("cacheMaterials", mapOf("filter_id" to "")))
        assertEquals("IllegalArgumentException: The 'materialId' can't be null.", errorOf("loadContent", mapOf("materialUpdateAt" to 1.0)))
        assertEquals("IllegalArgumentException: The 'materialUpdateAt' can't be null.", errorOf("loadContent", mapOf("materialId" to 3)))
        // An empty map is treated the same as a missing one.
        assertEquals("IllegalArgumentException: The 'materialIds' can't be null nor empty.", errorOf("hasMaterialCache", mapOf("materialIds" to mapOf<Int, Long>())))
    }

    @Test
    fun saveIsAnsweredWithTheSavedFileOnceTheSaveEnds() {
        startApp()
        // callFromDart runs the main looper for up to 10 s, so a save that finishes later is still
        // answered.
        val answer = callFromDart("collage_editor/save", mapOf("path" to "/sdcard/collage.png", "materialId" to 3, "materialIds" to "3"))
        assertEquals("/sdcard/collage.png", answer.value)
    }

    @Test
    fun loadContentDownloadsTheMaterialsPictureAndAnswersItsContentOrTheFailure() {
        val picture = byteArrayOf(7, 8, 9)
        val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        val host = "http://localhost:${server.address.port}"
        // Material 901's sticker is served; 902's is missing (404).
        server.createContext("/") { exchange ->
            val path = exchange.requestURI.path
            // Only paths of the form /v3/bp/cms/materials/<id>/check-detail match, and the
            // captured id becomes the material.
            val material = Regex("/v3/bp/cms/materials/(\\d+)/check-detail").find(path)?.groupValues?.get(1)
            // The model points back at this server; for material 901 that gives
            // $host/sticker-901.png.
            val model = """{"model":{"type":"image","url":"$host/sticker-$material.png","width":100,"height":100}}"""
            val body = when {
                // content holds the model as a quoted JSON string, so it nests as a string value
                // rather than as an object.
                material != null -> """{"id":$material,"type":"sticker","updated_at":100,"content":${org.json.JSONObject.quote(model)}}""".toByteArray()
                path == "/sticker-901.png" -> picture
                else -> null
            }
            // A length of -1 tells HttpServer that a 404 has no body.
            exchange.sendResponseHeaders(if (body != null) 200 else 404, body?.size?.toLong() ?: -1)
            exchange.responseBody.use { out -> body?.let { out.write(it) } }
        }
        server.start()
        // The original API base is kept so that finally can restore it for the tests that run
        // later.
        val api = AppConfigManager.getInstance().getConfig().api
        try {
            startApp()
            // Pointing the API base at the loopback server sends the material detail requests
            // there.
            AppConfigManager.getInstance().getConfig().api = host
            // The material manager takes the API base when it is made: one that an earlier test made is dropped.
            (BaseDataManager::class.java.getDeclaredField("mInstanceMap").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()

            // For material 901 both the detail and the picture are served, so the reply carries
            // the content and the picture is stored locally.
            val loaded = callFromDart("collage_editor/loadContent", mapOf("materialId" to 901, "materialUpdateAt" to 100.0))
            assertEquals(null, loaded.error)
            assertTrue((loaded.value as? String).orEmpty().contains("$host/sticker-901.png"))
            // getLocalPathIfExists maps the picture URL to its stored file, and !! fails the test
            // if nothing was stored.
            assertArrayEquals(picture, File(DAMFSFileUtils.getLocalPathIfExists("$host/sticker-901.png")!!).readBytes())

            val missing = callFromDart("collage_editor/loadContent", mapOf("materialId" to 902, "materialUpdateAt" to 100.0))
            // For material 902 the detail is served but the picture returns 404, and the reply is
            // the RuntimeException onDownloadFailure.
            assertEquals("RuntimeException: onDownloadFailure", missing.error)
        } finally {
            AppConfigManager.getInstance().getConfig().api = api
            server.stop(0)
        }
    }
}
