/*
 * Tests the audio panel's "My songs" tab under Robolectric, using a local idleUntil helper that
 * pumps the main looper while background work finishes. The first test loads a one-picture history
 * into an EditViewModel on a plain activity and adds the panel by hand. It checks that picking a
 * stored song puts it on the audio track, and that closing the panel takes it off again. The
 * second test goes through the real editor and the image picker to extract sound from videos, once
 * from a silent video and once from one with AAC frames. The song list in KeyValueStore and the
 * files in Config.dataDir outlive each test, so both tests reset them in finally.
 */
package com.ixsatix.video.clip.edit.view.panel.music

import android.Manifest
import android.graphics.Rect
import android.media.MediaMetadataRetriever
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.huaban.android.manager.PrivacyPolicyHelper
import com.ixsatix.foundations.framework.application.IxsatixApplication
import com.ixsatix.module.imagepicker.MediaPickerTest
import com.ixsatix.module.imagepicker.picker.ImagePickerActivity
import com.ixsatix.video.R
import com.ixsatix.video.clip.Config
import com.ixsatix.video.clip.base.BusinessMode
import com.ixsatix.video.clip.db.entity.History
import com.ixsatix.video.clip.edit.adts
import com.ixsatix.video.clip.edit.clip
import com.ixsatix.video.clip.edit.editViewModel
import com.ixsatix.video.clip.edit.model.ClipModel
import com.ixsatix.video.clip.edit.model.CmsStatus
import com.ixsatix.video.clip.edit.png
import com.ixsatix.video.clip.edit.startEditor
import com.ixsatix.video.clip.edit.view.EditBottomTabView
import com.ixsatix.video.clip.edit.viewmodel.EditViewModel
import com.ixsatix.video.sdk.KeyValueStore
import java.io.File
import java.util.UUID
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import router.nextStartedActivity
import router.showedCustomToast

@RunWith(RobolectricTestRunner::class)
class EditAudioFragmentTest {

    @get:Rule
    val folder = TemporaryFolder()

    /**
     * Polls for up to 20 seconds, running the pending main-looper tasks and then sleeping 10 ms so
     * that background threads can post their results. The final assert makes a timeout fail the
     * test instead of letting it go on.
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
    fun aSongOfMySongsTabLandsOnTheAudioTrackAndClosingThePanelTakesItOff() {
        PrivacyPolicyHelper.saveAgreement(IxsatixApplication.getContext())
        // The "local_audio_" prefix is stripped from the song's title, so this file is listed as
        // "my song". Its 64 zero bytes are never decoded, because the shadow retriever reports a
        // duration of 6000 ms for this path.
        val song = File(Config.dataDir, "local_audio_my song.mp3").apply { writeBytes(ByteArray(64)) }
        ShadowMediaMetadataRetriever.addMetadata(song.absolutePath, MediaMetadataRetriever.METADATA_KEY_DURATION, "6000")
        // "My songs" is read from this stored list of paths, which is why the list holds just this
        // one file.
        KeyValueStore.putList("key_local_music", listOf(song.absolutePath))

        // A bare FragmentActivity with its own EditViewModel. The history is saved and then loaded
        // for a 400 by 300 canvas before the panel is added.
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val viewModel = ViewModelProvider(activity)[EditViewModel::class.java]
        val clip = ClipModel.create(listOf(folder.png("main.png")))
        val history = History(UUID.randomUUID().toString(), "", clip.toJson(), 0L).also { it.save() }
        runBlocking { viewModel.loadHistory(history, BusinessMode.NORMAL, Rect(0, 0, 400, 300), false) }
        try {
            val panel = EditAudioFragment.create()
            activity.supportFragmentManager.beginTransaction().add(android.R.id.content, panel).commitNow()
            shadowOf(Looper.getMainLooper()).idle()

            // "My songs" lists the imported song, titled without its prefix.
            panel.binding.myAudioText.performClick()
            // Set inside the polling lambda, and non-null once the child list shows its single
            // row.
            var list: RecyclerView? = null
            idleUntil {
                list = panel.childFragmentManager.fragments.filterIsInstance<EditLocalAudioFragment>().firstOrNull()?.binding?.recyclerView
                list?.adapter?.itemCount == 1
            }
            assertEquals("my song", viewModel.musicViewModel.localAudioViewModel.getEntities().single().title)
            // The list is measured and laid out by hand, since findViewHolderForAdapterPosition
            // returns null for rows that have never been laid out.
            list!!.measure(0, 0)
            list!!.layout(0, 0, 1080, 2000)

            // A tap puts it on the audio track as a local song (no material id).
            list!!.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
            idleUntil { viewModel.musicViewModel.secondaryMusicCoat != null }
            val coat = viewModel.musicViewModel.secondaryMusicCoat!!
            assertEquals(listOf(coat), viewModel.audioTrackViewModel.elements)
            assertEquals(song.absolutePath, coat.path)
            assertEquals(0L, coat.offset)

            // Closing the panel without "use" takes the song off the track again.
            panel.binding.closedIcon.performClick()
            shadowOf(Looper.getMainLooper()).idle()
            assertTrue(viewModel.audioTrackViewModel.elements.isEmpty())
            // Closing the panel also clears the selection, not only the track.
            assertNull(viewModel.currentElement)
            assertFalse(panel.isAdded)
        } finally {
            viewModel.historyViewModel.release()
            song.delete()
        }
    }

    @Test
    fun theSoundOfAVideoPickedForExtractionJoinsMySongsAndAVideoWithoutSoundEndsInTheImportError() {
        // Registers a fake MediaStore provider and grants the media read permissions, so that the
        // picker can list the videos that putMedia adds.
        Robolectric.setupContentProvider(MediaPickerTest.FakeMediaStore::class.java, MediaStore.AUTHORITY)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO)
        // 23 ADTS frames, each wrapping 20 payload bytes. Frame i holds the values i*20 up to
        // i*20+19, narrowed to bytes, so frame 0 holds 0..19 and frame 7 starts at 140, which
        // wraps to -116.
        val sound = List(23) { i -> adts(ByteArray(20) { (i * 20 + it).toByte() }) }
        // My songs starts empty (the list outlives a test).
        KeyValueStore.putList("key_local_music", emptyList())
        val editor = startEditor(listOf(folder.png("main.png"))).get()
        val viewModel = editor.editViewModel()
        try {
            // The audio tab's panel, its my songs.
            val tab = editor.findViewById<EditBottomTabView>(R.id.bottomTabView)
            // The tab bar's listener is only set once the editor has finished starting, so
            // selecting MUSIC any earlier would fail on the null listener.
            idleUntil { tab.listener != null }
            tab.listener!!.onTypeSelected(EditBottomTabView.Type.MUSIC)
            idleUntil { editor.supportFragmentManager.fragments.any { it is EditAudioFragment && it.view != null } }
            val panel = editor.supportFragmentManager.fragments.filterIsInstance<EditAudioFragment>().single()
            panel.binding.myAudioText.performClick()
            idleUntil { panel.childFragmentManager.fragments.any { it is EditLocalAudioFragment && it.view != null } }
            val songs = panel.childFragmentManager.fragments.filterIsInstance<EditLocalAudioFragment>().single()

            /** Video extraction of the video [name] (newest in the album, with [sound]); the picker's grid holds [cells]. */
            fun extract(name: String, sound: List<ByteArray>, cells: Int) {
                // Each video is made from [sound], and an empty list gives a video with no audio
                // track. The grid is expected to show [cells] items, because every earlier video
                // stays in the fake album.
                MediaPickerTest.putMedia(name, cells * 1000L, videoMs = 3000, bytes = File(folder.clip(name, sound)).readBytes())
                songs.binding.videoImportBtn.performClick()
                // The picker is started from the intent that the import button launched, so it
                // receives whatever extras the panel set.
                val picker = Robolectric.buildActivity(ImagePickerActivity::class.java, nextStartedActivity()).setup().get()
                // Taps the first cell of the grid, which is the newest video.
                MediaPickerTest.grid(picker, cells).findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(com.huaban.android.R.id.srl_item).performClick()
            }

            // A video without sound leaves "My songs" empty and shows the import error.
            extract("street.mp4", emptyList(), 1)
            idleUntil { showedCustomToast(editor.getString(R.string.video_music_video_import_error), R.id.tvToast) }
            assertTrue(viewModel.musicViewModel.localAudioViewModel.getEntities().isEmpty())

            // The sound track's AAC frames, as they were, in the song's file.
            extract("talk.mp4", sound, 2)
            idleUntil { showedCustomToast(editor.getString(R.string.video_extracted_successfully), R.id.tvToast) }
            val song = viewModel.musicViewModel.localAudioViewModel.getEntities().single()
            assertTrue(song.title.startsWith(editor.getString(R.string.video_extracted_audio)))
            // Concatenating the 23 frames gives the exact bytes expected in the extracted file, so
            // the frames are copied over without being re-encoded.
            assertArrayEquals(sound.reduce { all, frame -> all + frame }, File((song.status as CmsStatus.Loaded).model.source!!).readBytes())
        } finally {
            viewModel.historyViewModel.release()
            // The data folder and the list outlive the test: the extracted song leaves both.
            Config.dataDir.listFiles { file -> file.name.startsWith("local_audio_") }?.forEach { it.delete() }
            KeyValueStore.putList("key_local_music", emptyList())
        }
    }
}
