/*
 * Horizontal list that places a header adapter ahead of a fixed set of target durations and passes
 * selection and tap handling on to the duration adapter.
 */
package com.ixsatix.video.clip.edit.view.panel.main

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * 目标时长视图
 */
class TargetDurationView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : RecyclerView(context, attrs, defStyleAttr) {

    /**
     * Durations in seconds; the adapter formats them and multiplies by 1000 when reporting a tap.
     */
    private val durations = listOf(15, 30, 60, 300, 900)
    private val headerAdapter = DurationHeaderAdapter()
    private val timeAdapter = TargetDurationAdapter()

    init {
        layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        adapter = ConcatAdapter(headerAdapter, timeAdapter)

        timeAdapter.submitList(durations)
        // Runs after submitList because the width depends on the item count and is skipped for an
        // empty list.
        timeAdapter.updateItemWidth()
    }

    fun selectIndex(index: Int) {
        timeAdapter.selectIndex(index)
    }

    fun setTimeSelectAction(action: (index: Int, time: Long) -> Unit) {
        timeAdapter.setTimeAction(action)
    }
}
