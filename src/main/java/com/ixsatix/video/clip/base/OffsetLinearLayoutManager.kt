/*
 * Linear layout manager that works out the scroll offset by adding up the sizes of all items
 * before the first visible one. onLayoutCompleted records each laid-out child's width or height,
 * keyed by adapter position, in sizeCache and refreshes defaultSize. The compute methods read that
 * cache and fall back to defaultSize for positions that were never measured. They return 0 when
 * there are no children, when the axis can't scroll, or when an exception occurs.
 */
package com.ixsatix.video.clip.base

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * 矫正了偏移计算的线性布局管理器
 */
class OffsetLinearLayoutManager(context: Context?, orientation: Int, reverseLayout: Boolean) :
    LinearLayoutManager(context, orientation, reverseLayout) {

    /**
     * Maps position to measured size along the layout axis. Entries are never removed, so sizes
     * from earlier layouts persist.
     */
    private val sizeCache = mutableMapOf<Int, Int>()
    private var defaultSize: Int = 0

    override fun computeHorizontalScrollOffset(state: RecyclerView.State): Int {
        if (childCount == 0 || !canScrollHorizontally()) return 0
        try {
            val firstVisiblePosition = findFirstVisibleItemPosition()
            val firstCompletelyVisibleView = findViewByPosition(firstVisiblePosition) ?: return 0
            // Starts with how far the first visible item has moved past the start padding. For
            // example, paddingStart 0 and x = -40 give 40; adding cached widths of 100 for
            // positions 0 and 1 gives 240.
            var offset = (paddingStart - firstCompletelyVisibleView.x).toInt()
            (0 until firstVisiblePosition).forEach {
                // A position with no view caches defaultSize, and that value stays until
                // onLayoutCompleted measures the real child.
                if (sizeCache[it] == null) sizeCache[it] = findViewByPosition(it)?.width ?: defaultSize
                offset += sizeCache[it] ?: defaultSize
            }
            return offset
        } catch (e: Exception) {
        }
        return 0
    }

    override fun computeVerticalScrollOffset(state: RecyclerView.State): Int {
        if (childCount == 0 || !canScrollVertically()) return 0
        try {
            val firstVisiblePosition = findFirstVisibleItemPosition()
            val firstCompletelyVisibleView = findViewByPosition(firstVisiblePosition) ?: return 0
            // Vertical counterpart of the horizontal calculation, using paddingTop, y and heights.
            var offset = (paddingTop - firstCompletelyVisibleView.y).toInt()
            (0 until firstVisiblePosition).forEach {
                if (sizeCache[it] == null) sizeCache[it] = findViewByPosition(it)?.height ?: defaultSize
                offset += sizeCache[it] ?: defaultSize
            }
            return offset
        } catch (e: Exception) {
        }
        return 0
    }

    override fun onLayoutCompleted(state: RecyclerView.State?) {
        super.onLayoutCompleted(state)
        (0 until childCount).forEach { index ->
            getChildAt(index)?.let {
                sizeCache[getPosition(it)] = if (orientation == RecyclerView.HORIZONTAL) it.width else it.height
                // This reads position 0's cached size, not the first child's. If
                // position 0 was never measured, the first child's size is used instead.
                if (index == 0) defaultSize = sizeCache[0] ?: sizeCache[getPosition(it)] ?: 0
            }
        }
    }
}
