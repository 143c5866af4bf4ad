/*
 * Gives each grid item in a RecyclerView left and right gaps based on its column so that every
 * cell loses the same width. It also adds a top gap that is worked out once from the screen's
 * aspect ratio.
 */
package com.ixsatix.video.clip.edit.view.panel.contour

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.ixsatix.video.clip.base.Screen
import com.ixsatix.video.clip.base.dp

class EditContourItemDecoration(
    private val context: Context,
    private val spanCount: Int,
    private val spacing: Int
) :
    RecyclerView.ItemDecoration() {
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val position = parent.getChildAdapterPosition(view)
        val column = position % spanCount
        // With spanCount 3 and spacing 30, columns 0, 1 and 2 get left/right of 0/20, 10/10 and
        // 20/0, so each cell gives up 20 and each inner gap totals 30.
        outRect.left = spacing * column / spanCount
        outRect.right = spacing - spacing * (column + 1) / spanCount
        outRect.top = topSpacing
    }

    // Screens with an aspect ratio of 9:16 or narrower get a smaller top spacing
    private val topSpacing by lazy {
        val spaceDp = if (Screen.run { width.toFloat() / height } <= 0.5625f) 14 else 25
        spaceDp.dp
    }
}
