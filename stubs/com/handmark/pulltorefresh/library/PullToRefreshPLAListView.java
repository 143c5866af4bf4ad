// Stand-in for the PLA list of the PullToRefresh fork (the served PullToRefresh 2.1.1 lacks it): pull to refresh
// around a MultiColumnListView, with the custom scroll hook that hands the list's scrolling to a PLA listener.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;

import com.huewu.pla.lib.MultiColumnListView;
import com.huewu.pla.lib.internal.PLA_AbsListView;

public class PullToRefreshPLAListView extends PullToRefreshAdapterViewBase<MultiColumnListView> {
    public PullToRefreshPLAListView(Context context) {
        super(context);
    }

    public PullToRefreshPLAListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullToRefreshPLAListView(Context context, Mode mode) {
        super(context, mode);
    }

    public PullToRefreshPLAListView(Context context, Mode mode, AnimationStyle style) {
        super(context, mode, style);
    }

    @Override
    public final Orientation getPullToRefreshScrollDirection() {
        return Orientation.VERTICAL;
    }

    @Override
    protected MultiColumnListView createRefreshableView(Context context, AttributeSet attrs) {
        // Items stand in one column in this stub, unlike PLA's MultiColumnListView, which lays
        // them out over several columns.
        return new MultiColumnListView(context, attrs);
    }

    public void setCustomScrollListener(final PLA_AbsListView.OnScrollListener listener) {
        setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                listener.onScrollStateChanged((PLA_AbsListView) view, scrollState);
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                listener.onScroll((PLA_AbsListView) view, firstVisibleItem, visibleItemCount, totalItemCount);
            }
        });
    }
}
