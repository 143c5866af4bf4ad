/*
 * Loads a sticker element through ImageResourceUtil and collects its callbacks in a Result whose
 * fields stay null until the matching callback arrives. await polls for either outcome for up to
 * five seconds. It drains the main looper between sleeps so that callbacks posted there are
 * delivered.
 */
package com.ixsatix.module.ttxs.imageedit.util

import com.ixsatix.gdstorage.GDFileStorage
import com.ixsatix.painter.editor.model.StickElementModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import java.io.File

/**
 * A material's element is handed on pointing at the local copies of its remote files; a file that cannot be mapped to the
 * local store fails the load and leaves the element as it was.
 */
@RunWith(RobolectricTestRunner::class)
class ImageResourceUtilTest {

    private class Result : ImageResourceUtil.ElementCallback<StickElementModel> {
        var loaded: StickElementModel? = null
        /**
         * Holds the flag that onFailed received; the tests only check that it was set at all.
         */
        var failed: Boolean? = null

        override fun onProgress(progress: Int) {}

        override fun onSuccess(element: StickElementModel) {
            loaded = element
        }

        override fun onFailed(needLoadingState: Boolean) {
            failed = needLoadingState
        }
    }

    private fun Result.await() {
        val end = System.currentTimeMillis() + 5000
        while (loaded == null && failed == null && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
    }

    @Test
    fun theElementIsHandedOnPointingAtTheLocalCopy() {
        val url = "https://img.example.test/stickers/star.png"
        // The local copy is written at the store's own path for the URL before loading, so the
        // handed-on element can be compared against that exact file.
        val local = File(GDFileStorage.getLocalPathForUrl(url)!!)
        local.parentFile!!.mkdirs()
        local.writeBytes(byteArrayOf(1, 2, 3))
        val sticker = StickElementModel().apply { this.url = url }

        val result = Result()
        ImageResourceUtil.loadElementResource(sticker, result)
        result.await()

        assertNull(result.failed)
        assertEquals(local.absolutePath, result.loaded!!.url)
    }

    @Test
    fun aFileThatCannotBeStoredFailsTheLoad() {
        // The unclosed bracket leaves the host unparsable, so this URL has no mapping into the
        // local store.
        val url = "http://[bad-host/stickers/star.png"
        val sticker = StickElementModel().apply { this.url = url }

        val result = Result()
        ImageResourceUtil.loadElementResource(sticker, result)
        result.await()

        assertNotNull(result.failed)
        assertNull(result.loaded)
        assertEquals(url, sticker.url)
    }
}
