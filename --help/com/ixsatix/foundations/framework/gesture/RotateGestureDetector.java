package com.ixsatix.foundations.framework.gesture;

import android.view.MotionEvent;

import androidx.annotation.NonNull;

/**
 * Two-finger rotation detection: the angle of the line through the first two pointers, reported
 * as the change since the previous move event (positive is clockwise on screen).
 */
public class RotateGestureDetector {

    public interface OnRotateGestureListener {
        boolean onRotateBegin(@NonNull RotateGestureDetector detector);

        boolean onRotate(@NonNull RotateGestureDetector detector);

        void onRotateEnd(@NonNull RotateGestureDetector detector);
    }

    /**
     * Takes every rotation; override what is needed.
     */
    public static class SimpleOnRotateGestureListener implements OnRotateGestureListener {
        @Override
        public boolean onRotateBegin(@NonNull RotateGestureDetector detector) {
            return true;
        }

        @Override
        public boolean onRotate(@NonNull RotateGestureDetector detector) {
            return false;
        }

        @Override
        public void onRotateEnd(@NonNull RotateGestureDetector detector) {
        }
    }

    @NonNull
    private final OnRotateGestureListener listener;
    private boolean inProgress;
    private float lastAngle;
    private float rotationDelta;

    public RotateGestureDetector(@NonNull OnRotateGestureListener listener) {
        this.listener = listener;
    }

    public boolean onTouchEvent(@NonNull MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_POINTER_DOWN:
                if (event.getPointerCount() == 2) {
                    lastAngle = angle(event);
                    rotationDelta = 0f;
                    inProgress = listener.onRotateBegin(this);
                }
                return inProgress;
            case MotionEvent.ACTION_MOVE:
                if (inProgress && event.getPointerCount() >= 2) {
                    float angle = angle(event);
                    rotationDelta = angle - lastAngle;
                    if (rotationDelta > 180f) {
                        rotationDelta -= 360f;
                    } else if (rotationDelta < -180f) {
                        rotationDelta += 360f;
                    }
                    if (listener.onRotate(this)) {
                        lastAngle = angle;
                    }
                    return true;
                }
                return false;
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (inProgress) {
                    inProgress = false;
                    listener.onRotateEnd(this);
                }
                return false;
            default:
                return false;
        }
    }

    private static float angle(@NonNull MotionEvent event) {
        return (float) Math.toDegrees(Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0)));
    }

    public boolean isInProgress() {
        return inProgress;
    }

    /**
     * Degrees turned since the previous move event.
     */
    public float getRotationDelta() {
        return rotationDelta;
    }

    public float getRotationDegree() {
        return rotationDelta;
    }
}
