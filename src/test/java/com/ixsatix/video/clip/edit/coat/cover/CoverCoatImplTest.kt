/*
 * Checks that a cover chosen on CoverCoatImpl survives a JSON round trip of the ClipModel it
 * writes into. The test builds a one-picture clip from a small PNG and sets a frame cover. It then
 * serialises the clip with toJson, reads it back with createFromJson and wraps the result in a
 * fresh CoverCoatImpl.
 */
package com.ixsatix.video.clip.edit.coat.cover

import android.graphics.Bitmap
import com.ixsatix.video.clip.edit.model.ClipModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

@RunWith(RobolectricTestRunner::class)
class CoverCoatImplTest {

    @get:Rule
    val folder = TemporaryFolder()

    @Test
    fun aChosenCoverIsSavedWithTheClipAndReadBack() {
        val png = File(folder.root, "a.png")
        png.outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        val clip = ClipModel.create(listOf(png.absolutePath))
        val cover = CoverCoatImpl(clip)
        assertEquals(CoverCoat.CoverType.NULL, cover.getCoverType())
        assertNull(cover.getPath())

        cover.setCover("/sdcard/frame.png", CoverCoat.CoverType.FRAME)
        // The cover is read through a new coat over the re-parsed model, so the assertions pass
        // only if setCover wrote the cover into the clip model itself.
        val read = CoverCoatImpl(ClipModel.createFromJson(clip.toJson()))

        assertEquals(CoverCoat.CoverType.FRAME, read.getCoverType())
        assertEquals("/sdcard/frame.png", read.getPath())
        // The width is compared with the source clip's first layout rather than with a fixed
        // number.
        assertEquals(clip.layouts[0].width, read.getBounds().width())
    }
}
