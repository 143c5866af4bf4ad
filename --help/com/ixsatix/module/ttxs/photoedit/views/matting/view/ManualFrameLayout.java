package com.ixsatix.module.ttxs.photoedit.views.matting.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ManualFrameLayout extends FrameLayout {
    /**
     * While true, every touch is swallowed and reported as handled, so no child receives input.
     */
    private boolean isDispatch = false;

    public ManualFrameLayout(@NonNull Context context) {
        super(context);

    }

    public ManualFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ManualFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (isDispatch) {
            return true;
        } else {
            try {
                return super.dispatchTouchEvent(ev);
            } catch (ArrayIndexOutOfBoundsException e) {
                e.printStackTrace();
                return true;
            }
        }
    }

    public void setIsDispatch(boolean flag) {
        this.isDispatch = flag;
    }
}
