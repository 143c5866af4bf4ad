/*
 * Tests the mask panel under Robolectric, using a CmsServer rule that serves the mask materials
 * and their image files. Each test first registers its materials with the server, then calls
 * openMaskPanel to start the editor and tap the mask option. It taps the single shape on the
 * panel's first page and polls the clip until the result shows. The success test also walks the
 * edit history through confirm, undo and redo. The failure test points the shape at a port with no
 * listener and expects an error status, a toast and an unmasked clip.
 */
package com.ixsatix.video.clip.edit.view.panel.mask

import android.widget.TextView
import androidx.fragment.app.Fragment
import com.ixsatix.video.R
import com.ixsatix.video.clip.edit.EditActivity
import com.ixsatix.video.clip.edit.coat.CoatOption
import com.ixsatix.video.clip.edit.coat.element.capability.FillableCapability
import com.ixsatix.video.clip.edit.editViewModel
import com.ixsatix.video.clip.edit.model.CmsStatus
import com.ixsatix.video.clip.edit.png
import com.ixsatix.video.clip.edit.redoShowingItsHint
import com.ixsatix.video.clip.edit.startEditor
import com.ixsatix.video.clip.edit.view.panel.CmsServer
import com.ixsatix.video.clip.edit.view.panel.confirmStep
import com.ixsatix.video.clip.edit.view.panel.undoStep
import com.ixsatix.video.clip.edit.view.panel.idleUntil
import com.ixsatix.video.clip.edit.view.panel.tapOnPage
import com.ixsatix.video.clip.edit.view.panel.tapOptionOf
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class EditMaskSelectFragmentTest {

    /**
     * Holds the pictures and mask images that the tests generate, and is wiped after each test.
     */
    @get:Rule
    val folder = TemporaryFolder()

    /**
     * Serves the material lists and files the panel fetches, so each test registers its materials
     * before the panel opens.
     */
    @get:Rule
    val cms = CmsServer()

    /**
     * Set only by openMaskPanel. Both clip and tearDown read it, so every test must open the panel
     * before touching either of them.
     */
    private lateinit var activity: EditActivity

    /**
     * Looked up again on each read, so it reflects the latest state of the track. Throws unless
     * the main track holds exactly one element, and that element must be fillable.
     */
    private val clip get() = activity.editViewModel().mainTrackViewModel.elements.single() as FillableCapability

    /**
     * Releases the history view model after each test, which relies on openMaskPanel having set
     * activity.
     */
    @After
    fun tearDown() = activity.editViewModel().historyViewModel.release()

    /** The editor on one picture, its clip chosen and the mask option of its option bar tapped: the mask panel. */
    private fun openMaskPanel(): Fragment {
        activity = startEditor(listOf(folder.png("a.png"))).get()
        tapOptionOf(activity, activity.editViewModel().mainTrackViewModel.elements.single()) { it is CoatOption.Mask }
        // The pages are only tapped once the panel is resumed, because a tap on a panel that is
        // still starting could be lost.
        idleUntil { activity.supportFragmentManager.fragments.any { it is EditMaskSelectFragment && it.isResumed } }
        return activity.supportFragmentManager.fragments.single { it is EditMaskSelectFragment }
    }

    @Test
    fun aShapeFetchedFromTheServerAndPickedInThePanelMasksTheClipAndUndoAndRedoTakeItOffAndBack() {
        // The star picture is served at /masks/star.png, and material 501's model points at that
        // address on the server with a 40 by 30 size.
        cms.answer("/masks/star.png", File(folder.png("star.png")).readBytes())
        cms.material("mask", 7, 71, "basic", 501, "Star", """{"model":{"mask":"${cms.address}/masks/star.png","width":40,"height":30}}""")
        val panel = openMaskPanel()
        val viewModel = activity.editViewModel()

        // A tap on the tab's one shape fetches it and masks the clip with it (fitted to the clip's shape).
        tapOnPage<EditMaskFragment>(panel, 1)
        // Material 501 being set on the clip marks the end of the fetch. clip.mask then holds the
        // path of a downloaded local file.
        idleUntil { clip.materialId == 501L }
        assertTrue(File(clip.mask!!).isFile)

        // Confirm records the masking as a step. Undo then waits until the mask is empty, and redo
        // must bring back both the same material id and a mask file that exists.
        confirmStep(panel, viewModel)
        undoStep(viewModel) { clip.mask.isNullOrEmpty() }
        viewModel.historyViewModel.redoShowingItsHint()
        idleUntil { clip.materialId == 501L }
        assertTrue(File(clip.mask!!).isFile)
    }

    @Test
    fun aShapeWhoseFileCannotBeFetchedFailsWithAToastAndLeavesTheClipUnmasked() {
        // Nothing listens on the shape's port.
        cms.material("mask", 7, 71, "basic", 502, "Moon", """{"model":{"mask":"http://localhost:1/masks/moon.png","width":40,"height":30}}""")
        val panel = openMaskPanel()

        // The count is taken before the tap, so only a toast raised by this failure passes the
        // wait below, even if earlier toasts were shown.
        val toasts = ShadowToast.shownToastCount()
        tapOnPage<EditMaskFragment>(panel, 1)
        // The only entity of the only loaded tab, kept so that its status can be polled once the
        // fetch fails.
        val shape = activity.editViewModel().adjustPanelViewModel.getLoadState().entities.single().single()
        idleUntil { shape.status == CmsStatus.Error }
        // The toast is made off the main thread.
        idleUntil { ShadowToast.shownToastCount() > toasts }
        val toast = ShadowToast.getLatestToast().view!!.findViewById<TextView>(R.id.tvToast)
        assertEquals(activity.getString(R.string.video_res_load_failed), toast.text.toString())
        // A failed fetch sets neither the material id nor the mask path.
        assertNull(clip.materialId)
        assertTrue(clip.mask.isNullOrEmpty())
    }
}
