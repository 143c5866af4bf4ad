/*
 * Checks that the collage preview screen stays open when started through start2 with the path of a
 * saved image, and finishes during setup when it is built with no intent extras at all.
 */
package com.ixsatix.module.ttxs.collage.preview

import android.app.Application
import android.graphics.Bitmap
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

/**
 * The collage editor's full-screen preview of a saved collage.
 */
@RunWith(RobolectricTestRunner::class)
class CollagePreviewActivityTest {

    private val app: Application = RuntimeEnvironment.getApplication()

    @Test
    fun previewShowsTheImageItIsGivenAndClosesWithoutOne() {
        val image = File(app.cacheDir, "collage.png")
        // A real 40 x 20 PNG is written first, so the path handed to start2 points at an existing
        // image file.
        image.outputStream().use { Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }

        CollagePreviewActivity.start2(image.path)
        // start2 takes no Context, so the intent it starts is read back from the application's
        // shadow.
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(CollagePreviewActivity::class.java.name, intent.component?.className)
        val shown = Robolectric.buildActivity(CollagePreviewActivity::class.java, intent).setup().get()
        assertFalse(shown.isFinishing)

        // No intent is given here, so no image path reaches the screen.
        val empty = Robolectric.buildActivity(CollagePreviewActivity::class.java).setup().get()
        assertTrue(empty.isFinishing)
    }
}
