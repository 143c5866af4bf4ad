package com.ixsatix.module.imagepicker.picker.adapter;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class MarginBottomDecoration extends RecyclerView.ItemDecoration {
    private int bottomMargin = 0;

    public MarginBottomDecoration(int bottomMargin) {
        this.bottomMargin = bottomMargin;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Only the last adapter item gets the bottom offset; a margin of zero or less leaves it
        // unset.
        if (parent.getChildAdapterPosition(view) == parent.getAdapter().getItemCount() -1 ){
            if (bottomMargin > 0){
                outRect.bottom = bottomMargin;
            }
        }

    }
}
