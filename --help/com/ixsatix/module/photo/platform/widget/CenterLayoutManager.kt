package com.ixsatix.module.photo.platform.widget

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

/**
 * RecyclerView 居中显示
 */
class CenterLayoutManager : LinearLayoutManager {
    constructor(context: Context, orientation: Int, reverseLayout: Boolean) : super(context, orientation, reverseLayout)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes)

    override fun smoothScrollToPosition(recyclerView: RecyclerView, state: RecyclerView.State?, position: Int) {
        val context = recyclerView.context ?: return
        val smoothScroller: RecyclerView.SmoothScroller = CenterSmoothScroller(context)
        smoothScroller.targetPosition = position
        // Errors from starting the scroll are printed and swallowed, so the list simply stays
        // where it is.
        try {
            startSmoothScroll(smoothScroller)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Aligns the target's center with the parent's center instead of snapping to the nearest edge.
     */
    class CenterSmoothScroller constructor(context: Context) : LinearSmoothScroller(context) {
        override fun calculateDtToFit(viewStart: Int, viewEnd: Int, boxStart: Int, boxEnd: Int, snapPreference: Int): Int {
            val dt: Int
            // Example: box 0..1000 and view 100..300 give 500 - 200 = 300, moving the view center
            // to 500. snapPreference is ignored.
            val left = boxStart + (boxEnd - boxStart) / 2 - (viewStart + (viewEnd - viewStart) / 2)
            dt = left
            return dt
        }

    }
}
