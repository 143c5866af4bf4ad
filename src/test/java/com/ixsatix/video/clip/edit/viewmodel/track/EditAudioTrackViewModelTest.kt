/*
 * Drives an EditAudioTrackViewModel on an AudioTrackCoat built directly from a layout, with no
 * history loaded. It checks adding music, splitting at the playhead, naming recordings and muting.
 * Robolectric's ShadowMediaMetadataRetriever supplies the song's length, because the created file
 * holds no audio. Every step works on the same track and song, so each later check depends on the
 * state left by the earlier ones.
 */
package com.ixsatix.video.clip.edit.viewmodel.track

import android.graphics.RectF
import android.media.MediaMetadataRetriever
import com.ixsatix.video.clip.base.BusinessMode
import com.ixsatix.video.clip.edit.coat.ElementsCoatImpl
import com.ixsatix.video.clip.edit.coat.track.AudioTrackCoat
import com.ixsatix.video.clip.edit.model.ClipModel
import com.ixsatix.video.clip.edit.png
import com.ixsatix.video.clip.edit.viewmodel.EditViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowMediaMetadataRetriever

@RunWith(RobolectricTestRunner::class)
class EditAudioTrackViewModelTest {

    @get:Rule
    val folder = TemporaryFolder()

    @Test
    fun musicIsSplitAtThePlayheadAndRecordsAreNumberedInTurn() {
        val layout = ClipModel.create(listOf(folder.png("main.png"))).layouts[0]
        val track = AudioTrackCoat(ElementsCoatImpl(layout, RectF(0f, 0f, layout.width, layout.height), BusinessMode.NORMAL))
        val editViewModel = EditViewModel(RuntimeEnvironment.getApplication())
        val viewModel = EditAudioTrackViewModel(editViewModel, track, editViewModel.elementEditor)

        // A 3 s song of the material library (id 7), put at the start.
        val path = folder.newFile("song.mp3").absolutePath
        // The duration is given as a string of milliseconds and comes back as the element's
        // duration of 3000.
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "3000")
        // The asserted triple is start, duration and offset. The offset comes out as the library
        // id 7 passed here, and the start is the 0 passed as the third argument.
        val song = viewModel.addMusic(7L, path, 0L, "song", AudioTrackCoat.Type.Music)
        assertEquals(listOf(0L, 3000L, 7L), listOf(song.start, song.duration, song.offset))
        assertSame(song, editViewModel.currentElement)
        assertTrue(editViewModel.elements.contains(song))

        // Under 30 ms on one side: no split, nothing changes.
        editViewModel.playerViewModel.pause(10L)
        // A cut at 10 ms leaves only 10 ms before it, so splitElementAtPlayhead returns false.
        assertFalse(viewModel.splitElementAtPlayhead(song))
        editViewModel.playerViewModel.pause(1000L)
        // A cut at 1000 ms leaves 1000 ms and 2000 ms, so the song splits into parts that start at
        // 0 and 1000.
        assertTrue(viewModel.splitElementAtPlayhead(song))
        assertEquals(listOf(0L, 1000L), viewModel.elements.map { it.start })
        assertEquals(2, editViewModel.elements.count { it.track == song.track })
        // After the split, no element is current.
        assertNull(editViewModel.currentElement)

        viewModel.addRecordedTrack(folder.png("voice.png"), 0L)
        viewModel.addRecordedTrack(folder.png("voice2.png"), 0L)
        // The two recordings come after the two song parts. Their titles, Record03 and Record04,
        // match their places as the third and fourth elements of the track.
        assertEquals(listOf("Record03", "Record04"), viewModel.elements.drop(2).map { it.title })

        // A volume of 0 mutes.
        viewModel.setElementVolume(song, 0f)
        assertTrue(song.isMute)
    }
}
