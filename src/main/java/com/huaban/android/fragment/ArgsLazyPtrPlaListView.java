/*
 * Serializable settings for the pull-to-refresh waterfall list fragment: the adapter type, the
 * refresh mode and the loader that supplies its data.
 */
package com.huaban.android.fragment;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.huaban.android.adapter.WaterfallAdapter;
import com.huaban.android.kit.uiload.IUILoader;

import java.io.Serializable;

public class ArgsLazyPtrPlaListView implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Leaves all three fields null.
	 */
	public ArgsLazyPtrPlaListView() {

	}

	public ArgsLazyPtrPlaListView(WaterfallAdapter.WaterfallAdapterType type, PullToRefreshBase.Mode mode,
			IUILoader loader) {
		this.mType = type;
		this.mMode = mode;
		this.mIUILoader = loader;
	}

	WaterfallAdapter.WaterfallAdapterType mType;
	PullToRefreshBase.Mode mMode;
	IUILoader mIUILoader;
}
