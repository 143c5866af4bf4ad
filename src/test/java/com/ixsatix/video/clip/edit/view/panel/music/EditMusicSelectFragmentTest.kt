/*
 * Tests the music selection panel from start to finish, with a CmsServer rule serving one song
 * material and a local idleUntil that pumps the main looper. A one-picture history is loaded into
 * an EditViewModel on a plain activity. The test taps the song so that it lands on the audio
 * track, taps its status view to keep it, and then splits it at the playhead. Each step is checked
 * through the music, history, audio track and video engine state.
 */
package com.ixsatix.video.clip.edit.view.panel.music

import android.graphics.Rect
import android.media.MediaMetadataRetriever
import android.os.Looper
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.ixsatix.video.R
import com.ixsatix.video.clip.base.BusinessMode
import com.ixsatix.video.clip.db.entity.History
import com.ixsatix.video.clip.edit.coat.element.audio.MusicCoat
import com.ixsatix.video.clip.edit.model.ClipModel
import com.ixsatix.video.clip.edit.png
import com.ixsatix.video.clip.edit.view.panel.CmsServer
import com.ixsatix.video.clip.edit.viewmodel.EditViewModel
import com.ixsatix.video.clip.edit.viewmodel.panel.EditMusicViewModel
import java.io.File
import java.util.UUID
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaMetadataRetriever

@RunWith(RobolectricTestRunner::class)
class EditMusicSelectFragmentTest {

    @get:Rule
    val folder = TemporaryFolder()

    @get:Rule
    val cms = CmsServer()

    /**
     * Polls for up to 20 seconds, running main-looper tasks with 10 ms sleeps between rounds. The
     * closing assert turns a timeout into a test failure.
     */
    private fun idleUntil(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 20_000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertTrue(done())
    }

    @Test
    fun aSongChosenInTheMusicPanelLandsOnTheAudioTrackAtFullVolumeItsUseIsAnEditStepAndItsSplitPiecesHaveTheirTasks() {
        // A 64-byte placeholder file. Its 8000 ms duration comes only from the shadow retriever,
        // and that value is the coat duration asserted below.
        val song = File(folder.root, "song.mp3").apply { writeBytes(ByteArray(64)) }
        ShadowMediaMetadataRetriever.addMetadata(song.absolutePath, MediaMetadataRetriever.METADATA_KEY_DURATION, "8000")
        // Material 501's url is the local file's path. The id 501 reappears below as the coat's
        // offset and as the current item's id.
        cms.material("music", 3, 12, "hot", 501, "Song", """{"url":"${song.absolutePath}"}""")

        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val viewModel = ViewModelProvider(activity)[EditViewModel::class.java]
        val clip = ClipModel.create(listOf(folder.png("main.png")))
        val history = History(UUID.randomUUID().toString(), "", clip.toJson(), 0L).also { it.save() }
        runBlocking { viewModel.loadHistory(history, BusinessMode.NORMAL, Rect(0, 0, 400, 300), false) }
        try {
            val panel = EditMusicSelectFragment.newInstance(0)
            activity.supportFragmentManager.beginTransaction().add(android.R.id.content, panel).commitNow()

            // The music tab lists the songs of its CMS tab.
            var list: RecyclerView? = null
            idleUntil {
                list = panel.childFragmentManager.fragments.filterIsInstance<EditMusicFragment>().firstOrNull()?.binding?.recyclerView
                list?.adapter?.itemCount == 1
            }
            // The list is laid out by hand so that the row at position 0 has a view holder to
            // click.
            list!!.measure(0, 0)
            list!!.layout(0, 0, 1080, 2000)

            // A tap downloads the song and puts it on the audio track at the playhead.
            list!!.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
            idleUntil { viewModel.musicViewModel.secondaryMusicCoat != null }
            val coat = viewModel.musicViewModel.secondaryMusicCoat!!
            assertEquals(listOf<MusicCoat>(coat), viewModel.audioTrackViewModel.elements)
            assertEquals(501L, coat.offset)
            assertEquals(song.absolutePath, coat.path)
            // The song is placed whole: from its start 0 for the full 8000 ms that the retriever
            // reports.
            assertEquals(0L, coat.start)
            assertEquals(8000L, coat.duration)
            assertEquals(501L, viewModel.musicViewModel.currentItem!!.id)

            // "Use" on the row keeps it: one edit step in the history, the song selected, the panel asked to close.
            list!!.layout(0, 0, 1080, 2000)
            list!!.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.statusView).performClick()
            // History index 1 means the "use" tap added exactly one step.
            idleUntil { viewModel.historyViewModel.historyIndex == 1 }
            assertSame(coat, viewModel.currentElement)
            assertEquals(EditMusicViewModel.DismissTask.ONLY_CLOSED, viewModel.musicViewModel.dismissTask)
            // It plays at full volume.
            assertEquals(1f, coat.volume, 0f)

            // Split at the playhead (as its option bar's split does), each piece's task takes the piece's time slot.
            viewModel.playerViewModel.pause(3000L)
            assertTrue(viewModel.audioTrackViewModel.splitElementAtPlayhead(coat))
            val pieces = viewModel.audioTrackViewModel.elements
            assertEquals(2, pieces.size)
            for (piece in pieces) {
                // The engine's tasks are keyed by the piece's uuid. The !! fails the test if a
                // piece has no task.
                val task = viewModel.videoEngine.tasks[piece.uuid]!!
                assertEquals(piece.start to piece.duration, task.start to task.duration)
            }
        } finally {
            viewModel.historyViewModel.release()
        }
    }
}
