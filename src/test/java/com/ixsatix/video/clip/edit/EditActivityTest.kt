/*
 * Each test starts the editor through startEditor on generated PNG or MP4 files. It then drives
 * the editor by clicks, synthetic touches or a tab listener, and waits on the main looper until
 * the view model changes. Results are read back from the editor's EditViewModel (main-track
 * elements, current element, player time, history index and edit mode) and from view bounds in the
 * window. Tests that record edit steps or switch modes release the history view model in finally,
 * so its work ends even when an assertion fails.
 */
package com.ixsatix.video.clip.edit

import android.Manifest
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.ixsatix.module.imagepicker.MediaPickerTest
import com.ixsatix.module.imagepicker.picker.ImagePickerActivity
import com.ixsatix.video.R
import com.ixsatix.video.clip.edit.coat.element.Track
import com.ixsatix.video.clip.edit.coat.element.capability.PathCapability
import com.ixsatix.video.clip.edit.view.EditBottomTabView
import com.ixsatix.video.clip.edit.view.panel.EditPreviewFragment
import com.ixsatix.video.clip.edit.view.panel.idleUntil
import com.ixsatix.video.clip.edit.view.track.main.EditMainTrackView
import com.ixsatix.video.clip.edit.viewmodel.EditViewModel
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

    /**
     * Each test gets its own folder for the pictures and videos it makes.
     */
    @get:Rule
    val folder = TemporaryFolder()

    @Test
    fun theEditorStartsOnADraftOfThePickedClipAndShowsItOnTheMainTrack() {
        val clip = folder.png("clip.png")
        val editor = startEditor(listOf(clip)).get()

        // startEditor also returns once the editor finishes, so this rules out an editor that
        // closed instead of loading the draft.
        assertFalse(editor.isFinishing)
        val main = editor.editViewModel().mainTrackViewModel.elements
        assertEquals(1, main.size)
        assertEquals(Track.Main, main[0].track)
        // The element's path equals the file path passed in, so the draft was built from that
        // file.
        assertEquals(clip, (main[0] as PathCapability).path)
        val track = editor.findViewById<EditMainTrackView>(R.id.mainTrackView)
        val list = track.findViewById<RecyclerView>(R.id.recyclerView)
        // The timeline list shows one item, matching the single main-track element.
        assertEquals(1, list.adapter!!.itemCount)
    }

    @Test
    fun twoClipsPickedInTheAddPickerAndConfirmedJoinTheMainTrack() {
        // A fake MediaStore provider is installed under the real authority and read permissions
        // are granted. This lets the picker list the two entries added below.
        Robolectric.setupContentProvider(MediaPickerTest.FakeMediaStore::class.java, MediaStore.AUTHORITY)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO)
        val bytes = File(folder.png("picked.png")).readBytes()
        MediaPickerTest.putMedia("first.png", 1000, bytes = bytes)
        MediaPickerTest.putMedia("second.png", 2000, bytes = bytes)
        val editor = startEditor(listOf(folder.png("clip.png"))).get()

        editor.findViewById<View>(R.id.addSourceButton).performClick()
        // The intent started by the add button is built into a real picker activity so that its
        // grid can be clicked.
        val picker = Robolectric.buildActivity(ImagePickerActivity::class.java, nextStartedActivity()).setup().get()
        // The grid's first cell is the camera.
        val grid = MediaPickerTest.grid(picker, 3)
        for (cell in 1..2) grid.findViewHolderForAdapterPosition(cell)!!.itemView.findViewById<View>(com.huaban.android.R.id.srl_item).performClick()
        val confirm = picker.findViewById<View>(com.huaban.android.R.id.pk_toolbar_custom_right_text)
        // performClick would also run on a hidden view, so the confirm button's visibility is
        // asserted first.
        assertTrue(confirm.isShown)
        confirm.performClick()

        // One clip from startEditor plus two picked ones makes 3. They join asynchronously, so the
        // test waits for them.
        awaitMain { editor.editViewModel().mainTrackViewModel.elements.size == 3 }
    }

    @Test
    fun theCaptionTabOpensTheCropOfTheVideoClipWhichStaysOpenOnItsFrame() {
        // Opening on tab 20 is what leads to the crop screen being started. Only that started
        // intent is checked, not the editor controller.
        startEditor(listOf(folder.mp4("clip.mp4")), tab = 20)

        val crop = nextStartedActivity()!!
        assertEquals(ClipCropActivity::class.java.name, crop.component?.className)
        // The draft's canvas and clip take the video's frame size (40 x 30): the crop screen has a frame to crop.
        assertFalse(Robolectric.buildActivity(ClipCropActivity::class.java, crop).setup().get().isFinishing)
    }

    @Test
    fun theTimelineDraggedOnScreenMovesThePlayheadAndALaterClipTappedIsChosen() {
        // Three clips are used so that the timeline has a clip at position 1, to the right of the
        // first.
        val editor = startEditor(listOf(folder.png("a.png"), folder.png("b.png"), folder.png("c.png"))).get()
        val viewModel = editor.editViewModel()
        // Idling lets layout finish, so the window positions read next are final.
        shadowOf(Looper.getMainLooper()).idle()
        val timeline = editor.findViewById<View>(R.id.trackScrollView)
        val list = editor.findViewById<EditMainTrackView>(R.id.mainTrackView).findViewById<RecyclerView>(R.id.recyclerView)
        // Touches are given in window coordinates. The timeline's and list's window offsets are
        // read, and y is the list row's vertical centre.
        val at = IntArray(2).also { timeline.getLocationInWindow(it) }
        val row = IntArray(2).also { list.getLocationInWindow(it) }
        val y = row[1] + list.height / 2f

        // A finger drawn leftwards over the clips moves the playhead on.
        editor.touch(at[0] + timeline.width * 0.8f to y, at[0] + timeline.width * 0.6f to y, at[0] + timeline.width * 0.4f to y)
        // A current time above 0 shows that the drag moved the playhead off the start.
        assertTrue(viewModel.playerViewModel.getCurrentTime() > 0L)

        // The second clip shows on the timeline; tapped, it is chosen (its clip shape, which takes the tap, needs the
        // native graphics to be hit-tested).
        val clip = list.findViewHolderForAdapterPosition(1)!!.itemView
        val place = IntArray(2).also { clip.getLocationInWindow(it) }
        // The clip's horizontal centre must fall inside the timeline's window span, so the tapped
        // clip is actually on screen.
        assertTrue(clip.width > 0 && place[0] + clip.width / 2 in at[0] until at[0] + timeline.width)
        clip.performClick()
        // Adapter position 1 must map to main-track element 1, which becomes the current element.
        assertEquals(viewModel.mainTrackViewModel.elements[1], viewModel.currentElement)
    }

    @Test
    fun aClipsRightHandleDraggedLeftOnTheMainTrackShortensTheClip() {
        val editor = startEditor(listOf(folder.png("a.png"), folder.png("b.png"))).get()
        val viewModel = editor.editViewModel()
        // This is the first clip's duration before the drag, kept to compare with the duration
        // after it.
        val length = viewModel.mainTrackViewModel.elements[0].duration
        val list = editor.findViewById<EditMainTrackView>(R.id.mainTrackView).findViewById<RecyclerView>(R.id.recyclerView)
        shadowOf(Looper.getMainLooper()).idle()
        // The first clip tapped is chosen: its handles show.
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // A second of looper time lets the selection settle before dragLeft reads the handle's
        // visible bounds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        try {
            // With by = 42, the finger goes down 2 px inside the handle's left edge and moves 21
            // px, then 42 px, to the left, each event 20 ms apart.
            editor.dragLeft(list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById(R.id.sliderRight), 42)

            // The trim is one edit step, so a history index of 1 marks it as recorded before the
            // duration is compared.
            awaitMain { viewModel.historyViewModel.historyIndex == 1 }
            assertTrue(viewModel.mainTrackViewModel.elements[0].duration < length)
        } finally {
            // This is released in finally so the history view model's work ends even when an
            // assertion fails.
            viewModel.historyViewModel.release()
        }
    }

    @Test
    fun theMagnifierAndFullScreenModesLayTheBarsOutAndLeavingThemBringsTheNormalLayoutBack() {
        val editor = startEditor(listOf(folder.png("clip.png"))).get()
        val viewModel = editor.editViewModel()
        fun view(id: Int) = editor.findViewById<View>(id)
        val root = view(R.id.contentView)
        // settle waits for the view model to report the mode, then idles once more so the layout
        // for that mode is applied before bounds are read.
        fun settle(mode: EditViewModel.EditMode) {
            awaitMain { viewModel.editMode == mode }
            shadowOf(Looper.getMainLooper()).idle()
        }
        fun assertNormal() {
            // The navigation bar on top, the preview below it, then the play bar, the time line and the tab bar.
            assertEquals(0, view(R.id.navigationView).top)
            // Each view's top must equal the previous view's bottom, so no gap or overlap can hide
            // between bars.
            assertEquals(view(R.id.navigationView).bottom, view(R.id.editViewBg).top)
            assertEquals(view(R.id.editViewBg).bottom, view(R.id.centerActionView).top)
            assertEquals(view(R.id.centerActionView).bottom, view(R.id.centerTrackLayout).top)
            assertEquals(view(R.id.centerTrackLayout).bottom, view(R.id.bottomTabView).top)
            assertEquals(root.height, view(R.id.bottomTabView).bottom)
            assertTrue(view(R.id.centerTrackLayout).height > 0 && view(R.id.bottomTabView).isShown)
            // The magnifier panel and the option view stay hidden in the normal layout.
            assertFalse(view(R.id.bottomMagnifierTabView).isShown)
            assertFalse(view(R.id.optionView).isShown)
        }
        try {
            // The first idle lays the screen out before its bounds are checked.
            shadowOf(Looper.getMainLooper()).idle()
            assertNormal()

            // The zoom tab: the magnifier panel below the navigation bar, in place of the play bar, time line and tab bar;
            // the preview over its part above the tools.
            idleUntil { editor.findViewById<EditBottomTabView>(R.id.bottomTabView).listener != null }
            // The ZOOM type goes straight to the listener, which was awaited because it is set
            // later, rather than coming through a tap.
            editor.findViewById<EditBottomTabView>(R.id.bottomTabView).listener!!.onTypeSelected(EditBottomTabView.Type.ZOOM)
            settle(EditViewModel.EditMode.MAGNIFIER)
            val magnifier = view(R.id.bottomMagnifierTabView)
            assertTrue(magnifier.isShown)
            assertEquals(view(R.id.navigationView).bottom, magnifier.top)
            assertEquals(root.height, magnifier.bottom)
            assertEquals(magnifier.top, view(R.id.editViewBg).top)
            // The preview shares the magnifier's top, and its height is that of the panel's
            // canvasHeight view.
            assertEquals(magnifier.findViewById<View>(R.id.canvasHeight).height, view(R.id.editViewBg).height)
            assertTrue(view(R.id.editViewBg).height > 0)
            for (bar in listOf(R.id.centerActionView, R.id.centerTrackLayout, R.id.bottomTabView)) assertFalse(view(bar).isShown)

            // magnifierDone leaves the magnifier, and the same normal stacking must come back.
            view(R.id.magnifierDone).performClick()
            settle(EditViewModel.EditMode.NORMAL)
            assertNormal()

            // The play bar's full screen: the preview fills the screen under the preview panel, the bars are hidden.
            view(R.id.centerActionView).findViewById<View>(R.id.fullscreenButton).performClick()
            // In FULL mode the preview runs from 0 to the root's height, and the fragment
            // container takes the root's full height.
            settle(EditViewModel.EditMode.FULL)
            assertEquals(0, view(R.id.editViewBg).top)
            assertEquals(root.height, view(R.id.editViewBg).bottom)
            assertEquals(root.height, view(R.id.fragmentContainer).height)
            for (bar in listOf(R.id.navigationView, R.id.centerActionView, R.id.centerTrackLayout, R.id.bottomTabView)) assertFalse(view(bar).isShown)

            // The preview panel is the single EditPreviewFragment, and its close button returns
            // the editor to NORMAL.
            val preview = editor.supportFragmentManager.fragments.filterIsInstance<EditPreviewFragment>().single()
            preview.requireView().findViewById<View>(R.id.closeButton).performClick()
            settle(EditViewModel.EditMode.NORMAL)
            assertNormal()
        } finally {
            // The history view model is released here for the same reason as in the trim test.
            viewModel.historyViewModel.release()
        }
    }
}
