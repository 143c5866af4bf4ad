/*
 * Linear layout manager whose smooth scrolls stop with the target item centred in the list.
 * smoothScrollToPosition hands the position to a private scroller, which replaces edge snapping
 * with centre alignment and a fixed scroll time. Any exception from starting the scroll is printed
 * and otherwise ignored.
 */
package com.ixsatix.video.clip.base

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

class CenterLinearLayoutManager : LinearLayoutManager {

    constructor(context: Context, orientation: Int, reverseLayout: Boolean) : super(context, orientation, reverseLayout)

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
        override fun calculateDtToFit(viewStart: Int, viewEnd: Int, boxStart: Int, boxEnd: Int, snapPreference: Int): Int {
            // For example, a box of 0..1000 and a view of 600..800 give 500 - 700 = -200, so the
            // view moves back toward the start.
            return (boxStart + (boxEnd - boxStart) / 2) - (viewStart + (viewEnd - viewStart) / 2)
        }

        override fun calculateTimeForScrolling(dx: Int): Int {
            // 返回滚动完标志位置所需的毫秒数
            // 数字越大，滚动就越缓慢
            return 150
        }
    }
}
