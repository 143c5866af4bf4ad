package com.ixsatix.video.clip.edit.coat

import com.ixsatix.video.clip.base.BusinessMode
import com.ixsatix.video.clip.edit.coat.background.BackgroundCoat
import com.ixsatix.painter.core.model.clip.Transition
import com.ixsatix.video.clip.edit.coat.element.capability.TransitionCapable
import com.ixsatix.video.clip.edit.model.ClipModel
import com.ixsatix.video.clip.edit.png
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ClipModelCoatImplTest {

    @get:Rule
    val folder = TemporaryFolder()

    private fun ClipModelCoat.mainStarts() = mainTrack.getElements().map { it.start }

    @Test
    fun aSplitClipStaysInTimeOrderOnTheMainTrackAndIsSavedAsSuch() {
        val coat = ClipModelCoatImpl(ClipModel.create(listOf(folder.png("a.png"), folder.png("b.png"))), BusinessMode.NORMAL)
        val (first, second) = coat.mainTrack.getElements()
        assertEquals(listOf(0L, 2001L), coat.mainStarts())

        // Too close to the clip's start: nothing is cut.
        assertNull(coat.mainTrack.splitElement(first, 20L))

        val part = coat.mainTrack.splitElement(first, 1000L)!!
        // The clips stand end to end again: the cut part right after the first, the second last.
        assertEquals(listOf(first, part, second), coat.mainTrack.getElements())
        assertEquals(listOf(0L, 1001L, 2002L), coat.mainStarts())
        assertEquals(listOf(1000L, 1000L, 2000L), coat.mainTrack.getElements().map { it.duration })

        // Saved and read back, the clip has the same three clips in the same order.
        val reloaded = ClipModelCoatImpl(coat.toJson2(), BusinessMode.NORMAL)
        assertEquals(listOf(first.uuid, part.uuid, second.uuid), reloaded.mainTrack.getElements().map { it.uuid })
        assertEquals(listOf(0L, 1001L, 2002L), reloaded.mainStarts())

        // A copy is edited apart from the original.
        val copy = coat.copy()
        copy.mainTrack.removeElement(copy.mainTrack.getElements()[1])
        assertEquals(3, coat.mainTrack.getElements().size)
        assertEquals(listOf(0L, 1001L), copy.mainStarts())
    }

    @Test
    fun theBackgroundIsAColourUntilAPictureOrTheClipsBlurredPictureIsSet() {
        val coat = ClipModelCoatImpl(ClipModel.create(listOf(folder.png("a.png"))), BusinessMode.NORMAL)
        assertTrue(coat.backgroundCoat.type is BackgroundCoat.Type.Solid)

        val picture = folder.png("bg.png")
        coat.backgroundCoat.setSource(picture, 3000L)
        val video = coat.backgroundCoat.type as BackgroundCoat.Type.Video2
        assertEquals(picture, video.path)
        assertEquals(3000L, video.duration)

        val first = coat.mainTrack.getElements()[0]
        coat.backgroundCoat.setElementRefs(0.5f, listOf(first.uuid))
        val blurred = coat.backgroundCoat.type as BackgroundCoat.Type.ImageBackground
        assertEquals(listOf(first.uuid), blurred.elementRefIds)
        assertEquals(0.5f, blurred.alpha)

        // A resized layout keeps the picture filling it.
        coat.backgroundCoat.setSource(picture, 3000L)
        coat.resize(coat.width * 2, coat.height * 2)
        assertEquals(coat.width, (coat.backgroundCoat.type as BackgroundCoat.Type.Video2).image.width)
    }

    @Test
    fun aTransitionOverlapsTwoClipsAndGoesWhereAClipIsShorterThanASecond() {
        val coat = ClipModelCoatImpl(ClipModel.create(listOf(folder.png("a.png"), folder.png("b.png"))), BusinessMode.NORMAL)
        val main = coat.mainTrack
        val (first, second) = main.getElements().map { it as TransitionCapable }
        main.applyTransition(0, Transition.Option.FADE)
        // Half the shorter clip, at most a second, ending the first clip; the second clip starts under it.
        assertEquals(1000L, first.transitionOut!!.duration)
        assertEquals(1000L, first.transitionOut!!.delay)
        assertEquals(1000L, second.transitionIn!!.duration)
        assertEquals(listOf(0L, 1001L), coat.mainStarts())

        val part = main.splitElement(first, 500L) as TransitionCapable
        // The 500 ms part loses the transition; the 1500 ms part keeps it, shortened to half of it.
        assertNull(first.transitionOut)
        assertNull(part.transitionIn)
        assertEquals(750L, part.transitionOut!!.duration)
        assertEquals(listOf(0L, 501L, 1252L), coat.mainStarts())
    }
}
