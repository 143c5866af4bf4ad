/*
 * Turns raw MotionEvents into painter gesture callbacks. Each event goes to an Android
 * GestureDetector for taps, long press and scrolls, and to a ScaleRotateGestureHelper for scale
 * and rotation, and the results are forwarded to a GestureCallback. The owner must pass every
 * touch event of the view to onTouchEvent. Shared flags keep the detectors apart: a one-finger
 * scroll blocks scale, rotation and two-finger scroll, and a multi-finger gesture blocks
 * one-finger scroll, in both cases until the last finger lifts. onTouchEnd is sent only when some
 * callback has marked the touch active.
 */
package com.ixsatix.painter.core.gesture;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixsatix.foundations.framework.gesture.GDScaleGestureDetector;
import com.ixsatix.foundations.framework.gesture.RotateGestureDetector;
import com.ixsatix.foundations.framework.gesture.ScaleRotateGestureHelper;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class GestureHelper {

    @Retention(RetentionPolicy.SOURCE)
    public @interface Direction {

        int LEFT = 1;

        int TOP = 2;

        int RIGHT = 3;

        int BOTTOM = 4;

    }

    /**
     * Uses the view only for its Context. With a null listener, events are still fed to the
     * detectors but no callbacks are made.
     */
    public static GestureHelper create(@NonNull View view, GestureCallback listener) {
        return new GestureHelper(view.getContext(), listener);
    }

    private GestureDetector gestureDetector;

    private ScaleRotateGestureHelper scaleRotateHelper;

    private GestureCallback listener;

    /**
     * True from ACTION_UP or ACTION_CANCEL until the next ACTION_DOWN, which lets a tap confirmed
     * after the finger lifted still end the touch.
     */
    private boolean touchFinished = false;

    /**
     * Set on every callback path except onDown2 and onLongPress2, and gates onTouchEnd.
     */
    private boolean gestureActive = false;

    /**
     * Midpoint of the first two pointers, refreshed on each multi-pointer event and used as the
     * rotation focus.
     */
    private float touchCenterX;

    private float touchCenterY;

    private boolean singleFingerScrolling = false;

    private boolean multiTouchActive = false;

    private GestureHelper(@NonNull Context context, @Nullable GestureCallback listener) {
        gestureDetector = new GestureDetector(context, new TapScrollListener(), null, true);
        gestureDetector.setIsLongpressEnabled(true);
        scaleRotateHelper = new ScaleRotateGestureHelper(context, new ScaleListener(),
                new RotateListener());
        scaleRotateHelper.setQuickScaleEnabled(false);
        this.listener = listener;
    }

    private class RotateListener extends RotateGestureDetector.SimpleOnRotateGestureListener {

        @Override
        public boolean onRotate(RotateGestureDetector detector) {
            // Rotation uses touchCenterX and touchCenterY rather than a focus from the detector,
            // and is dropped while a one-finger scroll is under way.
            if (listener != null && !singleFingerScrolling) {
                gestureActive = true;
                multiTouchActive = true;
                listener.onRotate(detector.getRotationDegree(), touchCenterX, touchCenterY);
            }
            return true;
        }

    }

    private class ScaleListener extends GDScaleGestureDetector.SimpleOnScaleGestureListener {

        @Override
        public boolean onScale(GDScaleGestureDetector detector) {
            if (listener != null && !singleFingerScrolling) {
                multiTouchActive = true;
                gestureActive = true;
                listener.onScale(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
            }
            return true;
        }

    }

    private class TapScrollListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            if (listener != null) {
                gestureActive = true;
                listener.onDoubleTap2(e.getX(), e.getY(), e.getRawX(), e.getRawY());
            }
            return super.onDoubleTap(e);
        }

        @Override
        public boolean onDown(MotionEvent e) {
            // The per-gesture flags are cleared in onTouchEvent before the detector sees the down.
            if (listener != null) {
                listener.onDown2(e.getX(), e.getY());
            }
            return super.onDown(e);
        }

        @Override
        public void onLongPress(MotionEvent e) {
            if (listener != null) {
                listener.onLongPress2(e.getX(), e.getY(), e.getRawX(), e.getRawY());
            }
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (listener != null) {
                gestureActive = true;
                if (e2 != null && e2.getPointerCount() > 1 && !singleFingerScrolling) {
                    multiTouchActive = true;
                    listener.onTwoFingerScroll(e1, e2, distanceX, distanceY);
                } else if (e2 != null && e1 != null) {
                    if (multiTouchActive) {
                        // 上一次是两个手指操作的情况下，还没完全抬起一个手指是不能进行操作滚动的。
                        return true;
                    }
                    // Set before the threshold test, so even a small one-finger drag blocks scale
                    // and rotation for the rest of the touch.
                    singleFingerScrolling = true;
                    // Travel is measured from the down point, not per step: with a down at (100,
                    // 100), a move to (120, 125) is not forwarded, while a move to (100, 135) is,
                    // and so is every later step.
                    float diffX = e2.getX() - e1.getX();
                    float diffY = e2.getY() - e1.getY();
                    float minScroll = 30;
                    // distanceX and distanceY are previous minus current position, so negating
                    // them gives current minus previous: a 5-pixel move to the right arrives as -5
                    // and is forwarded as +5.
                    if (Math.abs(diffX) > minScroll || Math.abs(diffY) > minScroll) {
                        // 视图系统的往右滑为负值，往下滑为负值。
                        listener.onSingleFingerScroll(-distanceX, -distanceY,
                                e1.getX(), e1.getY(),
                                e2.getX(), e2.getY());
                    }
                }
            }
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            if (listener != null) {
                gestureActive = true;
                listener.onSingleTapConfirmed2(e.getX(), e.getY(), e.getRawX(), e.getRawY());
                // If the tap is confirmed while the detector handles ACTION_UP, touchFinished is
                // still false, and the gestureActive just set makes onTouchEvent send onTouchEnd.
                // If it arrives later, the up has already passed with gestureActive false, so the
                // touch is ended here.
                if (touchFinished) {
                    listener.onTouchEnd();
                }
            }
            return super.onSingleTapConfirmed(e);
        }
    }

    public boolean onTouchEvent(@NonNull MotionEvent event) {
        if (event.getPointerCount() > 1) {
            touchCenterX = (event.getX(0) + event.getX(1)) / 2;
            touchCenterY = (event.getY(0) + event.getY(1)) / 2;
        }
        // Only these two flags reset on a down; the scroll and multi-touch flags were already
        // cleared by the previous up or cancel.
        if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_DOWN) {
            touchFinished = false;
            gestureActive = false;
        }
        gestureDetector.onTouchEvent(event);
        // Re-read on every event, so the callback can switch scale or rotation on or off
        // mid-gesture; with no listener, both stay enabled.
        scaleRotateHelper.setScaleEnabled(listener == null || listener.isScaleEnabled());
        scaleRotateHelper.setRotateEnabled(listener == null || listener.isRotateEnabled());
        scaleRotateHelper.onTouchEvent(event);
        if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP ||
                (event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_CANCEL) {
            touchFinished = true;
            singleFingerScrolling = false;
            // Cleared only here, so lifting one of two fingers (a pointer-up) still leaves
            // one-finger scrolling blocked.
            multiTouchActive = false;
            if (listener != null) {
                if (gestureActive) {
                    listener.onTouchEnd();
                }
            }
        }
        // Always true, so a caller returning this from View.onTouchEvent keeps receiving the rest
        // of the gesture.
        return true;
    }

    public abstract static class GestureCallback {

        public void onDoubleTap2(float x, float y, float rawX, float rawY) {
            // This is reserved.
        }

        /**
         * 触摸结束后回调。
         */
        public abstract void onTouchEnd();

        public abstract void onScale(float scaleFactor, float focusX, float focusY);

        public void onRotate(float rotationDegree, float focusX, float focusY) {
            // This is reserved.
        }

        public void onTwoFingerScroll(MotionEvent start, MotionEvent end, float distanceX, float distanceY) {
            // This is reserved.
        }

        public abstract void onSingleFingerScroll(float distanceX, float distanceY,
                                                  float scrollStartX, float scrollStartY,
                                                  float scrollEndX, float scrollEndY);

        public abstract void onDown2(float eventX, float eventY);

        public void onSingleTapConfirmed2(float eventX, float eventY, float rawX, float rawY) {
            // This is reserved.
        }

        public void onLongPress2(float eventX, float eventY, float rawX, float rawY) {
            // This is reserved.
        }

        /**
         * Package-private, so only subclasses in this package can override these two methods; any
         * other subclass always has scale and rotation enabled.
         */
        boolean isScaleEnabled() {
            return true;
        }
        boolean isRotateEnabled() {
            return true;
        }
    }

}
