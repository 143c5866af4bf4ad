/*
 * Image view that zooms and pans its drawable entirely through one matrix. On the first global
 * layout with a drawable, it computes a fitted minimum scale, sets mid to 2x and max to 4x of it,
 * and centres the image. Every touch event goes to a pinch detector and a gesture detector. Drags
 * pan the image, pinches scale it about the focus, double taps step between the three scales, and
 * a confirmed single tap calls the listener. After every matrix change, constrainTranslation pulls
 * edges back or recentres the image. A pinch that ends outside min or max animates back to that
 * limit.
 */
package com.ixsatix.module.ttxs.imageedit.module.preview.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

public class TemplatePreviewImageView extends AppCompatImageView implements
        ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * The one matrix all gestures mutate. Each change is followed by setImageMatrix so the view
     * draws it, and getMatrixRectF reads the view's matrix.
     */
    private Matrix imageMatrix;
    private GestureDetector gestureDetector;
    private ScaleGestureDetector scaleGestureDetector;
    private float minScale;
    private float midScale;
    private float maxScale;
    /**
     * Stays true until onGlobalLayout computes the scales. While it is true, min, mid and max are
     * still 0, so double taps and pinch-end clamping are ignored.
     */
    private boolean needsInitialFit = true;
    /**
     * Remembers the direction of the last double tap, so a tap at mid continues on to max or back
     * to min.
     */
    private boolean isZoomingIn = false;
    private ValueAnimator scaleAnimator;

    public TemplatePreviewImageView(Context context) {
        this(context, null);
    }

    public TemplatePreviewImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TemplatePreviewImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // MATRIX scale type is needed so the image is drawn through the matrix set below rather
        // than a built-in fit.
        this.setScaleType(ImageView.ScaleType.MATRIX);
        this.imageMatrix = new Matrix();

        gestureDetector = new GestureDetector(context, getGestureListener());
        scaleGestureDetector = new ScaleGestureDetector(context, getScaleListener());
    }

    private void handleDoubleTap(float x, float y) {
        if (needsInitialFit || (scaleAnimator != null && scaleAnimator.isRunning())) {
            return;
        }
        animateScaleTo(getDoubleClickScale(), x, y);
    }

    /**
     * Snaps the scale to a level when it is within 0.05 of it, then steps. For example, with min
     * 0.5, mid 1 and max 2: 0.5 goes to 1 (zooming in), 1 goes to 2, 2 goes to 1 (zooming out),
     * and 1 then goes to 0.5. A free scale of 1.5 is above mid, so it marks zooming out and
     * returns to 1.
     */
    private float getDoubleClickScale() {
        float currentScale = getScale();
        float targetScale;
        if (Math.abs(minScale - currentScale) < 0.05f) {
            currentScale = minScale;
        }
        if (Math.abs(midScale - currentScale) < 0.05f) {
            currentScale = midScale;
        }
        if (Math.abs(maxScale - currentScale) < 0.05f) {
            currentScale = maxScale;
        }

        if (currentScale != midScale) {
            isZoomingIn = currentScale < midScale;
            targetScale = midScale;
        } else if (isZoomingIn) {
            targetScale = maxScale;
        } else {
            targetScale = minScale;
        }
        return targetScale;
    }

    private GestureDetector.SimpleOnGestureListener getGestureListener() {
        return new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // The detector reports the previous position minus the current one, so the values
                // are negated to move the image with the finger.
                scrollImageBy(-distanceX, -distanceY);
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                handleDoubleTap(e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (clickListener != null) {
                    clickListener.onClick();
                }
                return true;
            }
        };
    }

    private @Nullable
    RectF getMatrixRectF() {
        Drawable d = getDrawable();
        if (d == null) return null;
        RectF rectF = new RectF(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
        getImageMatrix().mapRect(rectF);
        return rectF;
    }

    /**
     * Reads only the x scale. Every postScale here uses equal x and y factors, so it stands for
     * the uniform zoom.
     */
    private float getScale() {
        float[] values = new float[9];
        imageMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    private ScaleGestureDetector.SimpleOnScaleGestureListener getScaleListener() {
        return new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                handleScale(detector);
                return true;
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
                handleScaleEnd(detector);
            }
        };
    }

    private void scrollImageBy(float dx, float dy) {
        RectF rect = getMatrixRectF();
        if (rect == null) {
            return;
        }
        // An axis where the image fits inside the view is locked, so a small image cannot be
        // dragged sideways or vertically.
        if (rect.width() <= getWidth()) dx = 0;
        if (rect.height() <= getHeight()) dy = 0;
        if (dx != 0 || dy != 0) {
            imageMatrix.postTranslate(dx, dy);
            setImageMatrix(imageMatrix);
            constrainTranslation();
        }
    }

    /**
     * Works on each axis separately. If the image is larger than the view and leaves a gap at one
     * edge, that edge is moved back to the view edge. If it is smaller, it is centred. For
     * example, with view height 1920, image height 1500 and top 300, realDy = 960 - (300 + 750) =
     * -90. If the image already covers both edges, the shift is 0.
     */
    private void constrainTranslation() {
        RectF rectF = getMatrixRectF();
        if (rectF == null) {
            return;
        }

        int viewWidth = getWidth();
        int viewHeight = getHeight();
        float rectW = rectF.width();
        float rectH = rectF.height();

        float realDx = 0;
        float realDy = 0;

        float left = rectF.left;
        float right = rectF.right;
        float top = rectF.top;
        float bottom = rectF.bottom;

        // top & bottom
        if (top > 0) {
            if (rectH > viewHeight) {
                realDy = -top;
            } else {
                realDy = viewHeight * 1f / 2f - (top + rectH * 1f / 2f);
            }
        } else if (bottom < viewHeight) {
            if (rectH > viewHeight) {
                realDy = viewHeight - bottom;
            } else {
                realDy = viewHeight * 1f / 2f - (top + rectH * 1f / 2f);
            }
        }

        // left & right
        if (left > 0) {
            if (rectW > viewWidth) {
                realDx = -left;
            } else {
                realDx = viewWidth * 1f / 2f - (left + rectW * 1f / 2f);
            }

        } else if (right < viewWidth) {
            if (rectW > viewWidth) {
                realDx = viewWidth - right;
            } else {
                realDx = viewWidth * 1f / 2f - (left + rectW * 1f / 2f);
            }
        }

        imageMatrix.postTranslate(realDx, realDy);
        setImageMatrix(imageMatrix);
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        RectF rectF = getMatrixRectF();
        if (rectF == null || rectF.isEmpty()) {
            return false;
        }
        if (direction > 0) {
            // scroll right
            return rectF.right >= getWidth() + 1;
        } else {
            // scroll left
            return rectF.left <= -1;
        }
    }

    @Override
    public boolean canScrollVertically(int direction) {
        RectF rectF = getMatrixRectF();
        if (rectF == null || rectF.isEmpty()) {
            return false;
        }
        if (direction > 0) {
            // scroll bottom
            return rectF.bottom >= getHeight() + 1;
        } else {
            // scroll top
            return rectF.top <= -1;
        }
    }

    /**
     * Starts nothing while another animation runs. Each frame turns the absolute animated scale
     * into a ratio against the current scale and applies it about the pivot. For example, frames
     * at 1.2 then 1.5 from scale 1 apply 1.2 and then 1.25.
     */
    private void animateScaleTo(final float toScale, final float x, final float y) {
        if (scaleAnimator != null && scaleAnimator.isRunning()) {
            return;
        }
        scaleAnimator = ValueAnimator.ofFloat(getScale(), toScale);
        scaleAnimator.setDuration(300);
        scaleAnimator.setInterpolator(new AccelerateInterpolator());
        scaleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float realScale = (float) animation.getAnimatedValue();
                float realScaleDelta = realScale / getScale();
                imageMatrix.postScale(realScaleDelta, realScaleDelta, x, y);
                setImageMatrix(imageMatrix);
                constrainTranslation();
            }
        });
        scaleAnimator.start();
    }

    public void handleScale(ScaleGestureDetector detector) {
        if (getDrawable() == null) {
            return;
        }
        // The factor is per event. Values below 0.8 are dropped, which blocks sudden large
        // shrinks. Scale bounds are not enforced during the pinch; handleScaleEnd applies them.
        float factor = detector.getScaleFactor();
        if (factor < 0.8F) {
            return;
        }
        imageMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
        setImageMatrix(imageMatrix);
        constrainTranslation();
    }

    public void handleScaleEnd(ScaleGestureDetector detector) {
        if (needsInitialFit) {
            return;
        }
        float scale = getScale();
        // Projects the last event's factor onto the current scale. For example, with max 2 and a
        // projected 2.2, the image animates back to 2 about the view centre.
        float toScale = scale * detector.getScaleFactor();
        if (toScale < minScale) {
            animateScaleTo(minScale, getWidth() / 2.0F, getHeight() / 2.0F);
        } else if (toScale > maxScale) {
            animateScaleTo(maxScale, getWidth() / 2.0F, getHeight() / 2.0F);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registered on attach and removed on detach, so the listener lives only while the view is
        // in a window.
        this.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }

    @Override
    public void onGlobalLayout() {
        // A portrait view fills the width. A landscape view with a long image (height over twice
        // the width) uses 0.375 of the width. For example, view 1080x1920 and drawable 2160x3000
        // give min 0.5, mid 1, max 2, offsetW 0 and offsetH 210.
        if (needsInitialFit) {
            int viewWidth = getWidth();
            int viewHeight = getHeight();
            Drawable d = getDrawable();
            // Without a drawable the fit is skipped and needsInitialFit stays true, so it is
            // retried on the next layout pass.
            if (d == null) {
                return;
            }
            int drawableW = d.getIntrinsicWidth();
            int drawableH = d.getIntrinsicHeight();
            //宽度铺满
            if (viewWidth <= viewHeight) {
                minScale = 1f * viewWidth / drawableW;
            } else {
                //长图
                if (drawableH * 1f / drawableW > 2) {
                    minScale = 0.375f * viewWidth / drawableW;
                } else {
                    minScale = Math.min(1f * viewWidth / drawableW, 1f * viewHeight / drawableH);
                }
            }
            midScale = minScale * 2;
            maxScale = minScale * 4;
            float offsetW = 1f * (viewWidth - drawableW * minScale) / 2;
            float offsetH;
            // An image taller than the view at min scale is aligned to the top instead of centred.
            if (drawableH * minScale <= viewHeight) {
                offsetH = 1f * (viewHeight - drawableH * minScale) / 2;
            } else {
                offsetH = 0;
            }
            imageMatrix.postScale(minScale, minScale);
            imageMatrix.postTranslate(offsetW, offsetH);
            setImageMatrix(imageMatrix);
            needsInitialFit = false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Both detectors are called for every event before the results are combined, so pinch and
        // tap detection each see the full event stream.
        boolean scaleHandled = scaleGestureDetector.onTouchEvent(event);
        boolean gestureHandled = gestureDetector.onTouchEvent(event);
        return scaleHandled | gestureHandled;
    }

    private SingleTapListener clickListener;

    /**
     * Overloads the View method instead of overriding it. It takes a SingleTapListener, which is
     * fired from onSingleTapConfirmed.
     */
    public void setOnClickListener(SingleTapListener l) {
        clickListener = l;
    }

    public interface SingleTapListener {
        void onClick();
    }
}
