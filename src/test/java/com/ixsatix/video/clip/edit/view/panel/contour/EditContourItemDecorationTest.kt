/*
 * Checks that EditContourItemDecoration splits a 12 px gap between the columns of a three-column
 * grid, so every column keeps the same width and the outer edges get no space. A 300 × 600
 * RecyclerView with six 10 × 10 cells is laid out. Each cell's left and right insets are then
 * measured against its decorated bounds.
 */
package com.ixsatix.video.clip.edit.view.panel.contour

import android.graphics.Rect
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class EditContourItemDecorationTest {

    @Test
    fun theGapsOfTheContourGridAreSharedEvenlyByItsColumns() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val list = RecyclerView(activity).apply {
            layoutManager = GridLayoutManager(activity, 3)
            adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
                override fun getItemCount() = 6
                override fun onCreateViewHolder(parent: android.view.ViewGroup, viewType: Int) =
                    object : RecyclerView.ViewHolder(View(activity).apply { layoutParams = RecyclerView.LayoutParams(10, 10) }) {}
                override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) = Unit
            }
            // The 3 matches the grid's span count, and 12 is the gap that the assertion expects
            // between neighbours.
            addItemDecoration(EditContourItemDecoration(activity, 3, 12))
        }
        activity.setContentView(list)
        // An exact 300 × 600 measure and layout, so the decoration is applied to all six cells
        // before the insets are read.
        list.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 300, 600)

        // Left inset = view left − decorated left; right inset = decorated right − view right. Per
        // column they total 8 (0+8, 4+4, 8+0), which is 2 × 12 / 3, and adjacent columns meet at 8
        // + 4 = 12.
        val insets = (0 until 6).map { position ->
            Rect().also { list.getDecoratedBoundsWithMargins(list.findViewHolderForAdapterPosition(position)!!.itemView, it) }
                .let { bounds -> val v = list.findViewHolderForAdapterPosition(position)!!.itemView; (v.left - bounds.left) to (bounds.right - v.right) }
        }
        // Each neighbouring pair of cells is 12 apart, the outer edges 0.
        assertEquals(listOf(0 to 8, 4 to 4, 8 to 0, 0 to 8, 4 to 4, 8 to 0), insets)
    }
}
