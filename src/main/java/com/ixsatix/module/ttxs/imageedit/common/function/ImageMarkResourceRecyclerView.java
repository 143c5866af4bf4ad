/*
 * Horizontal list that takes touch events from its parent while it can still scroll in the drag
 * direction. It hands them back when it cannot scroll that way or when the gesture ends. Layout
 * exceptions are printed and swallowed, and drawing is clipped to the view's own bounds.
 */
package com.ixsatix.module.ttxs.imageedit.common.function;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.annotation.Nullable;

import com.ixsatix.foundations.framework.application.IxsatixApplication;
import com.ixsatix.foundations.uikit.widget.analytics.AnalyticsRecyclerView;

import app.common.log.AppLogger;

public class ImageMarkResourceRecyclerView extends AnalyticsRecyclerView {

    /**
     * X of the last handled touch, set on down and on each move past the threshold.
     */
    private float lastX;
    /**
     * Moves under half of this slop are ignored.
     */
    private int touchSlop = ViewConfiguration.get(IxsatixApplication.getContext()).getScaledTouchSlop();
    /**
     * Records whether the parent was asked not to intercept, so a request is sent only when the
     * state changes.
     */
    private boolean disallowIntercept;

    public ImageMarkResourceRecyclerView(Context context) {
        super(context);
        init();
    }

    public ImageMarkResourceRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ImageMarkResourceRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Exceptions thrown during layout are printed instead of propagating.
        try {
            super.onLayout(changed, l, t, r, b);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The clip follows each size change, so nothing is drawn outside the view.
        setClipBounds(new Rect(0, 0, w, h));
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        int action = e.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                lastX = e.getX();
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                float gap = e.getX() - lastX;
                // lastX stays unchanged here, so small moves add up until they pass the threshold.
                if (Math.abs(gap) < (touchSlop / 2.0f)) {
                    break;
                }

                // 正在横向滚动左右拖动 RecyclerView, 获取横向滚动属性
                boolean canScrollHorizontally = canScrollHorizontally(gap < 0 ? 1 : -1);
                if (canScrollHorizontally) {
                    if (!disallowIntercept) {
                        disallowIntercept = true;
                        getParent().requestDisallowInterceptTouchEvent(true);
                        AppLogger.debug("ImageMarkResourceRecyclerView enable requestDisallowInterceptTouchEvent");
                    }
                } else {
                    if (disallowIntercept) {
                        disallowIntercept = false;
                        getParent().requestDisallowInterceptTouchEvent(false);
                        AppLogger.debug("ImageMarkResourceRecyclerView disable requestDisallowInterceptTouchEvent");
                    }
                }

                lastX = e.getX();
                break;
            }
            // The gesture end always releases the parent, whatever the flag says.
            case MotionEvent.ACTION_UP: {
                disallowIntercept = false;
                getParent().requestDisallowInterceptTouchEvent(false);

                break;
            }
            case MotionEvent.ACTION_CANCEL: {
                disallowIntercept = false;
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
            }
        }
        // Always passes the event on so normal scrolling still runs.
        return super.onTouchEvent(e);
    }

}
