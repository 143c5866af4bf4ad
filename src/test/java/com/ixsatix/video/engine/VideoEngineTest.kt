/*
 * Builds a video engine with a clip task and a music task, then drives its player facade through
 * an EditPlayerViewModel. It checks the time line length, the nail positions and the play state
 * that the facade reports. The frame callback collects each rendered time, so nails and the pause
 * snap show up as entries in the rendered list. The engine is released at the end.
 */
package com.ixsatix.video.engine

import android.os.Looper
import com.ixsatix.video.clip.edit.viewmodel.EditPlayerViewModel
import com.ixsatix.video.engine.player.Player
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class VideoEngineTest {

    @Test
    fun thePreviewPlaysOverTheEngineTasksAndNailsTheCursorToAnElement() {
        val engine = VideoEngine(RuntimeEnvironment.getApplication())
        engine.createVideoClipTask("clip", "/sdcard/clip.mp4").apply { start = 0; duration = 4_000 }
        engine.createVideoTask("music", "/sdcard/music.mp3").apply { start = 1_000; duration = 5_000 }
        val viewModel = EditPlayerViewModel(engine.playerFacade)
        val rendered = mutableListOf<Long>()
        // rendered records, in order, each time the view model's frame callback reports; the nail
        // and pause assertions below read it.
        viewModel.addFrameCallback { rendered += it }

        // The time line ends with its last task.
        assertEquals(6_000L, engine.playerFacade.duration)
        // Each nail moves the cursor to an edge of the named task: music starts at 1000 ms and
        // clip ends at 0 + 4000 ms, which gives the two entries checked next.
        engine.playerFacade.setNail("music", Player.NailPosition.Start)
        engine.playerFacade.setNail("clip", Player.NailPosition.End)
        assertEquals(listOf(1_000L, 4_000L), rendered)

        viewModel.start()
        // Idling the main looper runs any work that start posted before isPlaying is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(engine.playerFacade.isPlaying)
        // A pause near the end snaps the cursor onto it.
        viewModel.pause(5_950)
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(engine.playerFacade.isPlaying)
        assertEquals(6_000L, rendered.last())

        // With music gone, the clip ending at 4000 ms is the last task, so the duration drops from
        // 6000 to 4000.
        engine.removeTask("music")
        assertEquals(4_000L, engine.playerFacade.duration)
        engine.release()
    }
}
