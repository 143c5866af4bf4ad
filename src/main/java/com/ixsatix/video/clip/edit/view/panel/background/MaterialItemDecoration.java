/*
 * Sets per-item offsets for the material grid. Every item gets spacing on its right, and on its
 * bottom unless it is the last position in its group of spanCount. Items in the first group get a
 * 24dp left edge, and items in the final group get a 24dp right edge, so positions are read in
 * groups of spanCount.
 */
package com.ixsatix.video.clip.edit.view.panel.background;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ixsatix.foundations.sdk.core.DensityUtil;

/**
 * 素材列表的item分隔线
 */
public class MaterialItemDecoration extends RecyclerView.ItemDecoration {
    private int spacing;
    private int spanCount;
    private int edgeSpacing;

    public MaterialItemDecoration(Context context, int spanCount, int spacing) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        edgeSpacing = DensityUtil.dp2px(context, 24.0F);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int itemCount = parent.getAdapter().getItemCount();
        if (position >= 0) {
            outRect.right = spacing;
            if (position % spanCount != (spanCount - 1)) {
                // For example, with spanCount 3, positions 2, 5 and 8 get no bottom spacing.
                outRect.bottom = spacing;
            }
        }
        //第一列
        if (position < spanCount) {
            outRect.left = edgeSpacing;
        }
        //最后一列
        if (position >= itemCount - (itemCount % spanCount == 0 ? spanCount : (itemCount % spanCount))) {
            outRect.right = edgeSpacing;
        }
    }
}
