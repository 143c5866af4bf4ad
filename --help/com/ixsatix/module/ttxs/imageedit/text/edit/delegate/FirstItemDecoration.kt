package com.ixsatix.module.ttxs.imageedit.text.edit.delegate

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Adds offset pixels to the left of adapter position 0 only.
 */
class FirstItemDecoration(private var offset: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Views without an adapter position, such as items being removed, get no offset.
        if (parent.getChildAdapterPosition(view) == 0) {
            outRect.left = offset
        }
    }
}
