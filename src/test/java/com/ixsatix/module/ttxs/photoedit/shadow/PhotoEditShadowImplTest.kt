/*
 * Gets the photo-edit bridge from ShadowManager and calls its erasure-save handler with a plain
 * activity and a result map. It then checks that this same activity is finishing, with RESULT_OK
 * and an intent that carries the map's image path and URL under the erasure extras.
 */
package com.ixsatix.module.ttxs.photoedit.shadow

import android.app.Activity
import com.ixsatix.shadowinterface.manager.ShadowManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The photo-edit bridge that ShadowManager hands out: what the Flutter pages' notifications ask of the native editor.
 */
@RunWith(RobolectricTestRunner::class)
class PhotoEditShadowImplTest {

    @Test
    fun theErasurePagesSaveAnswersTheEditorWithTheErasedImage() {
        val page = Robolectric.buildActivity(Activity::class.java).setup().get()

        ShadowManager.getPhotoEditBridge().clickErasureSaveHandle(
            page, mapOf("resultImagePath" to "/sdcard/erased.png", "resultImageUrl" to "https://a/origin.png")
        )

        // The handler finishes the page it was given.
        assertTrue(page.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(page).resultCode)
        assertEquals("/sdcard/erased.png", shadowOf(page).resultIntent.getStringExtra("erasure_img_path"))
        assertEquals("https://a/origin.png", shadowOf(page).resultIntent.getStringExtra("erasure_origin_url"))
    }
}
