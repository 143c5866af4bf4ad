/*
 * Pull-to-refresh grid that installs its own scroll listener to track the visible range and, when
 * scrolling comes to rest, asks a LazyBaseAdapter to load that range. onScroll keeps the latest
 * first index and count. onScrollStateChanged reads them at idle, clears the adapter's first-load
 * flag on the first touch scroll and passes each state on. The adapter has to be a LazyBaseAdapter
 * given through setAdapter for any of this to happen.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListAdapter;

public class LazyPullToRefreshGridView extends PullToRefreshGridView {

	private int mFirstCount;
	private int mVisibleCount;

	private LazyBaseAdapter mLazyAdapter;

	public LazyPullToRefreshGridView(Context context) {
		super(context);
		init();
	}

	public LazyPullToRefreshGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public LazyPullToRefreshGridView(Context context, Mode mode) {
		super(context, mode);
		init();
	}

	public LazyPullToRefreshGridView(Context context, Mode mode,
			AnimationStyle style) {
		super(context, mode, style);
		init();
	}

	private void init() {
		setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (mLazyAdapter == null) {
					return;
				}
				// Uses the range from the last onScroll call. This runs before setScrollState, so
				// the adapter still holds the previous state during onLazyLoad.
				if (scrollState == SCROLL_STATE_IDLE) {
					mLazyAdapter.onLazyLoad(mFirstCount, mVisibleCount);
				}

				if (mLazyAdapter.isFirstLoad()
						&& scrollState == SCROLL_STATE_TOUCH_SCROLL) {
					mLazyAdapter.setFirstLoad(false);
				}

				mLazyAdapter.setScrollState(scrollState);
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				mFirstCount = firstVisibleItem;
				mVisibleCount = visibleItemCount;
			}
		});
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// Marks the adapter as freshly loaded. Other adapter types are passed through without
		// touching mLazyAdapter.
		if (adapter instanceof LazyBaseAdapter) {
			mLazyAdapter = (LazyBaseAdapter) adapter;
			mLazyAdapter.setFirstLoad(true);
		}
		super.setAdapter(adapter);
	}
}
