package com.ixsatix.module.ttxs.imageedit.module.home.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

public class ImageMarkViewPager extends ViewPager {
    public ImageMarkViewPager(@NonNull Context context) {
        super(context);
    }

    public ImageMarkViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    private boolean isPagingEnabled = true;


    /**
     * Two or more pointers never start a page swipe, which leaves multi-touch gestures to the
     * children. An IllegalArgumentException from ViewPager is printed and the event is reported as
     * unhandled.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        try {
            return event.getPointerCount() < 2 && (this.isPagingEnabled && super.onInterceptTouchEvent(event));
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try {
            return this.isPagingEnabled && super.onTouchEvent(event);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * When false, the pager neither intercepts nor handles touches. Page changes made from code
     * still work.
     */
    public void setPagingEnabled(boolean enabled) {
        this.isPagingEnabled = enabled;
    }
}
