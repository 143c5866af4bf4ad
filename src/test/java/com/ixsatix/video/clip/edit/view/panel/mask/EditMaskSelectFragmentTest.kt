package com.ixsatix.video.clip.edit.view.panel.mask

import com.ixsatix.video.clip.edit.coat.element.capability.FillableCapability
import com.ixsatix.video.clip.edit.editViewModel
import com.ixsatix.video.clip.edit.png
import com.ixsatix.video.clip.edit.startEditor
import com.ixsatix.video.clip.edit.view.panel.CmsServer
import com.ixsatix.video.clip.edit.view.panel.confirmStep
import com.ixsatix.video.clip.edit.view.panel.undoStep
import com.ixsatix.video.clip.edit.view.panel.idleUntil
import com.ixsatix.video.clip.edit.view.panel.tapOnPage
import java.io.File
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class EditMaskSelectFragmentTest {

    @get:Rule
    val folder = TemporaryFolder()

    @get:Rule
    val cms = CmsServer()

    @Test
    fun aShapePickedInThePanelMasksTheClipAndUndoTakesItOff() {
        cms.material("mask", 7, 71, "basic", 501, "Heart", """{"model":{"mask":"${folder.png("heart.png")}","width":40,"height":30}}""")
        val activity = startEditor(listOf(folder.png("a.png"))).get()
        val viewModel = activity.editViewModel()
        try {
            val clip = viewModel.mainTrackViewModel.elements.single() as FillableCapability
            viewModel.currentElement = viewModel.mainTrackViewModel.elements.single()
            val panel = EditMaskSelectFragment.newInstance()
            activity.showFragment(panel)

            // A tap on the tab's one shape downloads it and masks the clip with it (fitted to the clip's shape).
            tapOnPage<EditMaskFragment>(panel, 1)
            idleUntil { clip.materialId == 501L }
            assertTrue(File(clip.mask!!).isFile)

            confirmStep(panel, viewModel)
            undoStep(viewModel) { (viewModel.mainTrackViewModel.elements.single() as FillableCapability).mask.isNullOrEmpty() }
        } finally {
            viewModel.historyViewModel.release()
        }
    }
}
