/*
 * Scrolls a RecyclerView sideways so the item at an adapter position ends up centered on screen.
 * scrollToCenter supplies the target left edge. scrollToTarget stops if the item is already there,
 * or jumps with scrollToPosition if the item is not laid out. After 16 ms, smoothScrollToTarget
 * slides by the gap between the item's screen X and the target.
 */
package com.ixsatix.module.ttxs.imageedit.util

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.ixsatix.foundations.framework.application.IxsatixApplication
import com.ixsatix.foundations.sdk.core.DensityUtil

/**
 * RecyclerView 相关工具类
 *
 */
object RecyclerViewUtil {

    /**
     * Read once on first use and then reused for every centering call.
     */
    private val screenWidth: Int by lazy {
        DensityUtil.getScreenWidth(IxsatixApplication.getContext())
    }

    /**
     * Returns null when there is no layout manager or the position is not currently laid out.
     */
    private fun findViewAtPosition(view: RecyclerView, position: Int): View? {
        var v: View? = null
        val lm = view.layoutManager
        if (null != lm) {
            v = lm.findViewByPosition(position)
        }
        return v
    }

    private fun getScreenX(view: View): Int {
        val xy = IntArray(2)
        view.getLocationOnScreen(xy)
        return xy[0]
    }

    private fun scrollToTarget(view: RecyclerView, position: Int, getTargetX: (View) -> Int) {
        if (position < 0) {
            return
        }
        val v = findViewAtPosition(view, position)
        if (v == null) {
            // 如果未找找到position对应的View，也即：无法滑动到position对应的位置，则：使用scrollToPosition
            view.scrollToPosition(position)
        } else {
            val targetX = getTargetX(v)
            val screenX = getScreenX(v)
            if (screenX == targetX) {
                return    // 已完成，退出
            }
        }
        // 延迟后再平滑滚动到目标位置
        view.postDelayed({
            smoothScrollToTarget(view, position, getTargetX)
        }, 16)
    }

    private fun smoothScrollToTarget(rv: RecyclerView, position: Int, getTargetX: (View) -> Int) {
        // 按当前位置与目标位置的差值水平滚动
        rv.findViewHolderForAdapterPosition(position)?.itemView?.let {
            val targetX = getTargetX(it)
            val distanceX = getScreenX(it)
            // Example: screen width 1080 and a 200-px item at screen X 700 give target 440, so
            // this scrolls by 260 and the item lands centered.
            rv.smoothScrollBy(distanceX - targetX, 0)
        }
    }

    fun scrollToCenter(rv: RecyclerView, position: Int) {
        scrollToTarget(
            view = rv,
            position = position,
            getTargetX = { v ->
                screenWidth / 2 - v.width / 2
            })
    }
}
