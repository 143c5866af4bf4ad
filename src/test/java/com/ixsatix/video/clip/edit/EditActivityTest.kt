package com.ixsatix.video.clip.edit

import android.Manifest
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.provider.MediaStore
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.ixsatix.module.imagepicker.MediaPickerTest
import com.ixsatix.module.imagepicker.picker.ImagePickerActivity
import com.ixsatix.video.R
import com.ixsatix.video.clip.edit.coat.element.Track
import com.ixsatix.video.clip.edit.coat.element.capability.PathCapability
import com.ixsatix.video.clip.edit.view.track.main.EditMainTrackView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import router.nextStartedActivity
import java.io.File
import java.time.Duration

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

    @Test
    fun twoClipsPickedInTheAddPickerAndConfirmedJoinTheMainTrack() {
        Robolectric.setupContentProvider(MediaPickerTest.FakeMediaStore::class.java, MediaStore.AUTHORITY)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO)
        val bytes = File(folder.png("picked.png")).readBytes()
        MediaPickerTest.putMedia("first.png", 1000, bytes = bytes)
        MediaPickerTest.putMedia("second.png", 2000, bytes = bytes)
        val editor = startEditor(listOf(folder.png("clip.png"))).get()

        editor.findViewById<View>(R.id.addSourceButton).performClick()
        val picker = Robolectric.buildActivity(ImagePickerActivity::class.java, nextStartedActivity()).setup().get()
        // The grid's first cell is the camera.
        val grid = MediaPickerTest.grid(picker, 3)
        for (cell in 1..2) grid.findViewHolderForAdapterPosition(cell)!!.itemView.findViewById<View>(com.huaban.android.R.id.srl_item).performClick()
        val confirm = picker.findViewById<View>(com.huaban.android.R.id.pk_toolbar_custom_right_text)
        assertTrue(confirm.isShown)
        confirm.performClick()

        awaitMain { editor.editViewModel().mainTrackViewModel.elements.size == 3 }
    }

    @Test
    fun theCaptionTabOpensTheCropOfTheVideoClip() {
        startEditor(listOf(folder.mp4("clip.mp4")), tab = 20)

        assertEquals(ClipCropActivity::class.java.name, nextStartedActivity()?.component?.className)
    }
}
