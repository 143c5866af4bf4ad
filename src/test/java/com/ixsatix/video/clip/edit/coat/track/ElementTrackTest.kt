/*
 * Checks that EffectItem, a track over an ElementsCoatImpl, lists only the coats added to it,
 * writes their elements into the layout, and gives coats that overlap in time separate rows.
 * Effects come from a helper that wraps an image-box element model with a time range. Three are
 * added in order, and one is removed again to see it leave both the track and the layout.
 */
package com.ixsatix.video.clip.edit.coat.track

import android.graphics.Bitmap
import android.graphics.RectF
import com.ixsatix.painter.core.model.clip.TimeRange
import com.ixsatix.painter.editor.element.imagebox.model.ImageBoxElementModel
import com.ixsatix.video.clip.base.BusinessMode
import com.ixsatix.video.clip.edit.coat.ElementsCoatImpl
import com.ixsatix.video.clip.edit.coat.element.graphic.EffectCoat
import com.ixsatix.video.clip.edit.model.ClipModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ElementTrackTest {

    @get:Rule
    val folder = TemporaryFolder()

    /**
     * Builds an EffectCoat whose element starts at delay and lasts duration ms. The uuid is
     * derived from delay alone, so two effects made with the same delay share a uuid. Its bounds
     * are a fixed 40 by 30 rectangle.
     */
    private fun effect(delay: Long, duration: Long): EffectCoat {
        val element = ImageBoxElementModel().apply {
            type = "image"
            uuid = "effect-$delay"
            timeRange = TimeRange().apply {
                this.delay = delay
                this.duration = duration
            }
        }
        return EffectCoat(element, RectF(0f, 0f, 40f, 30f))
    }

    @Test
    fun aTrackHoldsItsOwnCoatsAndPlacesOverlappingOnesInAnotherRow() {
        val png = File(folder.root, "a.png")
        png.outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        val layout = ClipModel.create(listOf(png.absolutePath)).layouts[0]
        val elementsCoat = ElementsCoatImpl(layout, RectF(0f, 0f, layout.width, layout.height), BusinessMode.NORMAL)
        val track = EffectItem(elementsCoat)

        // first spans 0 to 1000, overlapping spans 500 to 1500, and after spans 2000 to 2500, so
        // only the first two intersect in time.
        val first = effect(0L, 1000L)
        val overlapping = effect(500L, 1000L)
        val after = effect(2000L, 500L)
        track.addElement(first)
        track.addElement(overlapping)
        track.addElement(after)

        // The main track's picture is no coat of this track; the layout holds the added ones.
        assertEquals(listOf(first, overlapping, after), track.getElements())
        // containsAll is used because the layout also holds the clip's own picture element besides
        // the added ones.
        assertTrue(layout.elements.containsAll(listOf(first.element, overlapping.element, after.element)))
        assertNotEquals(first.row, overlapping.row)
        // after starts once first has ended, so it shares first's row; rows are reused rather than
        // one given per coat.
        assertEquals(first.row, after.row)

        // Removal has to update both lists: the track's coats and the layout's elements.
        track.removeElement(overlapping)
        assertEquals(listOf(first, after), track.getElements())
        assertFalse(layout.elements.contains(overlapping.element))
    }
}
