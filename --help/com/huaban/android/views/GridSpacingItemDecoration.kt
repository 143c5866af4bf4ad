package com.huaban.android.views

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * The column is derived as position % spanCount, so the spacing assumes every item takes exactly
 * one span.
 */
class GridSpacingItemDecoration(val spanCount: Int, val spacing: Int, val includeEdge: Boolean = true, val hasHeader: Boolean = false) : RecyclerView.ItemDecoration() {
    private fun spanSizeOf(parent: RecyclerView, childPosition: Int): Int {
        return when (val layoutManager = parent.layoutManager) {
            is GridLayoutManager -> {
                layoutManager.spanSizeLookup.getSpanSize(childPosition)
            }
            else -> 1
        }
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)

        var position = parent.getChildAdapterPosition(view)

        // With a header, the header gets no offset. Later positions shift down by one so the first
        // grid item is column 0.
        if (hasHeader) {
            if (position == 0) {
                return
            } else {
                position -= 1
            }
        }

        val column = position % spanCount

        if (includeEdge) {
            // Example with spanCount 3 and spacing 12: left is 12/8/4 and right is 4/8/12. Each
            // gutter is 4+8=12, and the outer edges are 12.
            outRect.left = spacing - column * spacing / spanCount
            outRect.right = (column + 1) * spacing / spanCount

            if (position < spanCount) {
                outRect.top = spacing
            }
            outRect.bottom = spacing
        } else {
            // Example with spanCount 3 and spacing 12: left is 0/4/8 and right is 8/4/0. Inner
            // gutters stay 12 and the outer edges are zero.
            outRect.left = column * spacing / spanCount
            outRect.right = spacing - (column + 1) * spacing / spanCount
            if (position >= spanCount) {
                outRect.top = spacing
            }
        }
    }
}
