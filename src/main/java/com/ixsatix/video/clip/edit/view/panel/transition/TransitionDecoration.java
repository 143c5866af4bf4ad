/*
 * Spaces the single-row transition list. There are 24dp before the first item and after the last,
 * and 4dp on each side of every item in between, so adjacent items sit 8dp apart.
 */
package com.ixsatix.video.clip.edit.view.panel.transition;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ixsatix.foundations.sdk.core.DensityUtil;

/**
 * 转场列表的item分隔线
 */
public class TransitionDecoration extends RecyclerView.ItemDecoration {
    private int edgeSpacing;
    private int itemSpacing;

    public TransitionDecoration(Context context) {
        edgeSpacing = DensityUtil.dp2px(context, 24.0F);
        itemSpacing = DensityUtil.dp2px(context, 4.0F);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getLayoutManager().getPosition(view);
        // With only one item, this branch wins, so that item gets a 4dp right offset instead of
        // the 24dp edge.
        if (position == 0) {
            outRect.left = edgeSpacing;
            outRect.right = itemSpacing;
        } else if (position == parent.getAdapter().getItemCount() - 1) {
            outRect.left = itemSpacing;
            outRect.right = edgeSpacing;
        } else {
            outRect.left = outRect.right = itemSpacing;
        }
    }
}
