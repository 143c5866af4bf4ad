package com.ixsatix.module.imagepicker.picker.adapter;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpaceDecoration extends RecyclerView.ItemDecoration {

    private int innerSpacing;
    private int edgeSpacing;

    /**
     * Arguments come edge first, then inner.
     */
    public SpaceDecoration(int edgeSpacing, int innerSpacing) {
        this.innerSpacing = innerSpacing;
        this.edgeSpacing = edgeSpacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Outer sides of the first and last items get edgeSpacing, all others innerSpacing, so
        // neighbours sit 2 × innerSpacing apart; a single item gets edgeSpacing on both sides.
        if (parent.getChildAdapterPosition(view) == 0){
            outRect.left = edgeSpacing;
        }else {
            outRect.left = innerSpacing;
        }
        if (parent.getChildAdapterPosition(view) == parent.getAdapter().getItemCount() - 1){
            outRect.right = edgeSpacing;
        }else {
            outRect.right = innerSpacing;
        }
    }
}
