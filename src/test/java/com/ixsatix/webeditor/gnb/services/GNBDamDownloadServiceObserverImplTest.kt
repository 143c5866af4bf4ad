/*
 * Sends a GNB_damDownload key through BridgeDispatcher and checks the answer. call requires
 * dispatch to return true and idles the main looper once. It fails if no answer has arrived by
 * then, so the handler has to answer within that one idle.
 */
package com.ixsatix.webeditor.gnb.services

import android.os.Looper
import app.bridge2.BridgeDispatcher
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * GNB_damDownload reaches the web editor's download observer that the app's start registers.
 */
@RunWith(RobolectricTestRunner::class)
class GNBDamDownloadServiceObserverImplTest {

    private fun call(key: String, params: Map<String, Any?>): Map<String, Any?> {
        var answer: Map<String, Any?>? = null
        assertTrue(BridgeDispatcher.dispatch(key, params) { answer = it })
        shadowOf(Looper.getMainLooper()).idle()
        return answer ?: throw AssertionError("$key got no answer")
    }

    @Test
    fun aDownloadOfANonVideoIsRefused() {
        // The media_type image/png is what makes this file not a video; the refusal comes back as
        // status failure with a message.
        val answer = call("GNB_damDownload/downloadVideoToAlbum",
            mapOf("params" to mapOf("file_url" to "http://127.0.0.1/a.png", "media_type" to "image/png", "add_ai_watermark" to false)))
        assertEquals("failure", answer["status"])
        assertEquals("不支持的视频格式", answer["message"])
    }
}
