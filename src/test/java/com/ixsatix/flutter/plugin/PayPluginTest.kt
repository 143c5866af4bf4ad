/*
 * Tests the pay/androidPay and apm/reportError calls sent on the native channel. The class
 * collects PayFailureEvent from the default EventBus between register and unregister. callFromDart
 * neither waits nor pumps the looper, so it returns a decoded reply only if one arrived before
 * handleMessageFromDart returned. Otherwise, or when the call is not implemented, it returns null.
 */
package com.ixsatix.flutter.plugin

import com.idlefish.flutterboost.FlutterBoost
import com.ixsatix.module.common.events.pay.PayFailureEvent
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.StandardMethodCodec
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

/**
 * The pay and apm plugin families answering what Dart sends on the native channel; the pay module
 * behind them answers unpaid.
 */
@RunWith(RobolectricTestRunner::class)
class PayPluginTest {

    /**
     * One entry per PayFailureEvent; a complete pay request yields exactly one.
     */
    private val failures = mutableListOf<PayFailureEvent>()

    @Subscribe
    fun onPayFailure(event: PayFailureEvent) {
        failures += event
    }

    @Before
    fun register() = EventBus.getDefault().register(this)

    @After
    fun unregister() = EventBus.getDefault().unregister(this)

    private fun callFromDart(method: String, arguments: Any?): Any? {
        var answer: Any? = null
        FlutterBoost.instance().engine.dartExecutor.handleMessageFromDart(
            "com.ixsatix.native.channel",
            StandardMethodCodec.INSTANCE.encodeMethodCall(MethodCall(method, arguments))
        ) { reply -> answer = reply?.let { StandardMethodCodec.INSTANCE.decodeEnvelope(it) } }
        return answer
    }

    @Test
    fun payRequestEndsUnpaid() {
        callFromDart("pay/androidPay", mapOf("buy_type" to 2, "trace_info" to mapOf<String, Any>(), "skus" to listOf(mapOf("sku" to "s-1"))))

        // The buy_type 2 sent by Dart comes back as the failure event's type.
        assertEquals(2, failures.single().type)
    }

    @Test
    fun payWithoutItsRequiredArgumentsIsNotImplemented() {
        // Without skus, the call is answered as not implemented, which decodes to null, and no
        // failure event is posted.
        assertNull(callFromDart("pay/androidPay", mapOf("buy_type" to 2, "trace_info" to mapOf<String, Any>())))
        assertTrue(failures.isEmpty())
    }

    @Test
    fun apmErrorReportTakesOnlyALongStartTime() {
        callFromDart("apm/reportError", mapOf("module" to "pay", "properties" to mapOf("page_name" to "vip", "startup_timestamp" to 5_000_000_000L)))
        // The same report with startup_timestamp as the Int 7, not a Long.
        callFromDart("apm/reportError", mapOf("module" to "pay", "properties" to mapOf("page_name" to "vip", "startup_timestamp" to 7)))

        // Reports are read from the ShadowPayBridge log tag. Each one joins module and page name,
        // then two spaces, then the start time.
        val reports = ShadowLog.getLogsForTag("ShadowPayBridge").map { it.msg }
        // The Long 5000000000 is reported as it is, and the Int 7 is reported as 0.
        assertEquals(listOf("pay page error: pay vip  5000000000", "pay page error: pay vip  0"), reports)
    }
}
