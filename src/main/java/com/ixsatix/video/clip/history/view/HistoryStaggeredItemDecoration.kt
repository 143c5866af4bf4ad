/*
 * Gives every item 4 dp on each side and 8 dp below, whatever its position, so neighbouring
 * columns end up 8 dp apart with 4 dp at the outer edges.
 */
package com.ixsatix.video.clip.history.view

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.ixsatix.video.clip.base.DensityUtils
import com.ixsatix.video.clip.history.EditHistoryViewModel

/**
 * 列表项的间距规则
 */
class HistoryStaggeredItemDecoration(
    private val viewModel: EditHistoryViewModel,
    private val adapter: HistoryAdapter
) :
    RecyclerView.ItemDecoration() {

    private val spacing = DensityUtils.dp(4)

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        super.getItemOffsets(outRect, view, parent, state)

        outRect.right = spacing
        outRect.left = spacing

        outRect.bottom = spacing * 2
    }

}
