package com.ixsatix.flutter.plugin

import com.idlefish.flutterboost.FlutterBoost
import io.flutter.plugin.common.FlutterException
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.StandardMethodCodec
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

/**
 * The material channel family: a filter request goes to the filter API, which refuses to touch the
 * network before the user agreed to the privacy policy, so the call is answered as an error.
 */
@RunWith(RobolectricTestRunner::class)
class MaterialPluginTest {

    @Test
    fun filtersAreNotRequestedBeforePrivacyConsent() {
        var answer: Any? = null
        FlutterBoost.instance().engine.dartExecutor.handleMessageFromDart(
            "com.ixsatix.native.channel",
            StandardMethodCodec.INSTANCE.encodeMethodCall(MethodCall("material/fetchMaterialFilters", mapOf("position" to 4)))
        ) { reply -> answer = runCatching { StandardMethodCodec.INSTANCE.decodeEnvelope(reply!!) }.exceptionOrNull() }

        assertTrue(answer is FlutterException)
        assertEquals(1, ShadowLog.getLogsForTag("IxsatixManager").size)
    }
}
