package com.ixsatix.module.ttxs.imageedit.picture.filter.delegate

import com.ixsatix.foundations.uikit.widget.analytics.AnalyticsRecyclerView
import com.ixsatix.module.ttxs.imageedit.picture.filter.adapter.ImageFilterResourceAdapter

/**
 * Hands the filters of a list that come into view, and those that go out of it, to the filter panel's
 * analytics (the exposure starts and ends).
 */
class ItemVisibleListener(
    private val adapter: ImageFilterResourceAdapter,
    private val delegate: ImageFilterResourcesDelegate
) : AnalyticsRecyclerView.ItemViewVisibleListener {

    override fun onItemVisible(position: Int) {
        adapter.getItem(position)?.let { delegate.getViewModel().getLongPressedResourceLiveData().value = it }
    }

    override fun onItemGone(position: Int) {
        adapter.getItem(position)?.let { delegate.getViewModel().getDeletedResourceLiveData().value = it }
    }
}
