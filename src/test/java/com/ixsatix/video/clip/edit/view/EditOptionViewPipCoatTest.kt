/*
 * Drives the full editor under Robolectric to check two actions on a picture-in-picture element:
 * splitting it at the playhead, and setting its volume through the volume panel. Each test first
 * calls openWithInset. It starts the editor on two generated clips and gives the fake media store
 * and metadata reader a 20 s video with sound. It then picks that video through the picture tab's
 * picker and returns the single element that lands on the pip track. The history index marks
 * progress: 1 after the inset is added, 2 after the split. tearDown clears the picker's selection
 * and the materials folder, then releases the history.
 */
package com.ixsatix.video.clip.edit.view

import android.Manifest
import android.media.MediaMetadataRetriever
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.widget.SeekBar
import app.picker.selection.VideoSelector
import com.ixsatix.module.imagepicker.MediaPickerTest
import com.ixsatix.module.imagepicker.picker.ImagePickerActivity
import com.ixsatix.video.R
import com.ixsatix.video.clip.Config
import com.ixsatix.video.clip.edit.EditActivity
import com.ixsatix.video.clip.edit.awaitMain
import com.ixsatix.video.clip.edit.cacheKeyWithExtension
import com.ixsatix.video.clip.edit.coat.CoatOption
import com.ixsatix.video.clip.edit.coat.element.ElementCoat
import com.ixsatix.video.clip.edit.coat.element.capability.AudioCapability
import com.ixsatix.video.clip.edit.editViewModel
import com.ixsatix.video.clip.edit.mp4
import com.ixsatix.video.clip.edit.startEditor
import com.ixsatix.video.clip.edit.view.panel.EditVolumeFragment
import com.ixsatix.video.clip.edit.view.panel.idleUntil
import com.ixsatix.video.clip.edit.view.panel.tapOptionOf
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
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

/** A picture-in-picture clip's options, in the clip editor of two videos, act on the inset and its track. */
@RunWith(RobolectricTestRunner::class)
class EditOptionViewPipCoatTest {

    @get:Rule
    val folder = TemporaryFolder()

    /**
     * Set inside openWithInset; tearDown checks isInitialized so that a test failing before the
     * editor starts skips the release.
     */
    private lateinit var editor: EditActivity

    /** The clip editor on a.mp4 (3 s) and b.mp4 (4 s), with a 20 s video with sound picked in the picture tab as the user adds an inset. */
    private fun openWithInset(): ElementCoat {
        // Registers the fake media store under MediaStore's authority, so the picker's queries
        // return what putMedia adds.
        Robolectric.setupContentProvider(MediaPickerTest.FakeMediaStore::class.java, MediaStore.AUTHORITY)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO)
        // The main track holds 3000 + 4000 = 7000 ms of clips, and the inset is placed against it.
        editor = startEditor(listOf(folder.mp4("a.mp4", 3000L), folder.mp4("b.mp4", 4000L))).get()
        val inset = MediaPickerTest.putMedia("inset.mp4", 1000L, videoMs = 20_000L)
        // The picker hands on a copy of the video in the materials folder: the device's media reader knows both.
        for (path in listOf(inset, File(Config.getMaterialsDir(), inset.cacheKeyWithExtension()).absolutePath)) {
            // Both paths report the same duration, size and tracks, so the inset reads alike
            // whichever path is used; HAS_AUDIO marks it as a video with sound, which the volume
            // test relies on.
            ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "20000")
            ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "40")
            ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "30")
            ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO, "yes")
            ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO, "yes")
        }
        val tab = editor.findViewById<EditBottomTabView>(R.id.bottomTabView)
        // The tab's listener is set after the activity starts; the !! below would throw if it were
        // called before then.
        idleUntil { tab.listener != null }
        tab.listener!!.onTypeSelected(EditBottomTabView.Type.PIP)
        // Builds the picker from the intent the PIP tab started, so it runs with the extras the
        // editor put on it.
        val picker = Robolectric.buildActivity(ImagePickerActivity::class.java, nextStartedActivity()).setup().get()
        // The grid's first cell is the camera.
        MediaPickerTest.grid(picker, 2).findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(com.huaban.android.R.id.srl_item).performClick()
        val viewModel = editor.editViewModel()
        // Waits for both the element and its recording as history step 1, so the split can be
        // checked as step 2.
        awaitMain { viewModel.pipTrackViewModel.elements.isNotEmpty() && viewModel.historyViewModel.historyIndex == 1 }
        // single() fails the test if the pick added more than one element.
        return viewModel.pipTrackViewModel.elements.single()
    }

    @After
    fun tearDown() {
        // The selection lives in a process-wide instance and would otherwise carry over into the
        // next test's picker.
        VideoSelector.getInstance().clear()
        // Removes the inset's copy from the materials folder; listFiles gives null when the folder
        // does not exist, and then nothing is deleted.
        Config.getMaterialsDir().listFiles()?.forEach { it.deleteRecursively() }
        if (::editor.isInitialized) editor.editViewModel().historyViewModel.release()
    }

    /** The coat's start and length, and its engine task's. */
    private fun slots(coat: ElementCoat): Pair<Pair<Long, Long>, Pair<Long, Long>> {
        // Looks up the engine task by the element's uuid; !! fails the test if the element has no
        // task.
        val task = editor.editViewModel().videoEngine.tasks[coat.uuid]!!
        return (coat.start to coat.duration) to (task.start to task.duration)
    }

    @Test
    fun anInsetSplitAtThePlayheadBecomesTwoInsetPiecesWithTheirTasksAndTheMainTrackStaysAsItWas() {
        val inset = openWithInset()
        val viewModel = editor.editViewModel()
        val main = viewModel.mainTrackViewModel.elements.map { it.uuid to (it.start to it.duration) }
        val end = inset.end
        // The playhead is set to 7500 ms, the split point; the inset starts at 0 and ends after
        // it.
        viewModel.playerViewModel.pause(7500L)

        tapOptionOf(editor, inset) { it is CoatOption.Split }
        // The split is one more history step on top of the inset's add at 1.
        awaitMain { viewModel.historyViewModel.historyIndex == 2 }

        val pieces = viewModel.pipTrackViewModel.elements.sortedBy { it.start }
        assertEquals(2, pieces.size)
        assertEquals(0L, pieces[0].start)
        // The cut may land 1 ms either side of 7500, so the first piece ends at 7499 or 7500 and
        // the second starts between 7499 and 7501.
        assertTrue(pieces[0].end in 7499L..7500L && pieces[1].start in 7499L..7501L)
        assertEquals(end, pieces[1].end)
        // Each piece's start and length must equal those of its engine task, which shows the
        // engine was updated along with the track.
        for (piece in pieces) slots(piece).let { (coat, task) -> assertEquals(coat, task) }
        // Compares the main track by uuid, start and length against the values captured before the
        // split.
        assertEquals(main, viewModel.mainTrackViewModel.elements.map { it.uuid to (it.start to it.duration) })
    }

    @Test
    fun aNewInsetsVolumeOpensItsPanelWhichSetsTheInsetsVolume() {
        val inset = openWithInset()

        tapOptionOf(editor, inset) { it is CoatOption.Volume }
        // The panel arrives through a fragment transaction, so the test waits until its view
        // exists before it looks up the seek bar.
        idleUntil { editor.supportFragmentManager.fragments.any { it is EditVolumeFragment && it.view != null } }
        shadowOf(Looper.getMainLooper()).idle()
        val panel = editor.supportFragmentManager.fragments.filterIsInstance<EditVolumeFragment>().single()
        assertTrue(panel.isAdded)
        val bar = panel.requireView().findViewById<SeekBar>(R.id.volumeSeekBar)
        // Setting progress does not apply the value by itself; it is applied when
        // onStopTrackingTouch is called on the listener the shadow recorded, and progress 40
        // becomes volume 0.4.
        bar.progress = 40
        shadowOf(bar).onSeekBarChangeListener.onStopTrackingTouch(bar)
        // The cast fails unless the inset has the audio capability.
        assertEquals(0.4f, (inset as AudioCapability).volume, 0.001f)
    }
}
