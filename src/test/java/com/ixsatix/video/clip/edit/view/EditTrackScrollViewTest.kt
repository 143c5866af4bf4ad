/*
 * Checks both directions of EditTrackScrollView's link to the editor view model: the player's time
 * sets the scroll offset through durationToFrameCount at the current scale, and a touch-driven
 * scroll seeks the player. The view gets a child 100_000 px wide inside a 500 px viewport and is
 * measured and laid out by hand. This lets scroll offsets of several seconds fit inside the
 * content before bindScroll connects the view.
 */
package com.ixsatix.video.clip.edit.view

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.ixsatix.video.clip.edit.durationToFrameCount
import com.ixsatix.video.clip.edit.viewmodel.EditViewModel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class EditTrackScrollViewTest {

    @Test
    fun theTimelineFollowsThePlayerAndAUserScrollSeeksIt() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val viewModel = ViewModelProvider(activity)[EditViewModel::class.java]
        val timeline = EditTrackScrollView(activity).apply { addView(View(activity).apply { minimumWidth = 100_000 }, ViewGroup.LayoutParams(100_000, 10)) }
        activity.setContentView(timeline, ViewGroup.LayoutParams(500, 100))
        timeline.measure(View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY))
        timeline.layout(0, 0, 500, 100)
        timeline.bindScroll(activity, viewModel)

        // The player's time moves the timeline to that time at the timeline's scale.
        viewModel.playerViewModel.seekSnapped(4_000)
        // The player's update reaches the view through the main looper, so the looper is idled
        // before scrollX is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(durationToFrameCount(4_000, viewModel.scale), timeline.scrollX)

        // Zooming in keeps the playhead on the same time.
        viewModel.scaleObservable.value = 2f
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(durationToFrameCount(4_000, 2f), timeline.scrollX)

        // A scroll by the user's finger seeks the player to the time under the playhead.
        val now = SystemClock.uptimeMillis()
        // The down and up events bracket the scrollTo, so the scroll counts as the user's and its
        // position is read back as a time.
        timeline.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 300f, 50f, 0))
        timeline.scrollTo(durationToFrameCount(6_000, 2f), 0)
        timeline.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, 300f, 50f, 0))
        // Getting back exactly 6000 shows the offset is turned back into time at scale 2.
        assertEquals(6_000L, viewModel.playerViewModel.getCurrentTime())
    }
}
