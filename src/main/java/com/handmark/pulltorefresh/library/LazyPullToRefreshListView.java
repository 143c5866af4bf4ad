/*
 * List counterpart of the lazy grid. A private scroll listener records the first visible index and
 * the visible count on every onScroll. On each state change it hands them to the LazyBaseAdapter
 * at idle, clears its first-load flag on the first touch scroll and stores the new state in it.
 * Nothing is loaded until a LazyBaseAdapter has been set through setAdapter.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListAdapter;

public class LazyPullToRefreshListView extends PullToRefreshListView {

	private int mFirstCount;
	private int mVisibleCount;

	private LazyBaseAdapter mLazyAdapter;

	public LazyPullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public LazyPullToRefreshListView(Context context, Mode mode,
			AnimationStyle style) {
		super(context, mode, style);
		init();
	}

	public LazyPullToRefreshListView(Context context, Mode mode) {
		super(context, mode);
		init();
	}

	public LazyPullToRefreshListView(Context context) {
		super(context);
		init();
	}

	private void init() {
		setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (mLazyAdapter == null) {
					return;
				}
				// The range passed is whatever onScroll stored last. The adapter still reports the
				// old scroll state here, because setScrollState comes afterwards.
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
		// Only a LazyBaseAdapter is tracked, and it starts with its first-load flag set. Any other
		// adapter is just passed to the superclass.
		if (adapter instanceof LazyBaseAdapter) {
			mLazyAdapter = (LazyBaseAdapter) adapter;
			mLazyAdapter.setFirstLoad(true);
		}
		super.setAdapter(adapter);
	}
}
