package com.ixsatix.foundations.framework.gesture;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.annotation.NonNull;

/**
 * Pinch detection (over android's ScaleGestureDetector) whose callbacks hand this detector on.
 */
public class GDScaleGestureDetector {

    public interface OnScaleGestureListener {
        boolean onScaleBegin(@NonNull GDScaleGestureDetector detector);

        boolean onScale(@NonNull GDScaleGestureDetector detector);

        void onScaleEnd(@NonNull GDScaleGestureDetector detector);
    }

    /**
     * Takes every pinch; override what is needed.
     */
    public static class SimpleOnScaleGestureListener implements OnScaleGestureListener {
        @Override
        public boolean onScaleBegin(@NonNull GDScaleGestureDetector detector) {
            return true;
        }

        @Override
        public boolean onScale(@NonNull GDScaleGestureDetector detector) {
            return false;
        }

        @Override
        public void onScaleEnd(@NonNull GDScaleGestureDetector detector) {
        }
    }

    @NonNull
    private final ScaleGestureDetector detector;

    public GDScaleGestureDetector(@NonNull Context context, @NonNull OnScaleGestureListener listener) {
        detector = new ScaleGestureDetector(context, new ScaleGestureDetector.OnScaleGestureListener() {
            @Override
            public boolean onScaleBegin(@NonNull ScaleGestureDetector d) {
                return listener.onScaleBegin(GDScaleGestureDetector.this);
            }

            @Override
            public boolean onScale(@NonNull ScaleGestureDetector d) {
                return listener.onScale(GDScaleGestureDetector.this);
            }

            @Override
            public void onScaleEnd(@NonNull ScaleGestureDetector d) {
                listener.onScaleEnd(GDScaleGestureDetector.this);
            }
        });
    }

    public boolean onTouchEvent(@NonNull MotionEvent event) {
        return detector.onTouchEvent(event);
    }

    public void setQuickScaleEnabled(boolean enabled) {
        detector.setQuickScaleEnabled(enabled);
    }

    public boolean isInProgress() {
        return detector.isInProgress();
    }

    public float getScaleFactor() {
        return detector.getScaleFactor();
    }

    public float getFocusX() {
        return detector.getFocusX();
    }

    public float getFocusY() {
        return detector.getFocusY();
    }
}
