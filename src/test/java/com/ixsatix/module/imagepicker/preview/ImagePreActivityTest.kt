package com.ixsatix.module.imagepicker.preview

import android.content.Intent
import android.view.View
import app.media.util.PreviewCache
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.PlayerView
import com.huaban.android.R
import com.ixsatix.module.imagepicker.data.MediaFile
import org.jcodec.api.SequenceEncoder
import org.jcodec.common.model.ColorSpace
import org.jcodec.common.model.Picture
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import router.startApp
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * A video previewed with auto_play (as the mark panel's album opens it) plays inline on ExoPlayer.
 * Robolectric has no video decoder: the player reads the file and runs its clock, no frame is drawn.
 */
@RunWith(RobolectricTestRunner::class)
class ImagePreActivityTest {

    @get:Rule
    val folder = TemporaryFolder()

    /** A 32 x 32 H.264 MP4 of [frames] frames at 10 frames a second; its path. */
    private fun mp4(frames: Int): String {
        val file = File(folder.root, "clip.mp4")
        val encoder = SequenceEncoder.createSequenceEncoder(file, 10)
        repeat(frames) { encoder.encodeNativeFrame(Picture.create(32, 32, ColorSpace.RGB)) }
        encoder.finish()
        return file.absolutePath
    }

    /** Runs the main looper for [ms] of clock time, letting the player's own thread keep up. */
    private fun play(ms: Long, until: () -> Boolean = { false }) {
        var left = ms
        while (left > 0 && !until()) {
            Thread.sleep(5)
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS)
            left -= 10
        }
    }

    @Test
    fun autoPlayPlaysTheVideoInlineAndLoopsIt() {
        startApp()
        val video = MediaFile().apply { path = mp4(10); mime = "video/mp4"; duration = 1000; isVideo = true }
        PreviewCache.getInstance().setMediaFiles(listOf(video))
        val intent = Intent(RuntimeEnvironment.getApplication(), ImagePreActivity::class.java)
            .putExtra("imagePosition", 0).putExtra("auto_play", true)
        val screen = Robolectric.buildActivity(ImagePreActivity::class.java, intent).setup()
        val preview = screen.get()
        val playerView = preview.findViewById<PlayerView>(R.id.exo_player_view)
        val player = playerView.player!!

        play(5_000) { player.playbackState == Player.STATE_READY }
        assertEquals(View.VISIBLE, playerView.visibility)
        assertEquals(View.GONE, preview.findViewById<View>(R.id.vp_main_preImage).visibility)
        assertEquals(Player.STATE_READY, player.playbackState)
        assertEquals(1000L, player.duration)
        assertTrue(player.isPlaying)

        // Past the clip's end the looping source starts it again.
        play(1_500)
        assertTrue(player.isPlaying)
        assertTrue("${player.currentPosition}", player.currentPosition in 1..999)

        // Leaving the screen pauses and releases the player.
        screen.pause()
        assertEquals(false, player.playWhenReady)
        screen.stop().destroy()
    }
}
