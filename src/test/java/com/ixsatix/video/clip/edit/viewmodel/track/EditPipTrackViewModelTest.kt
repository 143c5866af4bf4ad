/*
 * Checks that a picture added with addElementFromSource lands on the pip track at the paused
 * playhead, becomes the current element and gets a video-engine task with the same start. It also
 * checks that adjustElementTime moves both the element and its task. Moving the picture again to
 * where it already is returns false.
 */
package com.ixsatix.video.clip.edit.viewmodel.track

import android.graphics.Rect
import com.ixsatix.video.clip.base.BusinessMode
import com.ixsatix.video.clip.db.entity.History
import com.ixsatix.video.clip.edit.coat.element.Track
import com.ixsatix.video.clip.edit.model.ClipModel
import com.ixsatix.video.clip.edit.png
import com.ixsatix.video.clip.edit.viewmodel.EditViewModel
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.UUID

@RunWith(RobolectricTestRunner::class)
class EditPipTrackViewModelTest {

    @get:Rule
    val folder = TemporaryFolder()

    @Test
    fun aPictureAddedAtThePlayheadIsCurrentAndItsTaskFollowsWhenItIsMoved() {
        val clip = ClipModel.create(listOf(folder.png("main.png")))
        val history = History(UUID.randomUUID().toString(), "", clip.toJson(), 0L).also { it.save() }
        val editViewModel = EditViewModel(RuntimeEnvironment.getApplication())
        runBlocking { editViewModel.loadHistory(history, BusinessMode.NORMAL, Rect(0, 0, 400, 300), false) }
        val pip = editViewModel.pipTrackViewModel
        try {
            // The playhead at 500 ms becomes the new picture's start.
            editViewModel.playerViewModel.pause(500L)
            runBlocking { pip.addElementFromSource(folder.png("over.png")) }

            val picture = pip.elements.single()
            assertEquals(Track.Pip, picture.track)
            assertEquals(500L, picture.start)
            assertEquals(picture, editViewModel.currentElement)
            // Tasks are keyed by element uuid. The non-null assertion fails the test if no task
            // was made.
            val task = editViewModel.videoEngine.tasks[picture.uuid]!!
            assertEquals(500L, task.start)

            // Only the start changes, to 1500. Duration, selfStart and row are passed as they are.
            assertTrue(pip.adjustElementTime(picture, 1500L, picture.duration, picture.selfStart, picture.row))
            assertEquals(1500L, picture.start)
            // The engine task's start follows the element to 1500.
            assertEquals(1500L, editViewModel.videoEngine.tasks[picture.uuid]!!.start)
            // Dropped where it already is, nothing changes.
            assertFalse(pip.adjustElementTime(picture, 1500L, picture.duration, picture.selfStart, picture.row))
        } finally {
            editViewModel.historyViewModel.release()
        }
    }
}
