/*
 * Exercises EditPlayerViewModel against RecordingPlayer, a Player that only counts starts,
 * collects seek targets and keeps the listener it is handed. Each test drives playback by calling
 * that listener's callbacks directly, as the engine would. The first test plays the range 1000 to
 * 3000. It checks that the range jumps back to its start when it reaches its end, or pauses there
 * when repeat is off. The second plays to the end, then checks the finished state and how seeks
 * near the end are snapped.
 */
package com.ixsatix.video.clip.edit.viewmodel

import android.graphics.Bitmap
import android.graphics.RectF
import com.ixsatix.video.engine.player.Player
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class EditPlayerViewModelTest {

    /** Records what the view model asks of the engine's player (PlayerImpl is not in the build). */
    private class RecordingPlayer(override val duration: Long) : Player {
        /**
         * Tests dereference this with !!, so the view model must register a listener by the time
         * start returns.
         */
        var registered: Player.PlayerListener? = null
        val seeks = mutableListOf<Long>()
        var starts = 0
        override var isPlaying = false
        override fun start() { starts++; isPlaying = true }
        override fun pause() { isPlaying = false }
        override fun stop(isDestroyed: Boolean) { isPlaying = false }
        override fun seekTo(relativeTime: Long) { seeks.add(relativeTime) }
        override fun setListener(listener: Player.PlayerListener?) { registered = listener }
        override fun prepare() {}
        override fun setNail(text: String, position: Player.NailPosition) {}
        override fun captureFrame(rect: RectF): Bitmap? = null
    }

    @Test
    fun playingARangeLoopsBackToItsStartOrPausesThereWithoutRepeat() {
        val player = RecordingPlayer(10_000)
        val viewModel = EditPlayerViewModel(player)

        // Starting with seek 1000 records the first 1000 in seeks and the first start.
        viewModel.start(start = 1_000, end = 3_000, seek = 1_000)
        player.registered!!.onPlayTimeChanged(2_000, 10_000)
        assertEquals(2_000L, viewModel.getCurrentTime())
        // Past the end (less the 50 ms margin) the range starts again from its start.
        player.registered!!.onPlayTimeChanged(2_960, 10_000)
        // One seek comes from start and one from the loop (2960 is at or past 3000 - 50 = 2950).
        // The second start shows playback resumed after the jump.
        assertEquals(listOf(1_000L, 1_000L), player.seeks)
        assertEquals(2, player.starts)
        assertEquals(1_000L, viewModel.getCurrentTime())
        assertTrue(viewModel.isPlaying)

        viewModel.start(start = 1_000, end = 3_000, repeat = false)
        // 3100 is past the end of the range. With repeat off, the view model pauses, and the last
        // recorded seek is still the range start.
        player.registered!!.onPlayTimeChanged(3_100, 10_000)
        assertEquals(EditPlayerViewModel.PlayState.Paused, viewModel.getPlayState())
        assertFalse(viewModel.isPlaying)
        assertEquals(1_000L, player.seeks.last())
    }

    @Test
    fun playingToTheEndFinishesAndSeeksNearTheEndSnapToIt() {
        val player = RecordingPlayer(10_000)
        val viewModel = EditPlayerViewModel(player)

        viewModel.start()
        player.registered!!.onPlayFinished()
        assertEquals(EditPlayerViewModel.PlayState.Finished, viewModel.getPlayState())
        // On finish, the current time is set to the player's duration of 10000.
        assertEquals(10_000L, viewModel.getCurrentTime())
        assertFalse(viewModel.isPlayingLiveData.value!!)

        viewModel.seekSnapped(9_950)
        viewModel.seekSnapped(9_900)
        // 9950, which is 50 short of the 10000 duration, is recorded as 10000, while 9900 passes
        // through unchanged. So the snap window is at least 50 and less than 100.
        assertEquals(listOf(10_000L, 9_900L), player.seeks)
    }
}
