package com.ixsatix.flutter.plugin

import com.idlefish.flutterboost.FlutterBoost
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.StandardMethodCodec
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

/**
 * The material channel family: a filter request goes to the filter API, which refuses to touch the
 * network before the user agreed to the privacy policy, so the call stays unanswered.
 */
@RunWith(RobolectricTestRunner::class)
class MaterialPluginTest {

    @Test
    fun filtersAreNotRequestedBeforePrivacyConsent() {
        var replied = false
        FlutterBoost.instance().engine.dartExecutor.handleMessageFromDart(
            "com.ixsatix.native.channel",
            StandardMethodCodec.INSTANCE.encodeMethodCall(MethodCall("material/fetchMaterialFilters", mapOf("position" to 4)))
        ) { replied = true }

        assertFalse(replied)
        assertEquals(1, ShadowLog.getLogsForTag("IxsatixManager").size)
    }
}
