/*
 * Tests that notification/post calls on the native channel become EventBus events. Between
 * register and unregister, the test instance itself is subscribed on the default bus and collects
 * every ErasureResultEvent and BalanceResultEvent it receives. post sends the encoded call and
 * ignores the reply. The assertions read the lists right after post with no waiting, so these
 * tests pass only if the events are delivered before post returns.
 */
package com.ixsatix.flutter.plugin

import com.idlefish.flutterboost.FlutterBoost
import com.ixsatix.module.common.events.balance.BalanceResultEvent
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.StandardMethodCodec
import material.result.ErasureResultEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The notification channel family: what Dart posts on the native channel becomes the app's events.
 */
@RunWith(RobolectricTestRunner::class)
class NotificationPluginTest {

    /**
     * Filled in posting order and compared element by element with assertEquals.
     */
    private val erasures = mutableListOf<ErasureResultEvent>()
    private val balances = mutableListOf<BalanceResultEvent>()

    @Subscribe
    fun onErasure(event: ErasureResultEvent) {
        erasures += event
    }

    @Subscribe
    fun onBalance(event: BalanceResultEvent) {
        balances += event
    }

    /**
     * Registered before and unregistered after each test, so the default bus keeps no subscriber
     * from an earlier test.
     */
    @Before
    fun register() = EventBus.getDefault().register(this)

    @After
    fun unregister() = EventBus.getDefault().unregister(this)

    /**
     * The reply callback is empty: these calls are checked only through the events they post.
     */
    private fun post(arguments: Map<String, Any?>) {
        FlutterBoost.instance().engine.dartExecutor.handleMessageFromDart(
            "com.ixsatix.native.channel",
            StandardMethodCodec.INSTANCE.encodeMethodCall(MethodCall("notification/post", arguments))
        ) { }
    }

    @Test
    fun erasurePageResultIsPostedAndAnEmptyOneFails() {
        post(mapOf("event" to "erasure", "params" to mapOf("resultImageUrl" to "https://a/b.png", "resultImagePath" to "/sdcard/b.png")))
        // Without params, the post yields a failed event with empty URL and path.
        post(mapOf("event" to "erasure"))

        assertEquals(listOf(ErasureResultEvent(true, "https://a/b.png", "/sdcard/b.png"), ErasureResultEvent(false, "", "")), erasures)
    }

    @Test
    fun finishedPaymentBecomesABalanceResultKeepingItsWorkId() {
        // 5_000_000_000 does not fit in an Int, so the codec carries it as a Long; the second call
        // replaces it with the Int 7.
        val params = mapOf(
            "usable" to true, "has_risk_materials" to false, "download_demo" to true, "has_purchased" to false,
            "has_product_buy_only" to false, "code" to 3, "has_only_pay_fonts" to false, "water_mark_type" to 1,
            "work_id" to 5_000_000_000L, "msg" to "ok"
        )
        post(mapOf("event" to "finish_payment", "params" to params))
        post(mapOf("event" to "finish_payment", "params" to params + ("work_id" to 7)))

        // Destructuring fails if fewer than two events arrived.
        val (first, second) = balances
        assertTrue(first.isUseable)
        assertTrue(first.isDownloadDemo)
        assertFalse(first.isHasPurchased)
        assertEquals(3, first.code)
        assertEquals(5_000_000_000L, first.workId)
        assertEquals("ok", first.msg)
        // The Int 7 from the second post still reaches workId, as 7L.
        assertEquals(7L, second.workId)
    }
}
