package com.ixsatix.webeditor.gnb.services

import app.bridge2.BridgeDispatcher
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/**
 * GNB_editorDam keys reach the web editor's observer that the app's start registers, and its answer
 * goes back through the key's callback.
 */
@RunWith(RobolectricTestRunner::class)
class GNBEditorDamServiceObserverImplTest {

    private fun call(key: String, params: Map<String, Any?>): Map<String, Any?> {
        val latch = CountDownLatch(1)
        var answer: Map<String, Any?>? = null
        assertTrue(BridgeDispatcher.dispatch(key, params) { answer = it; latch.countDown() })
        assertTrue("$key got no answer", latch.await(5, TimeUnit.SECONDS))
        return answer!!
    }

    @Test
    fun localStateOfAWorkRecordIsAnswered() {
        val answer = call("GNB_editorDam/isWorkRecordInLocalDAMFS", mapOf("workId" to "0"))
        assertEquals("success", answer["status"])
        assertEquals(false, (answer["data"] as Map<*, *>)["isLocal"])
    }

    @Test
    fun workRecordWithoutIdIsRefused() {
        val answer = call("GNB_editorDam/fetchWorkRecord", mapOf("workId" to ""))
        assertEquals("failure", answer["status"])
        assertEquals("记录id为空", answer["message"])
    }
}
