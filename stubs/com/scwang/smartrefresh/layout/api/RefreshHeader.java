// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh, not served): the view above the content that shows a pull and a refresh.
package com.scwang.smartrefresh.layout.api;

public interface RefreshHeader extends RefreshInternal {
    void onPulling(float percent, int offset, int height, int maxDragHeight);

    void onReleasing(float percent, int offset, int height, int maxDragHeight);
}
