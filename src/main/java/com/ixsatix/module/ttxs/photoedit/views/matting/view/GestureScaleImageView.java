/*
 * Fits each loaded drawable to the view and then lets the user pinch-zoom it and pan it with two
 * fingers. When a bitmap loads, setInitImageScale computes a fit scale, centres the image through
 * currentImageMatrix and reports the translation and scale to transformListener. Touches flow
 * through a GestureDetector for panning and a ScaleGestureDetector for zoom. After each applied
 * pan and each unlocked scale callback, correctImagePosition closes edge gaps or recentres the
 * image. The detectors are built in onLayoutChanged, so touch handling relies on a layout pass
 * having run.
 */
package com.ixsatix.module.ttxs.photoedit.views.matting.view;

import android.content.Context;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A TransformImageView that fits a loaded bitmap to viewWidth by viewHeight, and then allows pinch
 * zoom between minScale and maxScale and two-finger panning.
 */
public class GestureScaleImageView extends TransformImageView {

    /**
     * Subclasses can set this to freeze panning and zooming, while onDoTouchEvent still runs.
     */
    protected boolean gesturesLocked = false;
    /**
     * Fit scale from the last load; panning is allowed only while the current scale is above it.
     */
    private float initScale = 1;
    private float maxScale = 10;
    /**
     * Overwritten with initScale on every bitmap load, so a value from setMinScale lasts only
     * until the next load.
     */
    private float minScale = 1;

    private boolean scaleEnabled = true;

    private GestureDetector gestureDetector;
    private ScaleGestureDetector scaleDetector;

    public GestureScaleImageView(Context context) {
        this(context, null);
    }

    public GestureScaleImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GestureScaleImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 矫正图片位置，通过事件传递距离，移动图片，保持图片始终保持图片位于view中间
     */
    private void correctImagePosition() {
        // If the image is at least viewWidth wide, any gap at the left or right edge is closed. If
        // it is narrower, it is centred instead, and the later branch overrides the edge fix. For
        // example, left 100 and right 300 with viewWidth 1000 gives deltaX = 500 - 300 + 100 = 300,
        // which moves the centre from 200 to 500. The vertical axis works the same way against
        // viewHeight.
        RectF currentRectF = getCurrentMatrixRectF();
        float deltaX = 0f;
        float deltaY = 0f;

        if (currentRectF.width() >= viewWidth) {
            if (currentRectF.left > 0) {
                deltaX = -currentRectF.left;
            }
            if (currentRectF.right < viewWidth) {
                deltaX = viewWidth - currentRectF.right;
            }
        }
        if (currentRectF.height() >= viewHeight) {
            if (currentRectF.top > 0) {
                deltaY = -currentRectF.top;
            }
            if (currentRectF.bottom < viewHeight) {
                deltaY = viewHeight - currentRectF.bottom;
            }
        }
        if (currentRectF.width() < viewWidth) {
            deltaX = viewWidth / 2 - currentRectF.right + currentRectF.width() / 2f;
        }
        if (currentRectF.height() < viewHeight) {
            deltaY = viewHeight / 2 - currentRectF.bottom + currentRectF.height() / 2f;
        }
        new StringBuilder().append("deltaX = ").append(deltaX).append(" , deltaY = ").append(deltaY);
        postTranslate(deltaX, deltaY);
    }

    /**
     * 初始化手势检测器
     */
    private void initGestureDetectors() {
        scaleDetector = new ScaleGestureDetector(getContext(), new ScaleListener());

        gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Panning needs two pointers and a zoom above the fit scale; single-finger scrolls
                // and an image at its fit size are ignored.
                if (!gesturesLocked && e2.getPointerCount() == 2 && getCurrentScale() > initScale) {
                    //手动进行移动
                    postTranslate(-distanceX, -distanceY);
                    correctImagePosition();
                }
                return super.onScroll(e1, e2, distanceX, distanceY);
            }
        });
    }

    /**
     * 自动缩放图片至适合view大小
     *
     * @param drawable 图片的drawable
     */
    private void setInitImageScale(@NonNull Drawable drawable) {
        final float drawableWidth = drawable.getIntrinsicWidth();
        final float drawableHeight = drawable.getIntrinsicHeight();
        // A side exactly equal to the view's while the other does not exceed it matches no branch,
        // so the scale stays 1. An example is a height equal to viewHeight with a width below
        // viewWidth.
        float initScale = 1;

        //图片高超出，宽bu超出
        //图片缩放和宽缩小，图片缩小
        if (drawableHeight > viewHeight && drawableWidth <= viewWidth) {
            // For an 800x2000 drawable in a 1000x1000 view this gives 1000 / 2000 = 0.5.
            initScale = (viewHeight * 1.f) / drawableHeight;
        }
        //图片宽超出，高不超出
        //图片宽缩小，高等比缩放
        if (drawableWidth > viewWidth && drawableHeight <= viewHeight) {
            initScale = (viewWidth * 1.f) / drawableWidth;
        }
        //图片宽高都超出
        //图片宽高等比缩放
        if ((drawableWidth > viewWidth && drawableHeight > viewHeight)
                || (viewWidth > drawableWidth && viewHeight > drawableHeight)) {
            // This branch also enlarges an image that is smaller on both sides; 500x250 in a
            // 1000x1000 view gives min(2, 4) = 2.
            initScale = Math.min((viewWidth * 1.f) / drawableWidth, (viewHeight * 1.f) / drawableHeight);
        }
        this.initScale = initScale;
        this.minScale = initScale;

        new StringBuilder().append("setInitImageScale: mInitScale: ").append(this.initScale);
        // Resetting discards any earlier pan or zoom, so each load starts from the fit.
        currentImageMatrix.reset();
        //设置图片形变矩阵
        currentImageMatrix.postTranslate((viewWidth - drawableWidth) / 2, (viewHeight - drawableHeight) / 2);
        currentImageMatrix.postScale(initScale, initScale, viewWidth / 2, viewHeight / 2);
        setImageMatrix(currentImageMatrix);
    }

    @Override
    protected void onLayoutChanged() {
        super.onLayoutChanged();
        // A new pair of detectors is built on each layout change, which drops any gesture state
        // the old ones held.
        initGestureDetectors();
    }

    /**
     * 获得自动缩放大小
     */
    public float getInitScale() {
        return initScale;
    }

    @Override
    protected void onBitmapLoaded() {
        super.onBitmapLoaded();
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }
        setInitImageScale(drawable);
        // The listener receives the translation and scale left by the fit.
        if (transformListener != null) {
            transformListener.onTranslate(getCurrentTransX(), getCurrentTransY());
            transformListener.onScale(getCurrentScale());
        }
    }

    /**
     * A subclass can override this hook; with scaling disabled the scale detector never sees the
     * event.
     */
    protected void onScaleEvent(MotionEvent event) {
        if (scaleEnabled) {
            scaleDetector.onTouchEvent(event);
        }
    }

    /**
     * 游出执行事件处理
     */
    protected void onDoTouchEvent(MotionEvent event) {

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without a drawable the event is not consumed.
        if (getDrawable() == null) {
            return false;
        }
        try {
            //拖动事件
            gestureDetector.onTouchEvent(event);
            //缩放事件
            onScaleEvent(event);
            // Runs after both detectors, so a subclass sees the event after any pan or zoom has
            // been applied.
            onDoTouchEvent(event);
        } catch (IllegalArgumentException e) {
            // An IllegalArgumentException from a detector or the hook is printed, and the event
            // still counts as consumed.
            e.printStackTrace();
        }
        // Returning true keeps the rest of the gesture coming to this view.
        return true;
    }

    /**
     * 设置该View支持最大缩放级别
     */
    public void setMaxScale(float maxScale) {
        this.maxScale = maxScale;
    }

    /**
     * 设置该view支持最小缩放级别
     */
    public void setMinScale(float minScale) {
        this.minScale = minScale;
    }

    /**
     * 设置是否支持缩放
     */
    public void setScaleEnabled(boolean scaleEnabled) {
        this.scaleEnabled = scaleEnabled;
    }

    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            if (!gesturesLocked) {
                //缩放系数
                float scaleFactor = detector.getScaleFactor();
                new StringBuilder().append("onScale: scaleFactor = ").append(scaleFactor).append(" CurrentScale = ")
                        .append(getCurrentScale());
                //放大到最大倍数不继续放大
                if (scaleFactor > 1 && ((getCurrentScale() * scaleFactor) <= maxScale)) {
                    postScale(scaleFactor, detector.getFocusX(), detector.getFocusY());
                    //进行缩放
                } else if (scaleFactor < 1 && ((getCurrentScale() * scaleFactor) >= minScale)) {
                    postScale(scaleFactor, detector.getFocusX(), detector.getFocusY());
                    //进行缩放
                }
                // Runs even when no scale was applied.
                correctImagePosition();
            }
            // Returning true tells the detector the event was handled, so movement rejected above
            // is not carried into the next factor.
            return true;
        }
    }
}
