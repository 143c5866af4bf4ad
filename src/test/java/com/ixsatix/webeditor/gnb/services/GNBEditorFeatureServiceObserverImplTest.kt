/*
 * Sends GNB_editorFeature keys through BridgeDispatcher using PNG files written to the cache
 * directory, and checks the replies. call polls the main looper every 20 ms for up to 10 s, so it
 * also covers handlers that answer from a background thread or from a posted task. The tests
 * splice images into one exported PNG and check that an AIGC label survives the splice. They also
 * check that bad paths are refused and that the erasure page is answered from a message sent on
 * FlutterBoost's engine.
 */
package com.ixsatix.webeditor.gnb.services

import android.graphics.Bitmap
import android.os.Looper
import aigc.metadata.XmpMetadata
import app.bridge2.BridgeDispatcher
import com.ixsatix.foundations.sdk.json.JsonHelper
import com.idlefish.flutterboost.FlutterBoost
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.StandardMethodCodec
import metadata.ImageMetadata
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/**
 * GNB_editorFeature keys reach the web editor's observer that the app's start registers, and its
 * answer goes back through the key's callback.
 */
@RunWith(RobolectricTestRunner::class)
class GNBEditorFeatureServiceObserverImplTest {

    private fun call(key: String, params: Map<String, Any?>): Map<String, Any?> {
        var answer: Map<String, Any?>? = null
        assertTrue(BridgeDispatcher.dispatch(key, params) { answer = it })
        val end = System.currentTimeMillis() + 10_000
        while (answer == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        return answer ?: throw AssertionError("$key got no answer")
    }

    /**
     * Writes a blank ARGB_8888 bitmap of the given size as a PNG at quality 100, overwriting any
     * file of that name, and returns its absolute path.
     */
    private fun png(name: String, width: Int, height: Int): String {
        val file = File(RuntimeEnvironment.getApplication().cacheDir, name)
        file.outputStream().use { Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file.absolutePath
    }

    @Test
    fun imagesAreSplicedIntoOneExportedFile() {
        // Each entry of paths is either a JSON array string of paths or a single path; here a and
        // b share the first entry and c forms the second.
        val row = "[\"${png("a.png", 20, 10)}\",\"${png("b.png", 30, 16)}\"]"
        val answer = call("GNB_editorFeature/spliceAndExport", mapOf("paths" to listOf(row, png("c.png", 40, 8))))
        assertEquals("success", answer["status"])
        val path = (answer["data"] as Map<*, *>)["path"] as String
        assertTrue(path.endsWith(".png") && File(path).length() > 0)
    }

    @Test
    fun aLabelledImageSplicesIntoAFileCarryingItsLabel() {
        val label = mapOf("Label" to "1", "ContentProducer" to "huaban & co", "ProduceID" to "<7>")
        val labelled = png("labelled.png", 20, 10)
        // writeMetadata must succeed, or the label check after the splice would prove nothing.
        assertTrue(ImageMetadata.writeMetadata(labelled, label, "png"))

        val answer = call("GNB_editorFeature/spliceAndExport", mapOf("paths" to listOf(labelled, png("plain.png", 20, 6))))
        assertEquals("success", answer["status"])
        val path = (answer["data"] as Map<*, *>)["path"] as String
        // readMetadata returns the label under the AIGC key, equal to the map that was written.
        assertEquals(label, ImageMetadata.readMetadata(path)["AIGC"])
        // The label is in the file's XMP packet (an iTXt chunk), not only in its EXIF.
        assertEquals(JsonHelper.getInstance().toJson(label), XmpMetadata.readXmp(path))
        // ISO-8859-1 maps each byte to one char, so the PNG chunk type and the XMP keyword can be
        // found as text.
        assertTrue(String(File(path).readBytes(), Charsets.ISO_8859_1).contains("iTXtXML:com.adobe.xmp"))
    }

    @Test
    fun badPathsAreRefused() {
        // An empty JSON array is a format error, a path that does not exist gets a different
        // message, and openPreviewPage with no paths gets a third.
        assertEquals("路径格式错误", call("GNB_editorFeature/spliceAndExport", mapOf("paths" to listOf("[]")))["message"])
        assertEquals("资源路径不存在或包含非图片",
            call("GNB_editorFeature/spliceAndExport", mapOf("paths" to listOf("/no/such/file.png")))["message"])
        assertEquals("未传递路径", call("GNB_editorFeature/openPreviewPage", mapOf("paths" to emptyList<String>()))["message"])
    }

    @Test
    fun theErasurePageResultAnswersThePage() {
        var answer: Map<String, Any?>? = null
        // The reply waits on the erasure page, so it only arrives after the channel message below.
        assertTrue(BridgeDispatcher.dispatch("GNB_editorFeature/openErasurePage", mapOf("url" to "file:///a.png")) { answer = it })
        // What the erasure page's Dart side sends when it is done.
        FlutterBoost.instance().engine.dartExecutor.handleMessageFromDart("com.ixsatix.native.channel",
            StandardMethodCodec.INSTANCE.encodeMethodCall(MethodCall("notification/post",
                mapOf("event" to "erasure", "params" to mapOf("resultImageUrl" to "file:///a.png", "resultImagePath" to "/erased.png"))))) { }
        // One idle runs what the channel message posted; the reply then carries resultImagePath as
        // the url in its data.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("success", answer!!["status"])
        assertEquals("/erased.png", (answer!!["data"] as Map<*, *>)["url"])
    }
}
