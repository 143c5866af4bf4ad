/*
 * Lazy-loading wrapper for the PLA list view. It registers itself as the custom scroll listener,
 * so onScroll and onScrollStateChanged here receive the list's scroll events. The same steps as
 * the other lazy views follow: remember the visible range, load it into the LazyBaseAdapter when
 * scrolling goes idle, clear first-load on the first touch scroll and forward the state.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListAdapter;

import com.huewu.pla.lib.internal.PLA_AbsListView;

public class LazyPullToRefreshPLAListView extends PullToRefreshPLAListView
		implements PLA_AbsListView.OnScrollListener {

	private int mFirstCount;
	private int mVisibleCount;

	private LazyBaseAdapter mLazyAdapter;

	public LazyPullToRefreshPLAListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public LazyPullToRefreshPLAListView(Context context, Mode mode,
			AnimationStyle style) {
		super(context, mode, style);
		init();
	}

	public LazyPullToRefreshPLAListView(Context context, Mode mode) {
		super(context, mode);
		init();
	}

	public LazyPullToRefreshPLAListView(Context context) {
		super(context);
		init();
	}

	private void init() {
	
		// Routes this view's PLA scroll events to the two callbacks below.
		setCustomScrollListener(this);
		
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// Tracks the adapter only when it is a LazyBaseAdapter, and sets its first-load flag
		// before the superclass receives it.
		if (adapter instanceof LazyBaseAdapter) {
			mLazyAdapter = (LazyBaseAdapter) adapter;
			mLazyAdapter.setFirstLoad(true);
		}
		super.setAdapter(adapter);
	}

	@Override
	public void onScrollStateChanged(PLA_AbsListView view, int scrollState) {
		if (mLazyAdapter == null) {
			return;
		}
		// Loads the range from the most recent onScroll before the new state is stored in the
		// adapter.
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
	public void onScroll(PLA_AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Stores one less than the reported first item, so a first visible item of 5 reaches
		// onLazyLoad as 4.
		mFirstCount = firstVisibleItem-1;
		mVisibleCount = visibleItemCount;
	}
}
