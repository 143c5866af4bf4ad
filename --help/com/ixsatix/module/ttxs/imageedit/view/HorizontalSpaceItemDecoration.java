package com.ixsatix.module.ttxs.imageedit.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 横向的item的边界空隙设置
 */
public class HorizontalSpaceItemDecoration extends RecyclerView.ItemDecoration {
    private int edgeSpace;
    private int itemSpace;

    /**
     * 创建一个 item 装饰器
     *
     * @param edgeSpace 两侧的边界宽度
     * @param itemSpace 项目间的宽度
     */
    public HorizontalSpaceItemDecoration(int edgeSpace, int itemSpace) {
        this.edgeSpace = edgeSpace;
        this.itemSpace = itemSpace;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int lastPosition = state.getItemCount() - 1;
        // Every item gets itemSpace on the right. The first also gets edgeSpace on the left, and
        // the last has its right replaced by edgeSpace. With edge 16, item 8 and three items:
        // 16|a|8, b|8, c|16. A single item gets 16 left and 8 right.
        outRect.right = itemSpace;
        if (position == 0) {
            outRect.left = edgeSpace;
        } else if (position == lastPosition) {
            outRect.right = edgeSpace;
        }
    }
}
