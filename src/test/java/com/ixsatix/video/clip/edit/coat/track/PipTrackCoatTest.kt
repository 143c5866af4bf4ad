/*
 * Checks PipTrackCoat on the first layout of a one-picture clip. A picture is added as
 * picture-in-picture through the suspending createPipElement, cut with splitPip and copied with
 * copyPip. runBlocking waits for the coroutine, so the returned coat can be asserted directly.
 * After each step the track's list, the layout's elements and each coat's row and timing are
 * compared.
 */
package com.ixsatix.video.clip.edit.coat.track

import android.graphics.RectF
import com.ixsatix.video.clip.base.BusinessMode
import com.ixsatix.video.clip.edit.coat.ElementsCoatImpl
import com.ixsatix.video.clip.edit.coat.element.image.ImageCoat2
import com.ixsatix.video.clip.edit.model.ClipModel
import com.ixsatix.video.clip.edit.png
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PipTrackCoatTest {

    @get:Rule
    val folder = TemporaryFolder()


    @Test
    fun anAddedPictureIsSplitInTwoPartsOfOneRowAndTooShortAPartLeavesItWhole() {
        val layout = ClipModel.create(listOf(folder.png("main.png"))).layouts[0]
        val elementsCoat = ElementsCoatImpl(layout, RectF(0f, 0f, layout.width, layout.height), BusinessMode.NORMAL)
        val track = PipTrackCoat(elementsCoat)

        // The picture starts at 500 ms; its 2000 ms duration, asserted below, is not passed in but
        // set by createPipElement.
        val picture = runBlocking { track.createPipElement(folder.png("pip.png"), 500L, BusinessMode.NORMAL) }
        assertTrue(picture is ImageCoat2)
        assertEquals(500L, picture.start)
        assertEquals(listOf(picture), track.getElements())

        // A cut 20 ms after the start would leave a part under 30 ms: nothing changes.
        assertNull(track.splitPip(picture, 520L))
        // The refused cut leaves the duration at 2000 ms, so the picture still spans 500 to 2500.
        assertEquals(2000L, picture.duration)

        val right = track.splitPip(picture, 1500L)!!
        // Worked: the cut at 1500 is 1000 ms after the start, so the left keeps 1000 - 1 = 999 ms.
        // The right runs from 1500 to the old end 2500, which is 1000 ms.
        assertEquals(999L, picture.duration)
        assertEquals(1500L, right.start)
        assertEquals(1000L, right.duration)
        assertEquals(picture.row, right.row)
        assertNotEquals(picture.uuid, right.uuid)
        assertTrue(right is ImageCoat2)
        // The list is sorted with the track's StartComparator before comparing, so the check does
        // not hang on the order getElements returns.
        assertEquals(listOf(picture, right), track.getElements().sortedWith(PipTrackCoat.StartComparator()))
        assertTrue(layout.elements.contains(right.element))

        // A copy overlaps the original in time, so it goes to another row.
        val copy = track.copyPip(picture)
        assertNotEquals(picture.row, copy.row)
        // The copy shows the same picture file as the original.
        assertEquals((picture as ImageCoat2).path, (copy as ImageCoat2).path)
    }
}
