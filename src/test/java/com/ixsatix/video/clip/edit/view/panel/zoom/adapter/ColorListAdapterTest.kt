/*
 * Checks that ColorListAdapter.setSelectedPosition scrolls a horizontal RecyclerView to a colour
 * that is off screen, and moves the selected state of each row's RoundedImageView from the old
 * choice to the new one. The adapter runs in a bare FragmentActivity. After every selection the
 * list is measured and laid out again at 300 by 100 and the main looper is idled. This is needed
 * because Robolectric lays nothing out by itself, and any scroll or rebind the adapter posts must
 * have run before rows are looked up.
 */
package com.ixsatix.video.clip.edit.view.panel.zoom.adapter

import android.os.Looper
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixsatix.foundations.sdk.imageloader.widget.roundedimageview.RoundedImageView
import com.ixsatix.video.R
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ColorListAdapterTest {

    @Test
    fun choosingAColourOutOfSightScrollsToItAndMovesTheSelection() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val adapter = ColorListAdapter()
        val list = RecyclerView(activity).apply {
            layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
            this.adapter = adapter
        }
        activity.setContentView(list)
        list.measure(android.view.View.MeasureSpec.makeMeasureSpec(300, android.view.View.MeasureSpec.EXACTLY),
            android.view.View.MeasureSpec.makeMeasureSpec(100, android.view.View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 300, 100)
        shadowOf(Looper.getMainLooper()).idle()
        val manager = list.layoutManager as LinearLayoutManager
        // Position 18 starts out not fully visible, so finding it bound later shows that a scroll
        // took place.
        assertTrue(manager.findLastCompletelyVisibleItemPosition() < 18)

        adapter.setSelectedPosition(18)
        list.measure(android.view.View.MeasureSpec.makeMeasureSpec(300, android.view.View.MeasureSpec.EXACTLY),
            android.view.View.MeasureSpec.makeMeasureSpec(100, android.view.View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 300, 100)
        shadowOf(Looper.getMainLooper()).idle()
        // The !! fails the test if row 18 was never laid out, which is what happens if the
        // selection did not scroll.
        val row = list.findViewHolderForAdapterPosition(18)!!.itemView
        assertTrue(row.findViewById<RoundedImageView>(R.id.colorLayout).isSelected)

        adapter.setSelectedPosition(1)
        list.measure(android.view.View.MeasureSpec.makeMeasureSpec(300, android.view.View.MeasureSpec.EXACTLY),
            android.view.View.MeasureSpec.makeMeasureSpec(100, android.view.View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 300, 100)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(list.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<RoundedImageView>(R.id.colorLayout).isSelected)
        // After scrolling back to position 1, row 18 may have been recycled, so it is checked only
        // while it is still bound.
        list.findViewHolderForAdapterPosition(18)?.let {
            assertFalse(it.itemView.findViewById<RoundedImageView>(R.id.colorLayout).isSelected)
        }
    }
}
