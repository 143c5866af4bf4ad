package com.ixsatix.video.clip.edit

import androidx.recyclerview.widget.RecyclerView
import com.ixsatix.video.R
import com.ixsatix.video.clip.edit.coat.element.Track
import com.ixsatix.video.clip.edit.coat.element.capability.PathCapability
import com.ixsatix.video.clip.edit.view.track.main.EditMainTrackView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The editor opens as the app opens it on picked media: a draft of the clip, its screen showing the clip on the main
 * track.
 */
@RunWith(RobolectricTestRunner::class)
class EditActivityTest {

    @get:Rule
    val folder = TemporaryFolder()

    @Test
    fun theEditorStartsOnADraftOfThePickedClipAndShowsItOnTheMainTrack() {
        val clip = folder.png("clip.png")
        val editor = startEditor(listOf(clip)).get()

        assertFalse(editor.isFinishing)
        val main = editor.editViewModel().mainTrackViewModel.elements
        assertEquals(1, main.size)
        assertEquals(Track.Main, main[0].track)
        assertEquals(clip, (main[0] as PathCapability).path)
        val track = editor.findViewById<EditMainTrackView>(R.id.mainTrackView)
        val list = track.findViewById<RecyclerView>(R.id.recyclerView)
        assertEquals(1, list.adapter!!.itemCount)
    }
}
