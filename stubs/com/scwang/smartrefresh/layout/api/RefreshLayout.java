// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh, not served): what headers, footers and listeners call on the layout.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
    RefreshLayout setReboundDuration(int duration);

    boolean autoRefresh();

    RefreshLayout finishRefresh();

    RefreshLayout finishRefresh(int delayed, boolean success);

    RefreshLayout finishLoadMore();

    RefreshLayout finishLoadMore(int delayed, boolean success);

    RefreshLayout finishLoadMoreWithNoMoreData();

    RefreshLayout resetNoMoreData();

    boolean isRefreshing();

    boolean isLoading();
}
