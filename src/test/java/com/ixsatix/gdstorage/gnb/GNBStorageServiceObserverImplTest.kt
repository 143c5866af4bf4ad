/*
 * Each test starts the app and then drives GNB_storage methods through call. That helper
 * dispatches through BridgeDispatcher and waits on the main looper for the answer map, which
 * carries status, data and message. getPath answers with a path under filesDir/GDStorage and
 * refuses an empty name. set followed by get round-trips a value, and setting null removes it.
 */
package com.ixsatix.gdstorage.gnb

import android.os.Looper
import app.bridge2.BridgeDispatcher
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import router.startApp
import java.io.File

/** GNB_storage's calls, as the web view's bridge sends them: a key set, read and removed; where a named file stands. */
@RunWith(RobolectricTestRunner::class)
class GNBStorageServiceObserverImplTest {

    /**
     * Dispatches method with params, using getPath by default. dispatch must return true, and the
     * callback must fill answer within 10 seconds. Otherwise the test fails and names the method.
     */
    private fun call(params: Map<String, Any?>, method: String = "GNB_storage/getPath"): Map<String, Any?> {
        var answer: Map<String, Any?>? = null
        assertTrue(BridgeDispatcher.dispatch(method, params) { answer = it })
        val end = System.currentTimeMillis() + 10_000
        while (answer == null && System.currentTimeMillis() < end) {
            // Work posted to the main looper runs only when Robolectric idles it, and the short
            // sleep lets any background work move on between checks.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        return answer ?: throw AssertionError("$method got no answer")
    }

    @Test
    fun aNamedFileStandsInTheUsersFileStorage() {
        startApp()
        val answer = call(mapOf("name" to "draft.json"))
        assertEquals("success", answer["status"])
        val path = File((answer["data"] as Map<*, *>)["path"] as String)
        val root = File(RuntimeEnvironment.getApplication().filesDir, "GDStorage")
        // {filesDir}/GDStorage/{env}/tenant_X/user_Y/draft.json, its folder made
        assertEquals("draft.json", path.name)
        assertEquals(root, path.parentFile!!.parentFile!!.parentFile!!.parentFile)
        // The file's folder already exists when getPath answers, though the file itself is not
        // written.
        assertTrue(path.parentFile!!.isDirectory)

        // An empty name gets a message instead of a path.
        assertEquals("name is empty", call(mapOf("name" to ""))["message"])
    }

    @Test
    fun aKeySetToNullIsGone() {
        startApp()
        val key = mapOf("key" to "draft_id", "module" to "gnb_null_test")
        assertEquals("success", call(key + ("value" to "d42"), "GNB_storage/set")["status"])
        assertEquals("d42", (call(key, "GNB_storage/get")["data"] as Map<*, *>)["value"])

        // Setting null acts as a removal, so the later get answers with a null value rather than
        // the earlier d42.
        assertEquals("success", call(key + ("value" to null), "GNB_storage/set")["status"])
        assertEquals(null, (call(key, "GNB_storage/get")["data"] as Map<*, *>)["value"])
    }
}
