/*
 * Opens the editor on one generated PNG and opens the canvas ratio panel through the bottom tab.
 * It picks 1:1 there and checks that the model's width equals its height and that the button is
 * selected. confirmStep and undoStep, shared with the other panel tests, then record the change
 * and check that undo restores the original width-to-height ratio within 0.01.
 */
package com.ixsatix.video.clip.edit.view.panel

import android.view.View
import com.ixsatix.video.R
import com.ixsatix.video.clip.edit.editViewModel
import com.ixsatix.video.clip.edit.png
import com.ixsatix.video.clip.edit.startEditor
import com.ixsatix.video.clip.edit.view.EditBottomTabView
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CanvasRatioFragmentTest {

    @get:Rule
    val folder = TemporaryFolder()

    @Test
    fun aRatioPickedInThePanelReshapesTheCanvasAndUndoBringsItsShapeBack() {
        // A 4:3 clip.
        val activity = startEditor(listOf(folder.png("a.png"))).get()
        val viewModel = activity.editViewModel()
        try {
            // A lambda, so each call reads the history's current model instead of the one held at
            // this point.
            val model = { viewModel.historyViewModel.model }
            // The starting shape, compared with the shape after undo.
            val shape = model().width / model().height
            // The bottom tab's ratio opens the panel.
            idleUntil { activity.findViewById<EditBottomTabView>(R.id.bottomTabView).listener != null }
            activity.findViewById<EditBottomTabView>(R.id.bottomTabView).listener!!.onTypeSelected(EditBottomTabView.Type.RATIO)
            // Waits until the panel is resumed before reaching into its view.
            idleUntil { activity.supportFragmentManager.fragments.any { it is CanvasRatioFragment && it.isResumed } }
            val panel = activity.supportFragmentManager.fragments.filterIsInstance<CanvasRatioFragment>().single()

            // 1:1 makes the canvas square.
            panel.requireView().findViewById<View>(R.id.ratio1_1).performClick()
            // The change is applied asynchronously, so the test waits until width equals height.
            idleUntil { model().width == model().height }
            assertTrue(panel.requireView().findViewById<View>(R.id.ratio1_1).isSelected)

            confirmStep(panel, viewModel)
            undoStep(viewModel) { Math.abs(model().width / model().height - shape) < 0.01f }
        } finally {
            // Released in finally, so a failed assertion still frees the history.
            viewModel.historyViewModel.release()
        }
    }
}
