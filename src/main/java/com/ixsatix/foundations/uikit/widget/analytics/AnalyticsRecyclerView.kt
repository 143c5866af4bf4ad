/*
 * A RecyclerView that finds the adapter positions whose item views show at least two thirds of
 * their measured area. It does this after every scroll and whenever checkVisibleItems is called.
 * The layout manager decides which positions are checked. Each pass builds a fresh set and
 * compares it with visiblePositions, so the listener hears about each position once when it
 * appears and once when it goes. Setting a listener clears that memory.
 */
package com.ixsatix.foundations.uikit.widget.analytics

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

/**
 * 滚动时检查条目可见程度的 RecyclerView
 */
open class AnalyticsRecyclerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0)
    : RecyclerView(context, attrs, defStyle) {

    /**
     * Kotlin runs this block before the fields declared below it are initialized. It only adds the
     * scroll listener, which reads those fields later, on a scroll.
     */
    init {
        registerScrollListener()
    }

    private var itemViewVisibleListener: ItemViewVisibleListener? = null

    // Positions reported visible and not yet gone.
    private val visiblePositions = HashSet<Int>()

    // 为 true 时，遍历到可见范围之外的条目即停止
    private var ready = true

    /** Told once when an item becomes mostly visible, and once when it stops being so. */
    interface ItemViewVisibleListener {
        fun onItemVisible(position: Int)

        fun onItemGone(position: Int)
    }

    fun setItemViewVisibleListener(listener: ItemViewVisibleListener?) {
        itemViewVisibleListener = listener
        // After the clear, the next pass reports every item still on screen as visible again. No
        // gone calls are made for positions the old listener had seen.
        visiblePositions.clear()
    }

    /** Reports the items that show now, without waiting for a scroll. */
    fun checkVisibleItems() {
        reportVisibleItems(this)
    }

    private fun reportItemIfVisible(viewHolder: ViewHolder?, shown: MutableSet<Int>) {
        viewHolder?.apply {
            val view = itemView
            if (isViewMostlyVisible(view)) {
                shown.add(bindingAdapterPosition)
            }
        }
    }

    private fun reportVisibleItems(recyclerView: RecyclerView) {
        val shown = HashSet<Int>()
        // If there is no layout manager or its type matches none of the branches, shown stays
        // empty and every remembered position is then reported gone.
        when (val layoutManager = recyclerView.layoutManager) {
            is GridLayoutManager -> {
                reportRange(
                        recyclerView,
                        layoutManager.findFirstVisibleItemPosition(),
                        layoutManager.findLastVisibleItemPosition(),
                        layoutManager.itemCount,
                        shown)
            }
            is LinearLayoutManager -> {
                reportRange(
                        recyclerView,
                        layoutManager.findFirstVisibleItemPosition(),
                        layoutManager.findLastVisibleItemPosition(),
                        layoutManager.itemCount,
                        shown)
            }
            is StaggeredGridLayoutManager -> {
                (findStaggeredBounds(layoutManager)[1]).also { lastShown ->
                    for (i in 0..lastShown) {
                        // This tries every position from 0 up to the largest last-visible index
                        // across spans. Positions that are not laid out give a null holder, which
                        // is skipped. With no items the bound is -1 and the range is empty.
                        reportItemIfVisible(
                                recyclerView.findViewHolderForAdapterPosition(
                                        i
                                ),
                                shown
                        )
                    }
                }
            }
        }
        notifyVisibility(shown)
    }

    /** Tells the listener the items that went since the last pass, then those that came. */
    private fun notifyVisibility(shown: Set<Int>) {
        // With no listener the pass returns here, and visiblePositions stays as it was.
        val listener = itemViewVisibleListener ?: return
        (visiblePositions - shown).forEach {
            // Both differences are new sets, so changing visiblePositions inside the loop is
            // allowed. Example: remembered {1,2,3} and shown {2,3,4} give gone 1, then visible 4.
            visiblePositions.remove(it)
            listener.onItemGone(it)
        }
        (shown - visiblePositions).forEach {
            visiblePositions.add(it)
            listener.onItemVisible(it)
        }
    }

    /**
     * Returns the smallest first-visible and the largest last-visible position over all spans. For
     * example, firsts {4,3} and lasts {9,10} give [3,10]. The caller reads the second element.
     */
    private fun findStaggeredBounds(manager: StaggeredGridLayoutManager): IntArray {
        val spanCount = manager.spanCount
        val firstItems = IntArray(spanCount)
        val lastItems = IntArray(spanCount)
        manager.findFirstVisibleItemPositions(firstItems)
        manager.findLastVisibleItemPositions(lastItems)
        var minFirst = firstItems[0]
        var maxLast = lastItems[0]
        for (i in 1 until spanCount) {
            if (minFirst > firstItems[i]) {
                minFirst = firstItems[i]
            }
        }
        for (i in 1 until spanCount) {
            if (maxLast < lastItems[i]) {
                maxLast = lastItems[i]
            }
        }
        return intArrayOf(minFirst, maxLast)
    }

    /**
     * This checks positions first through last and stops at the first index past last while ready
     * is true. For first=2, last=5 and count=20 it checks 2 to 5 and breaks at 6. For an empty
     * list, first is -1, so i=0 is already past last and the loop ends.
     */
    private fun reportRange(recyclerView: RecyclerView, first: Int, last: Int, count: Int, shown: MutableSet<Int>) {
        for (i in maxOf(first, 0) until count) {
            when {
                first <= i && i <= last -> reportItemIfVisible(
                        recyclerView.findViewHolderForAdapterPosition(
                                i
                        ),
                        shown
                )
                ready -> break
            }
        }
    }

    private fun registerScrollListener() {
        this.addOnScrollListener(object : OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                reportVisibleItems(recyclerView)
            }
        })
    }

    private fun isViewMostlyVisible(view: View): Boolean {
        val rect = Rect()
        // The area test uses integer math. A 300x200 view needs at least 40000 visible pixels
        // (60000*2/3). Views that are off screen fail getGlobalVisibleRect and never count.
        return view.getGlobalVisibleRect(rect)
                && rect.height() * rect.width() >= view.measuredHeight * view.measuredWidth * 2 / 3
    }

}
