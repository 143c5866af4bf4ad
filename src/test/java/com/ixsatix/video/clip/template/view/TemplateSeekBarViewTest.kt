package com.ixsatix.video.clip.template.view

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.ixsatix.painter.editor.model.clip.AudioElement
import com.ixsatix.video.R
import com.ixsatix.video.clip.edit.coat.element.audio.MusicCoatImpl
import com.ixsatix.video.clip.edit.viewmodel.EditViewModel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class TemplateSeekBarViewTest {

    private fun coat(start: Long, duration: Long) = MusicCoatImpl(AudioElement().apply {
        timeRange.delay = start
        timeRange.duration = duration
    })

    @Test
    fun theBarFollowsThePlayerAndADragSeeksSnappingToTheSelectedElementsEdge() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val viewModel = ViewModelProvider(activity)[EditViewModel::class.java]
        val bar = TemplateSeekBarView(activity).apply {
            // As the template screen shows it: the unpressed thumb, 6 dp at each end.
            thumb = ContextCompat.getDrawable(activity, R.drawable.seekbar_template_thumb)
            setPadding(6, 0, 6, 0)
        }
        activity.setContentView(bar, ViewGroup.LayoutParams(1012, 60))
        bar.measure(View.MeasureSpec.makeMeasureSpec(1012, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(60, View.MeasureSpec.EXACTLY))
        bar.layout(0, 0, 1012, 60)
        bar.bindViewModel(activity, viewModel)
        // A 30 s clip on a 1000 px track: 30 ms a pixel.
        viewModel.elementsObservable.value = listOf(coat(0, 30_000))
        val idle = { shadowOf(Looper.getMainLooper()).idle() }
        idle()
        assertEquals(30_000, bar.max)

        // The bar follows the player.
        viewModel.playerViewModel.seekSnapped(4_000)
        idle()
        assertEquals(4_000, bar.progress)

        // With an element from 6 s to 16 s selected, a drag on the track that stops 200 ms (7 px) before its start
        // seeks to the start itself; a drag far from both edges seeks where the finger is.
        viewModel.currentElement = coat(6_000, 10_000)
        idle()
        val now = SystemClock.uptimeMillis()
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 600f, 30f, 0))
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, 660f, 30f, 0))
        assertEquals(5_800, bar.progress)
        assertEquals(6_000L, viewModel.playerViewModel.getCurrentTime())
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_MOVE, 760f, 30f, 0))
        assertEquals(8_800L, viewModel.playerViewModel.getCurrentTime())
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 30, MotionEvent.ACTION_UP, 760f, 30f, 0))

        // A drag that a parent cancels, on the track or on the thumb, ends as a lift does: the bar follows the player again.
        for (x in listOf(600f, bar.thumb.bounds.exactCenterX())) {
            bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 40, MotionEvent.ACTION_DOWN, x, 30f, 0))
            bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_CANCEL, x, 30f, 0))
            viewModel.playerViewModel.seekSnapped(12_000)
            idle()
            assertEquals(12_000, bar.progress)
            viewModel.playerViewModel.seekSnapped(8_800)
            idle()
        }
    }
}
