package com.ixsatix.module.imagepicker.picker.adapter;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 每项之间间距的设置类
 */

public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private int spanCount;
    private int spacing;
    private int bottomSpacing = 0;
    private boolean includeEdge;

    public GridSpacingItemDecoration(int spanCount, int spacing, int bottomSpacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.bottomSpacing = bottomSpacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view); // item position
        if (position >= 0) {
            int column = position % spanCount; // item column
            if (includeEdge) {
                // Example with spanCount 3 and spacing 30: the columns get left/right 30/10, 20/20
                // and 10/30, each totalling 40, so all cells keep the same width.
                outRect.left = spacing - column * spacing / spanCount;
                outRect.right = (column + 1) * spacing / spanCount;
                if (position < spanCount) { // top edge
                    outRect.top = spacing;
                }
                outRect.bottom = spacing; // item bottom
            } else {
                // For the same numbers without edges: 0/20, 10/10 and 20/0, each totalling 20.
                outRect.left = column * spacing / spanCount;
                outRect.right = spacing - (column + 1) * spacing / spanCount;
                if (position >= spanCount) {
                    outRect.top = spacing; // item top
                }
                // bottomSpacing is applied only when includeEdge is false.
                if (bottomSpacing > 0) {
                    // True only on the last row: 7 items with spanCount 3 give ceil(7/3) = 3,
                    // which only position 6 matches.
                    if ((int) Math.ceil((position + 1) / (spanCount * 1F)) == (int) Math.ceil((parent.getAdapter().getItemCount()) / (spanCount * 1F))) {
                        outRect.bottom = bottomSpacing;
                    }
                }
            }
        }else {
            // Position -1 means the view has no adapter position, so it gets no offsets.
            outRect.left = 0;
            outRect.right = 0;
            outRect.top = 0;
            outRect.bottom = 0;
        }
    }
}
