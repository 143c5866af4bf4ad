package com.huaban.android.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import com.ixsatix.foundations.uikit.widget.CircleIndicatorView;

/**
 * The dots under a pager, the current page's marked. The pager may repeat its pages to turn
 * round; the dots count the real pages, and a page's dot is its position modulo that count.
 */
public class CirclePageIndicator extends CircleIndicatorView implements ViewPager.OnPageChangeListener {

	private int mCount;

	public CirclePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setViewPager(ViewPager pager) {
		pager.setOnPageChangeListener(this);
	}

	public void setRealyAdapterCount(int count) {
		mCount = count;
		setCircleCount(count);
	}

	@Override
	public void onPageSelected(int position) {
		if (mCount > 0) {
			setCircleSelectedPosition(position % mCount);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
