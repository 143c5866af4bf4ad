/*
 * Loads a stored History into a fresh EditViewModel and adds a music element through the audio
 * track view model. It records that as one edit step, then undoes and redoes it. After undo, the
 * music must be gone from the audio track, from the editor's element list and from the engine's
 * tasks. After redo, the same uuid must be back on the track and in the engine. The undo and redo
 * helpers return Jobs, and awaitMain waits for them by pumping the main looper.
 */
package com.ixsatix.video.clip.edit.viewmodel

import android.graphics.Rect
import android.os.Looper
import com.ixsatix.video.R
import com.ixsatix.video.clip.base.BusinessMode
import com.ixsatix.video.clip.db.entity.History
import com.ixsatix.video.clip.edit.coat.element.Track
import com.ixsatix.video.clip.edit.coat.track.AudioTrackCoat
import com.ixsatix.video.clip.edit.model.ClipModel
import com.ixsatix.video.clip.edit.png
import com.ixsatix.video.clip.edit.redoShowingItsHint
import com.ixsatix.video.clip.edit.undoShowingItsHint
import kotlinx.coroutines.Job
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
import org.robolectric.Shadows.shadowOf
import java.util.UUID

@RunWith(RobolectricTestRunner::class)
class EditHistoryViewModelTest {

    @get:Rule
    val folder = TemporaryFolder()

    @Test
    fun musicAddedAndSavedIsTakenAwayByUndoAndComesBackWithRedo() {
        val clip = ClipModel.create(listOf(folder.png("main.png")))
        // The editor opens a stored history.
        val history = History(UUID.randomUUID().toString(), "", clip.toJson(), 0L).also { it.save() }
        val editViewModel = EditViewModel(RuntimeEnvironment.getApplication())
        // runBlocking waits for the suspending load to finish before the view models it fills are
        // read.
        runBlocking { editViewModel.loadHistory(history, BusinessMode.NORMAL, Rect(0, 0, 400, 300), false) }
        val engine = editViewModel.videoEngine
        val audio = editViewModel.audioTrackViewModel
        val historyViewModel = editViewModel.historyViewModel
        try {
            val song = audio.addMusic(0L, "/music/song.mp3", 3000L, "song", AudioTrackCoat.Type.Music)
            // The engine task exists as soon as the music is added, before any history step is
            // recorded.
            assertTrue(engine.tasks.containsKey(song.uuid))
            // Recording the step moves historyIndex from 0 to 1, which the next line waits for.
            historyViewModel.update(R.string.video_clip_record)
            awaitMain { historyViewModel.historyIndex == 1 }

            awaitMain(historyViewModel.undoShowingItsHint())
            assertEquals(0, historyViewModel.historyIndex)
            assertTrue(audio.elements.isEmpty())
            // Undo must also clear the music from the editor-wide element list, not only from the
            // audio track.
            assertFalse(editViewModel.elements.any { it.track == Track.Audio })
            assertFalse(engine.tasks.containsKey(song.uuid))

            awaitMain(historyViewModel.redoShowingItsHint())
            assertEquals(listOf(song.uuid), audio.elements.map { it.uuid })
            assertTrue(engine.tasks.containsKey(song.uuid))
        } finally {
            historyViewModel.release()
        }
    }

    /**
     * Turns a Job into a completion check for the polling overload below.
     */
    private fun awaitMain(job: Job) = awaitMain { job.isCompleted }

    /** Runs the main looper until [done] (the history's work hops between the main thread and IO). */
    private fun awaitMain(done: () -> Boolean) {
        // The 20-second deadline keeps a stuck job from hanging the run. The short sleeps give the
        // IO side time to post its results.
        val until = System.currentTimeMillis() + 20_000L
        while (!done() && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10L)
        }
        // done is checked once more after the loop, so reaching the deadline fails the test
        // instead of passing quietly.
        assertTrue(done())
    }
}
