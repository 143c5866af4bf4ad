package com.ixsatix.flutter.plugin

import com.idlefish.flutterboost.FlutterBoost
import io.flutter.plugin.common.FlutterException
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.StandardMethodCodec
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The collage editor's channel family: the plugin checks what Dart sends before the editor is asked.
 */
@RunWith(RobolectricTestRunner::class)
class CollageEditorPluginTest {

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
        assertEquals("IllegalArgumentException: empty filter id", errorOf("cacheMaterials", mapOf("filter_id" to "")))
        assertEquals("IllegalArgumentException: The 'materialId' can't be null.", errorOf("loadContent", mapOf("materialUpdateAt" to 1.0)))
        assertEquals("IllegalArgumentException: The 'materialUpdateAt' can't be null.", errorOf("loadContent", mapOf("materialId" to 3)))
        assertEquals("IllegalArgumentException: The 'materialIds' can't be null nor empty.", errorOf("hasMaterialCache", mapOf("materialIds" to mapOf<Int, Long>())))
    }

    @Test
    fun saveIsAnsweredWithTheSavedFileOnceTheSaveEnds() {
        startApp()
        val answer = callFromDart("collage_editor/save", mapOf("path" to "/sdcard/collage.png", "materialId" to 3, "materialIds" to "3"))
        assertEquals("/sdcard/collage.png", answer.value)
    }
}
