/*
 * Tests the contour (outline) panel end to end. It registers one stroke material, opens the editor
 * on a single clip, and taps the outline to download it onto the clip. It then confirms the step
 * and checks that undo removes the outline and redo restores the same one. Shared helpers start
 * the editor, tap a panel page, confirm the step and wait on undo. The finally block releases the
 * history view model even when an assertion fails.
 */
package com.ixsatix.video.clip.edit.view.panel.contour

import com.ixsatix.video.clip.edit.coat.element.capability.ContourCapable
import com.ixsatix.video.clip.edit.editViewModel
import com.ixsatix.video.clip.edit.png
import com.ixsatix.video.clip.edit.redoShowingItsHint
import com.ixsatix.video.clip.edit.startEditor
import com.ixsatix.video.clip.edit.view.panel.CmsServer
import com.ixsatix.video.clip.edit.view.panel.confirmStep
import com.ixsatix.video.clip.edit.view.panel.undoStep
import com.ixsatix.video.clip.edit.view.panel.idleUntil
import com.ixsatix.video.clip.edit.view.panel.tapOnPage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class EditContourSelectFragmentTest {

    @get:Rule
    val folder = TemporaryFolder()

    @get:Rule
    val cms = CmsServer()

    @Test
    fun anOutlinePickedInThePanelLandsOnTheClipInOneStepThatUndoAndRedoTakeOffAndPutBack() {
        // One stroke material with id 601, whose only effect image is a local PNG, so the download
        // never leaves the test's folder.
        cms.material("stroke", 8, 81, "basic", 601, "White", """{"model":{"effectInfos":[{"url":"${folder.png("outline.png")}"}]}}""")
        val activity = startEditor(listOf(folder.png("a.png"))).get()
        val viewModel = activity.editViewModel()
        try {
            // The panel acts on the current element, so the single clip must be selected before
            // the panel opens.
            viewModel.currentElement = viewModel.mainTrackViewModel.elements.single()
            val panel = EditContourSelectFragment.create()
            activity.showFragment(panel)

            // A tap on the tab's one outline downloads it and puts it on the clip with its material id.
            tapOnPage<EditContourFragment>(panel, 1)
            idleUntil { (viewModel.mainTrackViewModel.elements.single() as ContourCapable).contourId() == 601L }
            // Kept so the contour restored by redo can be compared with it.
            val outline = viewModel.mainTrackViewModel.elements.single().element.contour
            assertNotNull(outline)

            // The step keeps it in the clip's element, so that redo puts it back.
            confirmStep(panel, viewModel)
            // undoStep waits until the clip no longer carries the material id.
            undoStep(viewModel) { (viewModel.mainTrackViewModel.elements.single() as ContourCapable).contourId() == null }
            viewModel.historyViewModel.redoShowingItsHint()
            idleUntil { (viewModel.mainTrackViewModel.elements.single() as ContourCapable).contourId() == 601L }
            // Redo must restore an equal contour, not just the id.
            assertEquals(outline, viewModel.mainTrackViewModel.elements.single().element.contour)
        } finally {
            viewModel.historyViewModel.release()
        }
    }
}
