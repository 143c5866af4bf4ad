package com.ixsatix.flutter.plugin

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Flutter's share/share goes the way GNB_share goes, and its outcome is Dart's answer. */
@RunWith(RobolectricTestRunner::class)
class SharePluginTest {

    @Test
    fun imagesSharedToAnAbsentWeChatAreAnsweredWithTheReason() {
        startApp()
        val answer = callFromDart("share/share", mapOf("platform" to 1, "scene" to "session", "images" to listOf("/sdcard/a.png")))
        assertEquals("-1: 微信未安装", answer.error)
    }
}
