package com.ixsatix.module.ttxs.imageedit.module.crop.painter.panel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class RecyclerViewWrapper extends RecyclerView {
    public boolean touchEnabled = true;

    public RecyclerViewWrapper(@NonNull Context context) {
        super(context);
    }

    public RecyclerViewWrapper(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RecyclerViewWrapper(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * When touch is disabled, every event is intercepted and then consumed, so child views and
     * scrolling never see it. The list stays visible but does not react.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (touchEnabled) {
            return super.onInterceptTouchEvent(e);
        } else {
            return true;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (touchEnabled) {
            return super.onTouchEvent(e);
        } else {
            return true;
        }
    }


    /**
     * Takes effect on the next event. Turning it off mid-gesture makes the list intercept, so
     * children receive a cancel.
     */
    public void setEnableTouch(boolean touchEnabled) {
        this.touchEnabled = touchEnabled;
    }
}
