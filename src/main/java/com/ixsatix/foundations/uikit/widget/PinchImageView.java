/*
 * Keeps two matrices. zoom holds the accumulated pinch scale. drawMatrix is rebuilt by applyMatrix
 * from a fit-and-centre transform followed by zoom, and then set as the image matrix. applyMatrix
 * runs on size change, on a new drawable, on each pinch step and on reset, and does nothing until
 * the view and the drawable both have a positive size. Touch events go to a scale detector and a
 * gesture detector. Every matrix change passes through setImageMatrix, which is where the
 * listeners are called.
 */
package com.ixsatix.foundations.uikit.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * ImageView whose picture fits the view and can be zoomed with two fingers (1x to 4x) around the
 * gesture's focus; reset() returns to the fitted picture, and so does a double tap when it is allowed. Listeners hear
 * of each change of the picture's matrix.
 */
public class PinchImageView extends AppCompatImageView {
    private static final float MAX_SCALE = 4f;

    private final Matrix zoom = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    /**
     * Tracks zoom's total scale so the 1x..4x range can be kept without reading it back from the
     * matrix.
     */
    private float scale = 1f;
    private final ScaleGestureDetector scaleDetector;
    private List<OuterMatrixListener> matrixListeners;
    private boolean doubleTap;
    private final GestureDetector gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            if (doubleTap) {
                reset();
            }
            // Returning the flag tells the detector whether the double tap was handled.
            return doubleTap;
        }
    });

    public interface OuterMatrixListener {
        void onOuterMatrixChanged(PinchImageView pinchImageView);
    }

    public PinchImageView(Context context) {
        this(context, null);
    }

    public PinchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // MATRIX makes ImageView draw with the image matrix set here instead of its own scale
        // type.
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Clamps the product, then applies only the ratio: at 3.5x with a step of 1.5 the
                // target is 4 and the factor 4/3.5, so zoom never passes 4x or drops below 1x.
                float target = Math.max(1f, Math.min(MAX_SCALE, scale * detector.getScaleFactor()));
                float factor = target / scale;
                scale = target;
                // The focus is in view coordinates, which fits because applyMatrix concatenates
                // zoom after the fit transform.
                zoom.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                applyMatrix();
                return true;
            }
        });
    }

    public PinchImageView(Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs);
    }

    public void addOuterMatrixChangedListener(OuterMatrixListener listener) {
        if (matrixListeners == null) {
            matrixListeners = new ArrayList<>();
        }
        matrixListeners.add(listener);
    }

    public void setDoubleTap(boolean doubleTap) {
        this.doubleTap = doubleTap;
    }

    /** The picture's matrix on screen, copied into matrix (a new one when null). */
    public Matrix getCurrentImageMatrix(Matrix matrix) {
        if (matrix == null) {
            matrix = new Matrix();
        }
        // set copies the values, so changing the returned matrix does not move the picture.
        matrix.set(getImageMatrix());
        return matrix;
    }

    /** The picture's bounds on screen. */
    public RectF getImageBound(RectF bound) {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            bound.setEmpty();
        } else {
            // bound must not be null. A 100x50 picture fitted by 4x into a 400x400 view maps to
            // 0,100 to 400,300.
            bound.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            getImageMatrix().mapRect(bound);
        }
        return bound;
    }

    @Override
    public void setImageMatrix(Matrix matrix) {
        // The super call comes first so listeners read the new matrix.
        super.setImageMatrix(matrix);
        if (matrixListeners != null) {
            for (OuterMatrixListener listener : matrixListeners) {
                listener.onOuterMatrixChanged(this);
            }
        }
    }

    public void reset() {
        scale = 1f;
        // Identity zoom makes applyMatrix produce the plain fitted picture.
        zoom.reset();
        applyMatrix();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // Both detectors see every event; returning true keeps the rest of the gesture coming to
        // this view.
        return true;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The fit depends on the view size, so it is rebuilt whenever the size changes.
        applyMatrix();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        applyMatrix();
    }

    /**
     * The fitted picture (centered, whole) followed by the pinch zoom.
     */
    private void applyMatrix() {
        Drawable drawable = getDrawable();
        if (drawable == null || getWidth() == 0 || getHeight() == 0
                || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return;
        }
        float dw = drawable.getIntrinsicWidth();
        float dh = drawable.getIntrinsicHeight();
        // The smaller ratio keeps the whole picture visible: 200x100 in 400x400 gives fit 2, so
        // the picture is 400x200, shifted down by 100.
        float fit = Math.min(getWidth() / dw, getHeight() / dh);
        drawMatrix.setScale(fit, fit);
        drawMatrix.postTranslate((getWidth() - dw * fit) / 2f, (getHeight() - dh * fit) / 2f);
        // postConcat applies zoom after the fit, so pinching scales the picture as it appears on
        // screen.
        drawMatrix.postConcat(zoom);
        setImageMatrix(drawMatrix);
    }
}
