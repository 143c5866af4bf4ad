/*
 * Checks that VideoPagerFragmentViewModel's stopPlayer pauses the shared EditPlayerViewModel, and
 * that resumePlayer restarts it only if stopPlayer was what paused it.
 */
package com.ixsatix.video.clip.edit.viewmodel.base

import com.ixsatix.video.clip.edit.viewmodel.EditViewModel
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class VideoPagerFragmentViewModelTest {

    @Test
    fun theAnimationPagerPausesAPlayingPreviewAndResumesOnlyWhatItPaused() {
        val editViewModel = EditViewModel(RuntimeEnvironment.getApplication())
        val player = editViewModel.playerViewModel
        val pager = VideoPagerFragmentViewModel(editViewModel)

        player.start()
        pager.stopPlayer()
        assertFalse(player.isPlaying)
        pager.resumePlayer()
        assertTrue(player.isPlaying)

        // A preview the user had paused stays paused when the pager closes.
        player.pause()
        // The player is already paused here, so stopPlayer has nothing to pause and resumePlayer
        // must leave it alone.
        pager.stopPlayer()
        pager.resumePlayer()
        assertFalse(player.isPlaying)
    }
}
