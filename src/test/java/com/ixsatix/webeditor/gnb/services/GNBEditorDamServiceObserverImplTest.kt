/*
 * Sends GNB_editorDam keys through BridgeDispatcher and checks the status, message and data of
 * each reply. call waits up to 5 s on a latch, so it works for answers given from any thread. The
 * fetch test instead points the app config's API base at a local works server and records privacy
 * consent. It then polls the main looper for up to 15 s, and afterwards it restores the API base
 * and stops the server.
 */
package com.ixsatix.webeditor.gnb.services

import android.os.Looper
import app.bridge2.BridgeDispatcher
import com.huaban.android.manager.PrivacyPolicyHelper
import com.ixsatix.foundations.framework.application.IxsatixApplication
import com.ixsatix.module.ttxs.imageedit.works.download.serveWork
import com.ixsatix.module.ttxs.imageedit.works.download.worksApiPort
import config.AppConfigManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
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
        // dispatch must return true; the callback stores the reply and releases the latch.
        assertTrue(BridgeDispatcher.dispatch(key, params) { answer = it; latch.countDown() })
        assertTrue("$key got no answer", latch.await(5, TimeUnit.SECONDS))
        return answer!!
    }

    @Test
    fun localStateOfAWorkRecordIsAnswered() {
        // Work id 0 is not stored locally, so the reply has status success with isLocal false.
        val answer = call("GNB_editorDam/isWorkRecordInLocalDAMFS", mapOf("workId" to "0"))
        assertEquals("success", answer["status"])
        assertEquals(false, (answer["data"] as Map<*, *>)["isLocal"])
    }

    @Test
    fun workRecordWithoutIdIsRefused() {
        // An empty workId is refused with status failure and a message.
        val answer = call("GNB_editorDam/fetchWorkRecord", mapOf("workId" to ""))
        assertEquals("failure", answer["status"])
        assertEquals("记录id为空", answer["message"])
    }

    /** A work record is fetched through the photo-edit bridge from the works API (a server on this machine). */
    @Test
    fun aWorkRecordIsAnsweredAsTheWorksApiServesIt() {
        // serveWork answers for work 5 with this JSON; the reply turns id into the string "5" and
        // keeps the preview width 30 as a number.
        val server = serveWork(5L, """{"id":5,"type":"plog","client":"android","title":"t","repository_type":"PERSON",""" +
            """"content_format":"json","preview":{"url":"https://a/p.png","width":30,"height":40}}""")
        val api = AppConfigManager.getInstance().getConfig().api
        // The API base is swapped for the local server's port so that the fetch reaches serveWork.
        AppConfigManager.getInstance().getConfig().api = "http://localhost:${worksApiPort()}/"
        // Consent is recorded before the dispatch, so the request runs with the agreement in
        // place.
        PrivacyPolicyHelper.saveAgreement(IxsatixApplication.getContext())
        try {
            var answer: Map<String, Any?>? = null
            // This callback releases no latch; the loop below idles the main looper every 10 ms
            // until the answer is set or 15 s have passed.
            assertTrue(BridgeDispatcher.dispatch("GNB_editorDam/fetchWorkRecord", mapOf("workId" to "5")) { answer = it })
            val end = System.currentTimeMillis() + 15_000
            while (answer == null && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(10)
            }

            assertEquals("success", answer!!["status"])
            val work = (answer!!["data"] as Map<*, *>)["template"] as Map<*, *>
            assertEquals("5", work["id"])
            assertEquals("t", work["title"])
            assertEquals(30, ((work["preview"] as Map<*, *>)["width"] as Number).toInt())
        } finally {
            // finally restores the saved API base and stops the server even when an assertion
            // fails.
            AppConfigManager.getInstance().getConfig().api = api
            server.stop(0)
        }
    }
}
