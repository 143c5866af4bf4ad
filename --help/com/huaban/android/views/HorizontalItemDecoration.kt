package com.huaban.android.views

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class HorizontalItemDecoration(val spacing:Int, val includeEdge:Boolean = true, val spacingEdge:Int = 0) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)

        // Items get spacing on the left. The first item's left and the last item's right become
        // spacingEdge, so a single item gets spacingEdge on both sides.
        if (includeEdge) {
            outRect.left = spacing
            outRect.right = 0

            if (position == 0) {
                outRect.left = spacingEdge
            }
            if (position == (parent.adapter?.itemCount?:0) - 1) {
                outRect.right = spacingEdge
            }
        } else {
            outRect.right = spacing
            // With no adapter, itemCount falls back to 0, so this compares against -1.
            if (position == (parent.adapter?.itemCount?:0) - 1) {
                outRect.right = 0
            }
        }
    }
}
