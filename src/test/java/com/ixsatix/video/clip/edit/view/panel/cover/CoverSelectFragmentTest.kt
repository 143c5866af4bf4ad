package com.ixsatix.video.clip.edit.view.panel.cover

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import com.ixsatix.video.R
import com.ixsatix.video.clip.cover.widget.VideoFrameSeekBar
import com.ixsatix.video.clip.edit.coat.cover.CoverCoat
import com.ixsatix.video.clip.edit.model.ClipModel
import com.ixsatix.video.clip.edit.png
import com.ixsatix.video.clip.edit.view.panel.confirmStep
import com.ixsatix.video.clip.edit.view.panel.openPanel
import com.ixsatix.video.clip.edit.view.panel.undoStep
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CoverSelectFragmentTest {

    @get:Rule
    val folder = TemporaryFolder()

    @Test
    fun aFramePickedOnTheStripBecomesTheCoverOnConfirmAndUndoTakesItOff() {
        val panel = CoverSelectFragment.createInstance()
        val viewModel = openPanel(ClipModel.create(listOf(folder.png("a.png"), folder.png("b.png"))), panel)
        try {
            // A drag on the frame strip moves the playhead to that point of the clip.
            val strip = panel.requireView().findViewById<VideoFrameSeekBar>(R.id.videoFrameSeekBar)
            strip.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY))
            strip.layout(0, 0, 1000, 100)
            val time = SystemClock.uptimeMillis()
            strip.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 500f, 50f, 0))
            shadowOf(Looper.getMainLooper()).idle()
            assertTrue(viewModel.playerViewModel.getCurrentTime() > 0L)

            // Confirm takes the frame shown as the cover, saved as a picture; undo takes it off.
            confirmStep(panel, viewModel)
            assertEquals(CoverCoat.CoverType.FRAME, viewModel.coverViewModel.coverType())
            assertTrue(File(viewModel.historyViewModel.model.cover.getPath()!!).isFile)
            undoStep(viewModel) { viewModel.coverViewModel.coverType() == CoverCoat.CoverType.NULL }
        } finally {
            viewModel.historyViewModel.release()
        }
    }
}
