/*
 * Lets the user pinch, drag and double-tap to zoom one picture by changing a single shared Matrix
 * while the view draws in MATRIX scale type. The first global layout that finds a drawable fits
 * the image and sets the min, mid and max scales to 1x, 2x and 4x of that fit. Until then,
 * fitPending blocks double-tap zoom and snapping after a pinch. Each touch event goes to both a
 * ScaleGestureDetector and a GestureDetector. Every scale or pan step ends in clampTranslation,
 * which centres an axis smaller than the view or pulls an inner edge back to the view edge.
 */
package com.ixsatix.module.ttxs.collage.preview;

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

/**
 * 合图预览ImageView
 */
public class CollagePreviewImageView extends androidx.appcompat.widget.AppCompatImageView implements ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * This flag is true until onGlobalLayout computes the fit, and nothing sets it back, so a
     * later drawable change keeps the old scales.
     */
    private boolean fitPending = true;
    private ImageClickListener clickListener;
    private GestureDetector gestureDetector;
    private ScaleGestureDetector scaleDetector;
    /**
     * This is the current transform; each change to it is pushed to the view with setImageMatrix.
     */
    private Matrix imageMatrix;
    /**
     * These are set once in onGlobalLayout; mid is twice min and max is four times min.
     */
    private float minScale, midScale, maxScale;
    /**
     * This records the direction of the double-tap cycle, so from mid the next double tap goes on
     * to max after coming up from min, or back to min after coming down from max.
     */
    private boolean zoomingIn = false;
    /**
     * Only one scale animation runs at a time; a new request is ignored while this one is running.
     */
    private ValueAnimator scaleAnimator;

    public CollagePreviewImageView(Context context) {
        this(context, null);
    }

    public CollagePreviewImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CollagePreviewImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // MATRIX makes the view draw with the matrix given to setImageMatrix instead of fitting
        // the image itself.
        setScaleType(ImageView.ScaleType.MATRIX);
        imageMatrix = new Matrix();
        gestureDetector = new GestureDetector(context, getGestureListener());
        scaleDetector = new ScaleGestureDetector(context, getScaleListener());
    }

    /**
     * Double taps are ignored while a scale animation runs, and before the first fit sets the scales.
     */
    private void zoomAt(final float focusX, final float focusY) {
        if (fitPending || (scaleAnimator != null && scaleAnimator.isRunning())) {
            return;
        }

        animateScale(getDoubleClickScale(), focusX, focusY);
    }

    private float getDoubleClickScale() {
        // A scale within 0.05 of a level snaps to that level, so float drift from animations does
        // not defeat the equality test below. With min 0.5, mid 1 and max 2, the cycle is 0.5 to 1
        // (zooming in), 1 to 2, 2 to 1 (zooming out), then 1 to 0.5. Any other scale, such as 1.5
        // after a pinch, goes to mid.
        float curScale = getScale();
        if (Math.abs(minScale - curScale) < 0.05f) {
            curScale = minScale;
        }
        if (Math.abs(midScale - curScale) < 0.05f) {
            curScale = midScale;
        }
        if (Math.abs(maxScale - curScale) < 0.05f) {
            curScale = maxScale;
        }
        float targetScale;
        if (curScale != midScale) {
            //不等于中等比例的时候
            zoomingIn = curScale < midScale;
            targetScale = midScale;
        } else {
            //等于中等比例的时候
            if (zoomingIn) {
                targetScale = maxScale;
            } else {
                targetScale = minScale;
            }
        }
        return targetScale;
    }

    private GestureDetector.SimpleOnGestureListener getGestureListener() {
        return new GestureDetector.SimpleOnGestureListener() {

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                zoomAt(e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // The reported distances run opposite to the finger, so they are negated to move
                // the image with the finger.
                scrollBy(-distanceX, -distanceY);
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

    @Nullable
    private RectF getMatrixRectF() {
        Drawable d = getDrawable();
        if (d == null) {
            return null;
        }
        // The drawable's size, mapped through the matrix the view currently draws with, gives the
        // image's rectangle in view coordinates.
        RectF rect = new RectF(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
        getImageMatrix().mapRect(rect);
        return rect;
    }

    private float getScale() {
        float[] values = new float[9];
        imageMatrix.getValues(values);
        // Every scale applied in this class is uniform and there is no rotation, so the x scale
        // stands for both axes.
        return values[Matrix.MSCALE_X];
    }

    private ScaleGestureDetector.SimpleOnScaleGestureListener getScaleListener() {
        return new ScaleGestureDetector.SimpleOnScaleGestureListener() {

            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                scaleImage(detector);
                return true;
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
                snapToScaleRange(detector);
            }
        };
    }

    private void scrollBy(float tX, float tY) {
        RectF rect = getMatrixRectF();
        if (rect == null) {
            return;
        }
        // An axis on which the image fits inside the view is not panned; clampTranslation then
        // removes any overshoot past the edges.
        if (rect.width() <= getWidth()) {
            tX = 0;
        }
        if (rect.height() <= getHeight()) {
            tY = 0;
        }
        if (tX == 0 && tY == 0) {
            return;
        }

        imageMatrix.postTranslate(tX, tY);
        setImageMatrix(imageMatrix);
        clampTranslation();
    }

    private void clampTranslation() {
        RectF rect = getMatrixRectF();
        if (rect == null) {
            return;
        }

        int viewW = getWidth();
        int viewH = getHeight();
        float imgW = rect.width();
        float imgH = rect.height();
        float left = rect.left;
        float right = rect.right;
        float top = rect.top;
        float bottom = rect.bottom;

        //水平缩放前小后大，水平重新居中→边缘与view对齐→重新居中
        float tX = 0;
        // For example, with a view 1000 wide, an image 1500 wide with its left edge at 100 gets tX
        // -100. An image 600 wide with its left edge at 50 gets 500 - 350 = 150, which centres it
        // at left 200.
        if (left > 0) {
            //左边在view内部
            if (imgW > viewW) {
                //左边与view对齐
                tX = -left;
            } else {
                //重新居中
                tX = (viewW * 1f / 2f - (left + imgW * 1f / 2f));
            }
        } else {
            if (right < viewW) {
                //右边在view内部
                if (imgW > viewW) {
                    //右边与view对齐
                    tX = (viewW - right);
                } else {
                    //重新居中
                    tX = (viewW * 1f / 2f - (left + imgW * 1f / 2f));
                }
            }
        }
        //竖直缩放前小后大，竖直重新居中→边缘与view对齐→重新居中
        float tY = 0;
        if (top > 0) {
            if (imgH > viewH) {
                tY = -top;
            } else {
                tY = (viewH * 1f / 2f - (top + imgH * 1f / 2f));
            }
        } else {
            if (bottom < viewH) {
                if (imgH > viewH) {
                    tY = (viewH - bottom);
                } else {
                    //重新居中
                    tY = (viewH * 1f / 2f - (top + imgH * 1f / 2f));
                }
            }
        }
        imageMatrix.postTranslate(tX, tY);
        setImageMatrix(imageMatrix);
    }

    private void animateScale(float targetScale, final float pivotX, final float pivotY) {
        if (scaleAnimator != null && scaleAnimator.isRunning()) {
            return;
        }

        scaleAnimator = ValueAnimator.ofFloat(getScale(), targetScale);
        scaleAnimator.setDuration(300);
        scaleAnimator.setInterpolator(new AccelerateInterpolator());
        scaleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float cur = (float) animation.getAnimatedValue();
                // postScale multiplies the current scale, so the absolute animated value is turned
                // into a relative factor. For example, a frame value of 1.5 while the current
                // scale is 1.2 applies 1.25.
                float scale = cur / getScale();
                imageMatrix.postScale(scale, scale, pivotX, pivotY);
                setImageMatrix(imageMatrix);
                clampTranslation();
            }
        });
        scaleAnimator.start();
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        RectF rect = getMatrixRectF();
        if (rect == null || rect.isEmpty()) {
            return false;
        }
        if (direction > 0) {
            // Scrolling is reported only while the image extends at least a pixel past the edge in
            // that direction, which lets ancestor views decide whether to take the drag; the
            // one-pixel margin absorbs float rounding.
            return rect.right >= getWidth() + 1;
        }
        return rect.left <= -1;
    }

    @Override
    public boolean canScrollVertically(int direction) {
        RectF rect = getMatrixRectF();
        if (rect == null || rect.isEmpty()) {
            return false;
        }
        if (direction > 0) {
            return rect.bottom >= getHeight() + 1;
        }
        return rect.top <= -1;
    }

    public void scaleImage(ScaleGestureDetector detector) {
        if (getDrawable() == null) {
            return;
        }
        float scaleFactor = detector.getScaleFactor();
        // Factors below 0.8 are dropped, so no single event shrinks the image by more than 20%.
        // Growth is not limited during the pinch and is bounded only when snapToScaleRange runs at
        // the end.
        if (scaleFactor < 0.8f) {
            return;
        }
        imageMatrix.postScale(scaleFactor, scaleFactor, detector.getFocusX(), detector.getFocusY());
        setImageMatrix(imageMatrix);
        clampTranslation();
    }

    public void snapToScaleRange(ScaleGestureDetector detector) {
        if (fitPending) {
            return;
        }
        float scale = getScale();
        // The current scale times the detector's last factor is compared with the range, and a
        // value outside it animates to the nearer bound about the view centre.
        if (scale * detector.getScaleFactor() < minScale) {
            animateScale(minScale, getWidth() / 2.0f, getHeight() / 2.0f);
        } else if (scale * detector.getScaleFactor() > maxScale) {
            animateScale(maxScale, getWidth() / 2.0f, getHeight() / 2.0f);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Layout passes are observed so the fit can run once both the size and the drawable exist;
        // the listener is removed again on detach.
        getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }

    @Override
    public void onGlobalLayout() {
        // This runs on every layout pass but works only once; if the drawable is still missing, it
        // returns and tries again on a later pass.
        if (fitPending) {
            int viewW = getWidth();
            int viewH = getHeight();
            Drawable drawable = getDrawable();
            if (drawable == null) {
                return;
            }
            int imgW = drawable.getIntrinsicWidth();
            int imgH = drawable.getIntrinsicHeight();

            //先fitCenter
            boolean vertical = viewW <= viewH;
            if (vertical) {
                //竖屏
                minScale = viewW * 1f / imgW;
            } else {
                //横屏
                if (imgH * 1f / imgW > 2) {
                    minScale = viewW * 3f / 8f / imgW;
                } else {
                    minScale = Math.min(viewW * 1f / imgW, viewH * 1f / imgH);
                }
            }
            midScale = minScale * 2;
            maxScale = minScale * 4;

            float scaledImgH = imgH * minScale;
            float scaledImgW = imgW * minScale;
            float transX = ((viewW - scaledImgW) / 2);
            // The image is always centred horizontally, with a negative offset when it is wider
            // than the view. Vertically it is centred only if it fits; otherwise its top is
            // aligned with the view top.
            float transY = scaledImgH > viewH ? 0 : ((viewH - scaledImgH) / 2);
            // The matrix is still identity here, so scaling and then translating gives exactly the
            // fit transform.
            imageMatrix.postScale(minScale, minScale);
            imageMatrix.postTranslate(transX, transY);
            setImageMatrix(imageMatrix);

            fitPending = false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Both results are computed before they are combined, so each detector sees every event.
        boolean r1 = scaleDetector.onTouchEvent(event);
        boolean r2 = gestureDetector.onTouchEvent(event);
        return r1 | r2;
    }

    /**
     * This overload takes ImageClickListener rather than View.OnClickListener and is called from
     * single-tap confirmation, not from the view's normal click handling.
     */
    public void setOnClickListener(ImageClickListener listener) {
        clickListener = listener;
    }

    public interface ImageClickListener {

        void onClick();
    }
}
