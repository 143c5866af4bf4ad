/*
 * Callback that loads the items in a visible range of a list.
 */
package com.handmark.pulltorefresh.library;

public interface LazyAdapterLoad {
	public void onLazyLoad(int firstVisibleItem, int visibleItemCount);
}
