package com.ixsatix.flutter.plugin

import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The APM reports Dart sends are handed on and answered, so Dart's awaits end. */
@RunWith(RobolectricTestRunner::class)
class APMPluginTest {

    @Test
    fun errorAndStartupReportsAreAnswered() {
        startApp()
        val properties = mapOf("page_name" to "vip", "location" to "home", "duration" to 120L, "state" to 1)
        assertTrue(callFromDart("apm/reportError", mapOf("module" to "pay", "properties" to properties)).replied)
        assertTrue(callFromDart("apm/reportStartup", mapOf("module" to "pay", "properties" to properties)).replied)
    }
}
