/*
 * Tests the shared/update and shared/all calls, and calls to unknown names, on the native channel.
 * callFromDart clears replied, sends the encoded call, and returns whatever the reply callback
 * decoded before the send returned. replied separates a null answer that was a real reply from a
 * reply that never came.
 */
package com.ixsatix.flutter.plugin

import com.idlefish.flutterboost.FlutterBoost
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.StandardMethodCodec
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * A plugin family answering the calls Dart sends on the native channel: FlutterBridgeLaunch hands
 * what BridgeDispatcher does not take to FallbackBridge, which finds the @FlutterCall method.
 */
@RunWith(RobolectricTestRunner::class)
class SharedPluginTest {

    /**
     * Reset on each call, so each assertion sees only that call's reply.
     */
    private var replied = false

    private fun callFromDart(method: String, arguments: Any?): Any? {
        var answer: Any? = null
        replied = false
        FlutterBoost.instance().engine.dartExecutor.handleMessageFromDart(
            "com.ixsatix.native.channel",
            StandardMethodCodec.INSTANCE.encodeMethodCall(MethodCall(method, arguments))
        ) { reply ->
            replied = true
            answer = reply?.let { StandardMethodCodec.INSTANCE.decodeEnvelope(it) }
        }
        return answer
    }

    @Test
    fun updateThenAllReturnsTheSharedParams() {
        // update answers true.
        assertEquals(true, callFromDart("shared/update", mapOf("page" to "home", "content_ids" to listOf(1, 2))))

        val all = callFromDart("shared/all", null) as Map<*, *>
        assertEquals("home", all["page"])
        // The numeric content_ids 1 and 2 come back as the strings "1" and "2".
        assertEquals(listOf("1", "2"), all["content_ids"])
    }

    @Test
    fun unknownModuleOrMethodIsNotImplemented() {
        // An unknown method in a known module and an unknown module both get a reply, and it
        // decodes to null.
        assertNull(callFromDart("shared/none", null))
        assertEquals(true, replied)
        assertNull(callFromDart("nomodule/all", null))
        assertEquals(true, replied)
    }
}
