// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh, not served): the view below the content that shows loading more.
package com.scwang.smartrefresh.layout.api;

public interface RefreshFooter extends RefreshInternal {
    /** Shows that there is no more to load; true when the footer takes it. */
    boolean setNoMoreData(boolean noMoreData);
}
