package com.ixsatix.module.ttxs.imageedit.module.scrawl.adapter

import android.app.Activity
import android.os.Looper
import java.time.Duration
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The scrawl panel's shape list: the menu's shape type is shown at its place in the list, a tap on
 * another shape picks it, and the last tapped shape can be brought back once after the menu moved.
 */
@RunWith(RobolectricTestRunner::class)
class ScrawlDrawShapeAdapterTest {

    private val picked = mutableListOf<Int>()
    private val adapter = ScrawlDrawShapeAdapter(object : ScrawlDrawShapeAdapter.OnShapeSelectedListener {
        override fun onShapeSelected(position: Int) {
            picked.add(position)
        }
    })

    private fun shownList(): RecyclerView {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val list = RecyclerView(activity)
        list.layoutManager = GridLayoutManager(activity, 8)
        list.adapter = adapter
        activity.setContentView(list)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        return list
    }

    private fun RecyclerView.tap(position: Int) {
        (getChildViewHolder(getChildAt(position)) as ScrawlDrawShapeAdapter.ScrawlShapeItemViewHolder).label.performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
    }

    @Test
    fun theMenuShapeIsSelectedAtItsPlaceInTheList() {
        adapter.setSelectedShape("ellipse_focus", true)
        adapter.setSelectedShape("line", false)
        adapter.setSelectedShape("star", true)

        assertEquals(8, adapter.itemCount)
        // Only the notified calls reach the listener; a shape the list lacks selects no row.
        assertEquals(listOf(5, -1), picked)
    }

    @Test
    fun aTappedShapeIsPickedAndCanBeBroughtBackOnce() {
        val list = shownList()
        list.tap(2)
        list.tap(2)
        assertEquals(listOf(2), picked)
        assertEquals(true, (list.getChildViewHolder(list.getChildAt(2)) as ScrawlDrawShapeAdapter.ScrawlShapeItemViewHolder).label.isSelected)

        // The menu goes back to the brush without telling; the kept tap brings the rectangle back once.
        adapter.setSelectedShape("brush", false)
        assertEquals(2, adapter.dispatchPendingSelection())
        assertNull(adapter.dispatchPendingSelection())
        assertEquals(listOf(2, 2), picked)
    }
}
