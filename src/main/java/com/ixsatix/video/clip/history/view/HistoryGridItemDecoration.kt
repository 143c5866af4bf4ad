/*
 * Spaces a three-column grid by giving each item left and right insets by its column, taken as
 * adapter position modulo 3, plus the same bottom inset for every item.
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
class HistoryGridItemDecoration(
    private val viewModel: EditHistoryViewModel,
    private val adapter: HistoryAdapter
) :
    RecyclerView.ItemDecoration() {

    private val bottomSpacing = DensityUtils.dp(11)
    private val outerSpacing = DensityUtils.dp(4)
    private val middleSpacing = DensityUtils.dp(5)
    private val innerSpacing = DensityUtils.dp(6)


    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        super.getItemOffsets(outRect, view, parent, state)
        var index = parent.getChildAdapterPosition(view)

        // Position 7 becomes column 1, while a NO_POSITION of -1 matches no branch and gets only
        // the bottom inset.
        if (index >= 3) {
            index %= 3
        }
        // Each column gets 10 dp in all, so items stay equal in width; gaps between columns come
        // to 11 dp, matching the bottom spacing, with 4 dp at the outer edges.
        when (index) {
            0 -> {
                outRect.left = outerSpacing
                outRect.right = innerSpacing
            }
            1 -> {
                outRect.left = middleSpacing
                outRect.right = middleSpacing
            }
            2 -> {
                outRect.right = outerSpacing
                outRect.left = innerSpacing
            }
        }

        outRect.bottom = bottomSpacing
    }

}
