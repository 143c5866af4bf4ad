/*
 * Tests EditCheckpointScrollView bound to an EditViewModel and an EditCheckpointViewModel for a
 * music element that starts at 1000 ms on the timeline and lasts 8000 ms. The checks run in both
 * directions: setting the checkpoint position scrolls the strip, and scrolling the strip moves the
 * position and seeks the paused player. The two are related by durationToFrameCount at the
 * checkpoints' scale, plus the music's 1000 ms delay for the player's time.
 */
package com.ixsatix.video.clip.edit.view.panel.music

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.ixsatix.painter.editor.model.clip.AudioElement
import com.ixsatix.video.clip.edit.coat.element.audio.MusicCoatImpl
import com.ixsatix.video.clip.edit.durationToFrameCount
import com.ixsatix.video.clip.edit.viewmodel.EditViewModel
import com.ixsatix.video.clip.edit.viewmodel.panel.EditCheckpointViewModel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class EditCheckpointScrollViewTest {

    @Test
    fun scrollingTheBeatStripMovesTheCursorAndSeeksThePlayerInsideTheMusic() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val viewModel = ViewModelProvider(activity)[EditViewModel::class.java]
        // Music placed at 1000 on the time line for 8000.
        val music = MusicCoatImpl(AudioElement().apply {
            startTime = 2_000
            timeRange.delay = 1_000
            timeRange.duration = 8_000
        })
        viewModel.currentElement = music
        val checkpoints = EditCheckpointViewModel(music, 1_000)
        val strip = EditCheckpointScrollView(activity).apply {
            // A child 100000 px wide lets the 500 px strip scroll well past the music's end.
            addView(View(activity).apply { minimumWidth = 100_000 }, ViewGroup.LayoutParams(100_000, 10))
        }
        activity.setContentView(strip, ViewGroup.LayoutParams(500, 100))
        // The strip gets an exact 500 by 100 size and a layout before bind, so that scrolling has
        // a real viewport.
        strip.measure(View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY))
        strip.layout(0, 0, 500, 100)
        strip.bind(activity, viewModel, checkpoints)
        shadowOf(Looper.getMainLooper()).idle()
        // The player is brought into the music's range.
        assertEquals(1_000L, viewModel.playerViewModel.getCurrentTime())

        // The cursor's place in the music shows as the strip's scroll.
        checkpoints.position = 2_000
        shadowOf(Looper.getMainLooper()).idle()
        // The scroll offset is the cursor's time in the music, converted to pixels at the
        // checkpoints' scale.
        assertEquals(durationToFrameCount(2_000, checkpoints.scale), strip.scrollX)

        // A scroll moves the cursor and, while paused, the player to that time of the music.
        strip.scrollTo(durationToFrameCount(3_000, checkpoints.scale), 0)
        assertEquals(3_000L, checkpoints.position)
        // The player time is the delay plus the position in the music: 1000 + 3000 = 4000.
        assertEquals(4_000L, viewModel.playerViewModel.getCurrentTime())

        // Past the music's end both stop at its end.
        strip.scrollTo(durationToFrameCount(9_500, checkpoints.scale), 0)
        assertEquals(8_000L, checkpoints.position)
        // 9500 lies beyond the 8000 ms duration, so the position is clamped to 8000 and the player
        // goes to 1000 + 8000 = 9000.
        assertEquals(9_000L, viewModel.playerViewModel.getCurrentTime())
    }
}
