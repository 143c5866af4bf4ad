// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh, not served): the layout's side that a header or footer is handed when it is set up.
package com.scwang.smartrefresh.layout.api;

public interface RefreshKernel {
}
