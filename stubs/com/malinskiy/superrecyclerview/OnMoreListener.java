// Stand-in for SuperRecyclerView's OnMoreListener (com.malinskiy:superrecyclerview 1.1.4 is served,
// but built on the support library's RecyclerView, not androidx's): asked for more items when the
// list nears its end.
package com.malinskiy.superrecyclerview;

public interface OnMoreListener {
    void onMoreAsked(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition);
}
