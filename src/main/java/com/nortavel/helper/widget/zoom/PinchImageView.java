package com.nortavel.helper.widget.zoom;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * The pinch-zoom image view (foundations' PinchImageView) as the matting brush view uses it: it tells listeners when
 * the picture's matrix changes, gives the picture's bounds on screen, and a double tap (when allowed) returns to the
 * fitted picture.
 */
public class PinchImageView extends com.ixsatix.foundations.uikit.widget.PinchImageView {

    public interface OuterMatrixListener {
        void onOuterMatrixChanged(PinchImageView pinchImageView);
    }

    private List<OuterMatrixListener> matrixListeners;
    private boolean doubleTap = true;
    private final GestureDetector gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            if (doubleTap) {
                reset();
            }
            return doubleTap;
        }
    });

    public PinchImageView(Context context) {
        super(context);
    }

    public PinchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PinchImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs);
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
        matrix.set(getImageMatrix());
        return matrix;
    }

    /** The picture's bounds on screen. */
    public RectF getImageBound(RectF bound) {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            bound.setEmpty();
        } else {
            bound.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            getImageMatrix().mapRect(bound);
        }
        return bound;
    }

    @Override
    public void setImageMatrix(Matrix matrix) {
        super.setImageMatrix(matrix);
        if (matrixListeners != null) {
            for (OuterMatrixListener listener : matrixListeners) {
                listener.onOuterMatrixChanged(this);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        return super.onTouchEvent(event);
    }
}
