/*
 * Slides its content by the measured height of a given container each time a given image is
 * clicked, and swaps that image between up and down arrows. setImgScroller and setScrollContainer
 * must both be called before a click, since viewSwitch reads both. viewSwitch starts the Scroller.
 * computeScroll, which runs when the view draws, moves the view to each step and asks for another
 * frame until the scroll ends.
 */
package com.huaban.android.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.huaban.android.R;

public class CameraEffectScrollView extends LinearLayout{

	private Scroller mScroller;
	/**
	 * True after the content has been scrolled to y = -height.
	 */
	private boolean isLocked;
	private LinearLayout mLLContainer;
	private ImageView mImgScroller;
	private Drawable mDraArrowUp;
	private Drawable mDraArrowDown;
	

	public void setImgScroller(ImageView mImgScroller) {
		this.mImgScroller = mImgScroller;
		this.mImgScroller.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				viewSwitch();
			}
		});
	}

	public CameraEffectScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new Scroller(context);
	}
	
	@Override
	public void computeScroll() {
		// computeScrollOffset returns false once the scroll is finished, which ends the redraw
		// loop.
		if(mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
			postInvalidate();
		}
	}
	
	private void viewSwitch() {
		if(isLocked) {
			if(mDraArrowDown == null) {
				mDraArrowDown = getResources().getDrawable(R.drawable.camera_arrow_down);
			}
			
			mImgScroller.setImageDrawable(mDraArrowDown);
			
			int height = mLLContainer.getMeasuredHeight();
			// Animates from -height back to 0; with a 200-pixel container, scrollY goes from -200
			// to 0.
			mScroller.startScroll(0, -height, 0,height);
			
			postInvalidate();
			isLocked = false;
		}else {
			if(mDraArrowUp == null) {
				mDraArrowUp = getResources().getDrawable(R.drawable.camera_arrow_up);
			}
			mImgScroller.setImageDrawable(mDraArrowUp);
			
			int height = mLLContainer.getMeasuredHeight();
			// Animates from 0 to -height; a negative scrollY shifts the content down by the
			// container height.
			mScroller.startScroll(0, 0, 0, -height);
			
			postInvalidate();
			isLocked = true;
		}
	}

	public void setScrollContainer(LinearLayout mLLContainer) {
		this.mLLContainer = mLLContainer;
	}
	
	
	
	
}
