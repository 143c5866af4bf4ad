/*
 * Supplies the header view, pull mode, data loader and waterfall adapter type that a pin waterfall
 * screen builds its list from.
 */
package com.huaban.android.fragment;

import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.huaban.android.adapter.WaterfallAdapter;
import com.huaban.android.kit.uiload.IUILoader;

public interface LazyPtrPlaListViewAdapter {
	public View getHeadView();
	public PullToRefreshBase.Mode getPtrMode();
	public IUILoader getIUILoader();
	public WaterfallAdapter.WaterfallAdapterType getWaterfallAdapterType();
}
