/*
 * Reports which adapter positions are on screen as a RecyclerView scrolls, through an optional
 * ExposeListener. A scroll listener added in init hands the visible range to notifyExposeRange,
 * which calls onExpose once per valid index. The same positions are reported again on every
 * callback.
 */
package com.ixsatix.video.clip.edit.view

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class EditExposeRecyclerView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyle: Int = 0)
    : RecyclerView(context, attrs, defStyle) {

    var listener: ExposeListener? = null

    init {
        addOnScrollListener(object : OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val layoutManager = recyclerView.layoutManager
                // Other layout managers produce no expose callbacks.
                if (layoutManager is LinearLayoutManager) {
                    val manager = layoutManager
                    val firstPos = manager.findFirstVisibleItemPosition()
                    val lastPos = manager.findLastVisibleItemPosition()
                    notifyExposeRange(firstPos, lastPos)
                }
            }
        })
    }

    private fun notifyExposeRange(from: Int, to: Int) {
        val count = adapter?.itemCount ?: 0
        // Visible-position lookups return -1 when nothing is laid out, and the range check drops
        // such indices. For example, -1..-1 with count 5 reports nothing, and 2..4 with count 3
        // reports only 2.
        for (i in from..to) {
            if (i in 0 until count) {
                listener?.onExpose(i)
            }
        }
    }

    interface ExposeListener {

        fun onExpose(position: Int)
    }
}
