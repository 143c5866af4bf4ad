/*
 * Tests the generic TrackViewModel on PipTrackCoat tracks built directly from a layout. It covers
 * dragging and rotating pictures, syncing against a new track model, and moving a picture in time
 * and across rows. The picture helper creates each image at 0 ms and overwrites its uuid, so
 * engine tasks and the checks can use known keys. After a sync or a move, elementsLiveData is
 * checked to equal the track's element list.
 */
package com.ixsatix.video.clip.edit.viewmodel.track

import android.graphics.RectF
import com.ixsatix.video.clip.base.BusinessMode
import com.ixsatix.video.clip.edit.coat.ElementsCoatImpl
import com.ixsatix.video.clip.edit.coat.element.image.ImageCoat2
import com.ixsatix.video.clip.edit.coat.track.PipTrackCoat
import com.ixsatix.video.clip.edit.model.ClipModel
import com.ixsatix.video.clip.edit.png
import com.ixsatix.video.clip.edit.viewmodel.EditViewModel
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class TrackViewModelTest {

    @get:Rule
    val folder = TemporaryFolder()

    @Test
    fun aDragMovesAPictureAndALinkedPictureMovesInItsTurnedParentsFrame() {
        val layout = ClipModel.create(listOf(folder.png("main.png"))).layouts[0]
        val track = PipTrackCoat(ElementsCoatImpl(layout, RectF(0f, 0f, layout.width, layout.height), BusinessMode.NORMAL))
        // Both pictures are created at 0 ms on the same track.
        val parent = runBlocking { track.createPipElement(folder.png("parent.png"), 0L, BusinessMode.NORMAL) as ImageCoat2 }
        val child = runBlocking { track.createPipElement(folder.png("child.png"), 0L, BusinessMode.NORMAL) as ImageCoat2 }
        val editViewModel = EditViewModel(RuntimeEnvironment.getApplication())
        val viewModel = TrackViewModel(editViewModel, track, editViewModel.elementEditor)

        // From the starting transform, a drag of (10, 5) gives tx 10 and ty 5.
        viewModel.moveItem(parent, 10f, 5f, true)
        assertEquals(10f, parent.element.transform.tx, 0.001f)
        assertEquals(5f, parent.element.transform.ty, 0.001f)

        // Linked to a parent turned by 90°, a drag of (10, 0) is taken into the parent's frame: (0, -10).
        viewModel.rotateItem(parent, 90f, false)
        // The link is set after the rotation, so the drag below is read in the rotated parent's
        // frame.
        child.element.linkParent = parent.element
        viewModel.moveItem(child, 10f, 0f, true)
        // The inverse of the 90 degree turn maps (10, 0) to (10·cos(−90°), 10·sin(−90°)), which is
        // (0, −10).
        assertEquals(0f, child.element.transform.tx, 0.001f)
        assertEquals(-10f, child.element.transform.ty, 0.001f)
    }

    @Test
    fun aNewModelAddsNewPicturesRemovesGoneOnesAndReloadsOneWhosePathChanged() {
        val editViewModel = EditViewModel(RuntimeEnvironment.getApplication())
        val engine = editViewModel.videoEngine
        val oldTrack = pipTrack()
        val kept = picture(oldTrack, "kept", "kept.png")
        val swapped = picture(oldTrack, "swapped", "swapped.png")
        val gone = picture(oldTrack, "gone", "gone.png")
        // Gives each picture an engine task keyed by its uuid.
        listOf(kept, swapped, gone).forEach { editViewModel.elementEditor.updateEngineResource(it) }
        // The task objects are kept so the test can check by identity whether sync reused or
        // replaced them.
        val keptTask = engine.tasks.getValue("kept")
        val swappedTask = engine.tasks.getValue("swapped")
        val viewModel = TrackViewModel(editViewModel, oldTrack, editViewModel.elementEditor)

        // The new model keeps "kept" at the same path, points "swapped" at another file, drops
        // "gone" and adds "new".
        val newTrack = pipTrack()
        picture(newTrack, "kept", "kept.png")
        picture(newTrack, "swapped", "other.png")
        picture(newTrack, "new", "new.png")
        runBlocking { viewModel.syncElements(newTrack) }

        // The gone picture's task is removed and the new picture's task is added.
        assertEquals(setOf("kept", "swapped", "new"), engine.tasks.keys)
        // The unchanged picture keeps its task instance, while the picture whose path changed gets
        // a new one.
        assertSame(keptTask, engine.tasks.getValue("kept"))
        assertNotSame(swappedTask, engine.tasks.getValue("swapped"))
        assertEquals(newTrack.getElements(), viewModel.elementsLiveData.value)
    }

    @Test
    fun aPictureDroppedOnAnotherOnesRowIsRefusedAndBesideItMovesIntoThatRow() {
        val editViewModel = EditViewModel(RuntimeEnvironment.getApplication())
        val track = pipTrack()
        val first = picture(track, "first", "first.png")
        val second = picture(track, "second", "second.png")
        val viewModel = TrackViewModel(editViewModel, track, editViewModel.elementEditor)
        // The two pictures overlap at 0 ms, so they get rows 0 and 1.
        assertEquals(listOf(0, 1), listOf(first.row, second.row))

        // Starting the second picture at the first's start on the first's row would overlap, so
        // the move returns false and the row stays 1.
        assertFalse(viewModel.adjustElementTime(second, first.start, second.duration, second.selfStart, first.row))
        assertEquals(1, second.row)

        // A start at the first picture's end is accepted. The second picture moves into row 0 and
        // takes the first's trackId.
        assertTrue(viewModel.adjustElementTime(second, first.end, second.duration, second.selfStart, first.row))
        assertEquals(first.end, second.start)
        assertEquals(first.element.trackId, second.element.trackId)
        assertEquals(track.getElements(), viewModel.elementsLiveData.value)
        // The view reports the chosen coat: it becomes the editor's current element.
        viewModel.selectElement(second)
        assertSame(second, editViewModel.currentElement)
    }

    /**
     * Builds a fresh single-picture layout and wraps it in a pip track, so tests can make several
     * independent tracks.
     */
    private fun pipTrack(): PipTrackCoat {
        val layout = ClipModel.create(listOf(folder.png("main.png"))).layouts[0]
        return PipTrackCoat(ElementsCoatImpl(layout, RectF(0f, 0f, layout.width, layout.height), BusinessMode.NORMAL))
    }

    private fun picture(track: PipTrackCoat, uuid: String, name: String): ImageCoat2 {
        // Reuses a file already made under this name, so a second picture called kept.png points
        // at the same path as the first.
        val file = java.io.File(folder.root, name)
        val path = if (file.exists()) file.absolutePath else folder.png(name)
        // The uuid is overwritten after creation so that engine tasks are keyed by the given name.
        return (runBlocking { track.createPipElement(path, 0L, BusinessMode.NORMAL) } as ImageCoat2).also { it.element.uuid = uuid }
    }
}
