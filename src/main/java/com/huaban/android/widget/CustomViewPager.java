package com.huaban.android.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A pager that tells its listener when the user drags it and when the finger is lifted, so that
 * an automatic page turn can wait for the user.
 */
public class CustomViewPager extends ViewPager {

	public interface onMoveAndUpListener {
		void onMove();

		void onUp();
	}

	private onMoveAndUpListener mListener;

	public CustomViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setMoveAndUpListener(onMoveAndUpListener listener) {
		mListener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mListener != null) {
			if (ev.getAction() == MotionEvent.ACTION_MOVE) {
				mListener.onMove();
			} else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
				mListener.onUp();
			}
		}
		return super.onTouchEvent(ev);
	}
}
