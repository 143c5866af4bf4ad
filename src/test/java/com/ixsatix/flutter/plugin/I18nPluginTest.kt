package com.ixsatix.flutter.plugin

import com.ixsatix.rustlib.RustLocaleManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A locale that Dart sets reaches the native core too. */
@RunWith(RobolectricTestRunner::class)
class I18nPluginTest {

    @Test
    fun setLocalSwitchesTheNativeCoresLocale() {
        startApp()
        callFromDart("i18n/setLocal", mapOf("lang" to "en", "country" to "US"))
        assertEquals(true, callFromDart("i18n/setLocal", mapOf("lang" to "ja", "country" to "JP")).value)
        assertEquals("ja-JP", RustLocaleManager.getLocale())
    }
}
