package com.ixsatix.video.clip.edit.view.panel.zoom

import android.graphics.Rect
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintHelper
import androidx.core.view.children
import com.ixsatix.video.R
import com.ixsatix.video.clip.edit.EditActivity
import com.ixsatix.video.clip.edit.editViewModel
import com.ixsatix.video.clip.edit.png
import com.ixsatix.video.clip.edit.startEditor
import com.ixsatix.video.clip.edit.view.EditBottomTabView
import com.ixsatix.video.clip.edit.view.panel.idleUntil
import com.ixsatix.video.clip.edit.view.panel.undoStep
import com.ixsatix.video.clip.edit.viewmodel.EditViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MagnifierViewTest {

    @get:Rule
    val folder = TemporaryFolder()

    @Test
    fun aMagnifierDrawnOnThePreviewLandsOnTheZoomTrackAndUndoTakesItOff() = inMagnifierMode { activity, viewModel ->
        drawAMagnifier(activity, viewModel)

        // The panel's own undo takes the drawn magnifier off, its redo puts it back.
        activity.findViewById<View>(R.id.bottomMagnifierTabView).findViewById<View>(R.id.undoButton).performClick()
        idleUntil { viewModel.zoomTrackViewModel.elements.isEmpty() }
        activity.findViewById<View>(R.id.bottomMagnifierTabView).findViewById<View>(R.id.redoButton).performClick()
        idleUntil { viewModel.zoomTrackViewModel.elements.size == 1 }

        // Done keeps it as one edit step and leaves the mode; undo takes it off the track.
        activity.findViewById<View>(R.id.magnifierDone).performClick()
        idleUntil { viewModel.historyViewModel.historyIndex == 1 }
        assertEquals(EditViewModel.EditMode.NORMAL, viewModel.editMode)
        undoStep(viewModel) { viewModel.zoomTrackViewModel.elements.isEmpty() }
    }

    @Test
    fun thePanelsToolsLieApartUnderThePreviewAndItsRatioBarSetsTheZoomThatUndoTakesBack() = inMagnifierMode { activity, viewModel ->
        val panel = activity.findViewById<ViewGroup>(R.id.bottomMagnifierTabView)
        // The first use's guide covers the panel until it is tapped.
        assertTrue(panel.findViewById<View>(R.id.guideBg).isShown)
        panel.findViewById<View>(R.id.guideBg).performClick()
        // Adjust shows the line width and, for the outline style, the colours.
        panel.findViewById<View>(R.id.adJust).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(panel.findViewById<View>(R.id.lineWidthSeekBar).isShown && panel.findViewById<View>(R.id.colorPick).isShown)

        // Every tool shown has a size, below the preview's part, and none lies over another that it is not inside.
        val preview = panel.findViewById<View>(R.id.canvasHeight)
        val boxes = panel.children.filter { it.isShown && it !is ConstraintHelper }
            .associateWith { Rect(it.left, it.top, it.right, it.bottom) }
        for ((view, box) in boxes) {
            val name = view.resources.getResourceEntryName(view.id)
            assertFalse(name, box.isEmpty)
            if (view.id != R.id.canvasHeight && view.id != R.id.operateView) assertTrue(name, box.top >= preview.bottom)
            for ((other, otherBox) in boxes) {
                if (other !== view && Rect.intersects(box, otherBox)) assertTrue(name, box.contains(otherBox) || otherBox.contains(box))
            }
        }

        // The ratio bar dragged to its end sets the drawn magnifier's zoom to 4x; the panel's undo takes it back.
        drawAMagnifier(activity, viewModel)
        val coat = { viewModel.zoomViewModel.getCoat()!! }
        val ratio = panel.findViewById<TextView>(R.id.ratioText)
        assertEquals(1.5f, coat().zoom)
        val bar = panel.findViewById<View>(R.id.ratioSeekBar)
        val at = IntArray(2).also { bar.getLocationInWindow(it) }
        val y = at[1] + bar.height / 2f
        val down = SystemClock.uptimeMillis()
        val path = listOf(MotionEvent.ACTION_DOWN to bar.width / 2f, MotionEvent.ACTION_MOVE to bar.width * 0.8f, MotionEvent.ACTION_MOVE to bar.width - 1f, MotionEvent.ACTION_UP to bar.width - 1f)
        path.forEachIndexed { i, (action, x) -> activity.window.decorView.dispatchTouchEvent(MotionEvent.obtain(down, down + 20L * i, action, at[0] + x, y, 0)) }
        idleUntil { coat().zoom == 4f }
        assertEquals("4.0x", ratio.text.toString())
        panel.findViewById<View>(R.id.undoButton).performClick()
        idleUntil { coat().zoom == 1.5f }
        assertEquals("1.5x", ratio.text.toString())

        // After that edit, delete takes the magnifier off and it stays off.
        panel.findViewById<View>(R.id.redoButton).performClick()
        idleUntil { coat().zoom == 4f }
        panel.findViewById<View>(R.id.deleteMagnifierView).performClick()
        idleUntil { viewModel.zoomTrackViewModel.elements.isEmpty() }
        assertNull(viewModel.zoomViewModel.getCoat())
    }

    /** Runs [test] on the editor of a picture that the bottom tab's magnifier has put in magnifier mode. */
    private fun inMagnifierMode(test: (EditActivity, EditViewModel) -> Unit) {
        val activity = startEditor(listOf(folder.png("a.png"))).get()
        val viewModel = activity.editViewModel()
        try {
            idleUntil { activity.findViewById<EditBottomTabView>(R.id.bottomTabView).listener != null }
            activity.findViewById<EditBottomTabView>(R.id.bottomTabView).listener!!.onTypeSelected(EditBottomTabView.Type.ZOOM)
            idleUntil { viewModel.editMode == EditViewModel.EditMode.MAGNIFIER }
            shadowOf(Looper.getMainLooper()).idle()
            test(activity, viewModel)
        } finally {
            viewModel.historyViewModel.release()
        }
    }

    /** A drag on the preview draws a magnifier there, at the playhead. */
    private fun drawAMagnifier(activity: EditActivity, viewModel: EditViewModel) {
        val operate = activity.findViewById<View>(R.id.operateView)
        operate.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY))
        operate.layout(0, 0, 400, 300)
        val time = SystemClock.uptimeMillis()
        operate.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 100f, 100f, 0))
        for (step in 1..10) {
            operate.dispatchTouchEvent(MotionEvent.obtain(time, time + step * 20L, MotionEvent.ACTION_MOVE, 100f + step * 25f, 100f, 0))
        }
        operate.dispatchTouchEvent(MotionEvent.obtain(time, time + 300, MotionEvent.ACTION_UP, 350f, 100f, 0))
        idleUntil { viewModel.zoomTrackViewModel.elements.size == 1 }
    }
}
