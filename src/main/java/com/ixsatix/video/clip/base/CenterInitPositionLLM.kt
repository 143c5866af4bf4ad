/*
 * Linear layout manager that applies a stored scroll target at the next layout and centres
 * smooth-scroll targets in the list. setPendingScroll records a position and an offset, and
 * onLayoutChildren consumes them once before the normal layout runs. smoothScrollToPosition uses a
 * scroller that lines up the target's centre with the list's centre in a fixed 150 ms.
 */
package com.ixsatix.video.clip.base

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.max

/**
 * 支持首次提交滚动的线性布局
 */
class CenterInitPositionLLM : LinearLayoutManager {
    /**
     * A value of -1 means no scroll is pending.
     */
    private var pendingPosition = -1
    private var pendingOffset = 0

    @JvmOverloads
    constructor(context: Context, orientation: Int, reverseLayout: Boolean) : super(context, orientation, reverseLayout)

    fun setPendingScroll(position: Int, offset: Int) {
        pendingPosition = position
        pendingOffset = offset
    }

    override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State?) {
        if (state == null) return
        val itemCount = state.itemCount
        // A position outside the current item count stays pending until a later layout has enough
        // items. A negative offset is clamped to 0.
        if (pendingPosition in 0 until itemCount) {
            scrollToPositionWithOffset(pendingPosition, max(pendingOffset, 0))
            pendingOffset = 0
            pendingPosition = -1
        }
        super.onLayoutChildren(recycler, state)
    }

    override fun smoothScrollToPosition(recyclerView: RecyclerView, state: RecyclerView.State, position: Int) {
        try {
            val smoothScroller = CenterSmoothScroller(recyclerView.context)
            smoothScroller.targetPosition = position
            startSmoothScroll(smoothScroller)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 使滚动效果位于列表中央
     */
    private class CenterSmoothScroller(context: Context) : LinearSmoothScroller(context) {
        /**
         * Distance to shift the view so its centre meets the box centre. For example, a box of
         * 0..1000 and a view of 100..300 give 500 - 200 = 300.
         */
        override fun calculateDtToFit(viewStart: Int, viewEnd: Int, boxStart: Int, boxEnd: Int, snapPreference: Int): Int {
            return (boxStart + (boxEnd - boxStart) / 2) - (viewStart + (viewEnd - viewStart) / 2)
        }

        override fun calculateTimeForScrolling(dx: Int): Int {
            // 返回滚动完标志位置所需的毫秒数
            // 数字越大，滚动就越缓慢
            return 150
        }
    }
}
