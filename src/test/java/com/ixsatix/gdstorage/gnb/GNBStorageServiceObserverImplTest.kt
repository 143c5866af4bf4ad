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
import java.io.File

/** GNB_storage/getPath, as the web view's bridge sends it, answers where the named file stands in the module's storage. */
@RunWith(RobolectricTestRunner::class)
class GNBStorageServiceObserverImplTest {

    private fun call(params: Map<String, Any?>): Map<String, Any?> {
        var answer: Map<String, Any?>? = null
        assertTrue(BridgeDispatcher.dispatch("GNB_storage/getPath", params) { answer = it })
        val end = System.currentTimeMillis() + 10_000
        while (answer == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        return answer ?: throw AssertionError("getPath got no answer")
    }

    @Test
    fun aNamedFileStandsInTheUsersFileStorage() {
        val answer = call(mapOf("name" to "draft.json"))
        assertEquals("success", answer["status"])
        val path = File((answer["data"] as Map<*, *>)["path"] as String)
        val root = File(RuntimeEnvironment.getApplication().filesDir, "GDStorage")
        // {filesDir}/GDStorage/{env}/tenant_X/user_Y/draft.json, its folder made
        assertEquals("draft.json", path.name)
        assertEquals(root, path.parentFile!!.parentFile!!.parentFile!!.parentFile)
        assertTrue(path.parentFile!!.isDirectory)

        assertEquals("name is empty", call(mapOf("name" to ""))["message"])
    }
}
