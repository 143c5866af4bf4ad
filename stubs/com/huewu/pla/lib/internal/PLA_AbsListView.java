// Stand-in for PLA (Pinterest-like adapter view, not served): the list base on the platform ListView, its
// scroll listener and its item layout params.
package com.huewu.pla.lib.internal;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

public abstract class PLA_AbsListView extends ListView {
    public PLA_AbsListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The scroll states are those of the platform's listener. */
    public interface OnScrollListener extends AbsListView.OnScrollListener {
        void onScrollStateChanged(PLA_AbsListView view, int scrollState);

        void onScroll(PLA_AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);
    }

    public static class LayoutParams extends AbsListView.LayoutParams {
        public LayoutParams(int width, int height) {
            super(width, height);
        }
    }
}
