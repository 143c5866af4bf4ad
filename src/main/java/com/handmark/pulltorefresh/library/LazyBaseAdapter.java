/*
 * Base adapter that keeps the last scroll state and a first-load flag, both set by the lazy
 * pull-to-refresh views. Subclasses implement onLazyLoad and can check isTouchScrolling or
 * isFirstLoad to decide what to load.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.widget.BaseAdapter;

public abstract class LazyBaseAdapter extends BaseAdapter implements
		LazyAdapterLoad {
	protected Context mContext;

	private boolean isFirstLoad;

	private int mCurrentScrollState;

	public void setScrollState(int mCurrentScrollState) {

		if ((mCurrentScrollState != this.mCurrentScrollState)) {
			this.mCurrentScrollState = mCurrentScrollState;
		}

	}

	public boolean isTouchScrolling() {
		// 1 is AbsListView's touch-scroll state, so idle (0) and fling (2) both give false.
		return mCurrentScrollState == 1;
	}

	public LazyBaseAdapter(Context mContext) {
		super();
		this.mContext = mContext;
	}

	public void setFirstLoad(boolean isFirstLoad) {
		this.isFirstLoad = isFirstLoad;
	}

	public boolean isFirstLoad() {
		return isFirstLoad;
	}

	public void resetFirstLoad() {
		this.isFirstLoad = true;
	}

	/**
	 * Each data change sets the first-load flag again before the views refresh.
	 */
	@Override
	public void notifyDataSetChanged() {
		resetFirstLoad();
		super.notifyDataSetChanged();
	}

}
