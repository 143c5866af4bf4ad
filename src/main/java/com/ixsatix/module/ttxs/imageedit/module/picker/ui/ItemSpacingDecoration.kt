/*
 * Sets horizontal insets for RecyclerView items, converting dp to pixels with the given activity;
 * top and bottom are never set.
 */
package com.ixsatix.module.ttxs.imageedit.module.picker.ui

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.ixsatix.foundations.sdk.core.DensityUtils

internal class ItemSpacingDecoration(private val activity: CreateCanvasAndPickerActivity) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val margin: Int = 3
        // Position 0 gets a 12 dp left inset, every other item 3 dp, so neighbours sit 6 dp apart.
        if (parent.getChildAdapterPosition(view) == 0) {
            outRect.left = DensityUtils.dp2px(activity, 12f)
        } else {
            outRect.left = DensityUtils.dp2px(activity, margin.toFloat())
        }
        outRect.right = DensityUtils.dp2px(activity, margin.toFloat())
    }
}
