/*
 * Tests how EditMainTrackViewModel splits a clip at the paused playhead, undoes the split through
 * historyViewModel, and finds the clip under a given time. Each editor is loaded from a saved
 * History and released in a finally block. Undo work moves between the main thread and IO, so
 * awaitMain runs the Robolectric main looper until a condition holds. It gives up after 20
 * seconds.
 */
package com.ixsatix.video.clip.edit.viewmodel.track

import android.graphics.Rect
import android.os.Looper
import com.ixsatix.video.R
import com.ixsatix.video.clip.base.BusinessMode
import com.ixsatix.video.clip.db.entity.History
import com.ixsatix.video.clip.edit.model.ClipModel
import com.ixsatix.video.clip.edit.png
import com.ixsatix.video.clip.edit.undoShowingItsHint
import com.ixsatix.video.clip.edit.viewmodel.EditViewModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.UUID

@RunWith(RobolectricTestRunner::class)
class EditMainTrackViewModelTest {

    @get:Rule
    val folder = TemporaryFolder()

    /**
     * Saves a clip with one element per picture as history, then loads it synchronously into a new
     * editor.
     */
    private fun openEditor(vararg pictures: String): EditViewModel {
        val clip = ClipModel.create(pictures.map { folder.png(it) })
        val history = History(UUID.randomUUID().toString(), "", clip.toJson(), 0L).also { it.save() }
        val editViewModel = EditViewModel(RuntimeEnvironment.getApplication())
        runBlocking { editViewModel.loadHistory(history, BusinessMode.NORMAL, Rect(0, 0, 400, 300), false) }
        return editViewModel
    }

    @Test
    fun aClipSplitAtThePlayheadKeepsTheTrackInTimeOrderAndUndoJoinsItAgain() {
        val editViewModel = openEditor("a.png", "b.png")
        val main = editViewModel.mainTrackViewModel
        val historyViewModel = editViewModel.historyViewModel
        try {
            // Two pictures give two main-track clips, in time order.
            val (first, second) = main.elements
            // The cut is the middle of the first clip.
            val cut = first.start + first.duration / 2
            editViewModel.playerViewModel.pause(cut)

            assertTrue(runBlocking { main.divide(first) })

            val latter = editViewModel.currentElement!!
            // The new part is inserted right after the part it was cut from and before the next
            // clip.
            assertEquals(listOf(first.uuid, latter.uuid, second.uuid), main.elements.map { it.uuid })
            // The original coat now ends exactly at the cut.
            assertEquals(cut, first.end)
            // The three clips do not overlap in time.
            assertTrue(first.end <= latter.start && latter.end <= second.start)
            // The new part gets its own video-engine task, and the editor's element list holds
            // that same instance.
            assertTrue(editViewModel.videoEngine.tasks.containsKey(latter.uuid))
            assertSame(latter, editViewModel.elements.single { it.uuid == latter.uuid })

            // Records the split as a history step. The wait for index 1 makes sure the step exists
            // before undo runs.
            historyViewModel.update(R.string.video_clip_record)
            awaitMain { historyViewModel.historyIndex == 1 }
            awaitMain(historyViewModel.undoShowingItsHint())

            // Undo restores the two original clips and also removes the new part's engine task.
            assertEquals(listOf(first.uuid, second.uuid), main.elements.map { it.uuid })
            assertFalse(editViewModel.videoEngine.tasks.containsKey(latter.uuid))
        } finally {
            historyViewModel.release()
        }
    }

    @Test
    fun aSplitLeavingLessThan30msOnASideChangesNothing() {
        val editViewModel = openEditor("a.png")
        val main = editViewModel.mainTrackViewModel
        try {
            val clip = main.elements.single()
            // A cut 10 ms after the start would leave under 30 ms on that side, so divide returns
            // false and the track keeps its single clip.
            editViewModel.playerViewModel.pause(clip.start + 10)

            assertFalse(runBlocking { main.divide(clip) })
            assertEquals(listOf(clip.uuid), main.elements.map { it.uuid })
        } finally {
            editViewModel.historyViewModel.release()
        }
    }

    @Test
    fun theClipUnderThePlayheadIsFoundUpToItsEnd() {
        val editViewModel = openEditor("a.png", "b.png")
        val main = editViewModel.mainTrackViewModel
        try {
            val (first, second) = main.elements
            // A clip's end is its last unit: the next clip starts one unit later.
            assertSame(first, main.findElementAt(first.end))
            assertSame(second, main.findElementAt(first.end + 1))
            // The last clip is found up to and including its own end.
            assertSame(second, main.findElementAt(second.end))
        } finally {
            editViewModel.historyViewModel.release()
        }
    }

    /**
     * Waits for a coroutine Job by polling whether it has completed.
     */
    private fun awaitMain(job: Job) = awaitMain { job.isCompleted }

    /** Runs the main looper until [done] (the history's work hops between the main thread and IO). */
    private fun awaitMain(done: () -> Boolean) {
        // The deadline is 20 seconds from now. The loop stops at whichever comes first, the
        // condition or the deadline.
        val until = System.currentTimeMillis() + 20_000L
        while (!done() && System.currentTimeMillis() < until) {
            // Runs the tasks queued on the main looper. Sleeping between passes gives the IO
            // threads time to post their next step.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10L)
        }
        // Fails the test if the deadline passed before the condition held.
        assertTrue(done())
    }
}
