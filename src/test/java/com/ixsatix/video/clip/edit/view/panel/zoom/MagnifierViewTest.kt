package com.ixsatix.video.clip.edit.view.panel.zoom

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import com.ixsatix.video.R
import com.ixsatix.video.clip.edit.editViewModel
import com.ixsatix.video.clip.edit.png
import com.ixsatix.video.clip.edit.startEditor
import com.ixsatix.video.clip.edit.view.EditBottomTabView
import com.ixsatix.video.clip.edit.view.panel.idleUntil
import com.ixsatix.video.clip.edit.view.panel.undoStep
import com.ixsatix.video.clip.edit.viewmodel.EditViewModel
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MagnifierViewTest {

    @get:Rule
    val folder = TemporaryFolder()

    @Test
    fun aMagnifierDrawnOnThePreviewLandsOnTheZoomTrackAndUndoTakesItOff() {
        val activity = startEditor(listOf(folder.png("a.png"))).get()
        val viewModel = activity.editViewModel()
        try {
            // The bottom tab's magnifier puts the editor in magnifier mode.
            idleUntil { activity.findViewById<EditBottomTabView>(R.id.bottomTabView).listener != null }
            activity.findViewById<EditBottomTabView>(R.id.bottomTabView).listener!!.onTypeSelected(EditBottomTabView.Type.ZOOM)
            idleUntil { viewModel.editMode == EditViewModel.EditMode.MAGNIFIER }

            // A drag on the preview draws a magnifier there, at the playhead.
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
        } finally {
            viewModel.historyViewModel.release()
        }
    }
}
