package com.ixsatix.module.xsbcamera.widget;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * 录像按钮背景：外圈、中心圆点和按进度扫过的圆弧
 */
public class ProgressDrawable extends Drawable {
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcBounds = new RectF();
    private int sizePx;
    private int ringWidthPx;
    private int gapPx;
    private float progress;
    private float animationProgress;

    private ProgressDrawable(ProgressDrawableBuilder builder) {
        float density = Resources.getSystem().getDisplayMetrics().density;
        sizePx = Math.round(builder.size * density);
        ringWidthPx = Math.round(builder.ringWidth * density);
        gapPx = Math.round(builder.gap * density);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(builder.strokeWidth);
        ringPaint.setColor(builder.ringColor);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(ringWidthPx);
        progressPaint.setColor(builder.progressColor);
        centerPaint.setColor(builder.centerColor);
    }

    /**
     * The recorded share of the time limit: 0 draws no arc, 1 a full circle.
     */
    public void setProgress(float progress) {
        this.progress = Math.max(0f, Math.min(1f, progress));
        invalidateSelf();
    }

    /**
     * The looping pulse while recording: the center dot shrinks and grows back once from 0 to 1.
     */
    public void setAnimationProgress(float animationProgress) {
        this.animationProgress = animationProgress;
        invalidateSelf();
    }

    public void stop() {
        progress = 0f;
        animationProgress = 0f;
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        float cx = bounds.exactCenterX();
        float cy = bounds.exactCenterY();
        float outer = Math.min(bounds.width(), bounds.height()) / 2f - ringWidthPx / 2f;
        canvas.drawCircle(cx, cy, outer, ringPaint);
        arcBounds.set(cx - outer, cy - outer, cx + outer, cy + outer);
        canvas.drawArc(arcBounds, -90f, progress * 360f, false, progressPaint);
        float pulse = 1f - 0.2f * (float) Math.sin(Math.PI * animationProgress);
        canvas.drawCircle(cx, cy, Math.max(0f, outer - ringWidthPx / 2f - gapPx) * pulse, centerPaint);
    }

    @Override
    public int getIntrinsicWidth() {
        return sizePx;
    }

    @Override
    public int getIntrinsicHeight() {
        return sizePx;
    }

    @Override
    public void setAlpha(int alpha) {
        ringPaint.setAlpha(alpha);
        progressPaint.setAlpha(alpha);
        centerPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        ringPaint.setColorFilter(colorFilter);
        progressPaint.setColorFilter(colorFilter);
        centerPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    public static class ProgressDrawableBuilder {
        private int progressColor;
        private int ringColor;
        private int centerColor;
        private int size;
        private int ringWidth;
        private int gap;
        private int strokeWidth;

        public ProgressDrawableBuilder setProgressColor(int color) {
            progressColor = color;
            return this;
        }

        public ProgressDrawableBuilder setRingColor(int color) {
            ringColor = color;
            return this;
        }

        public ProgressDrawableBuilder setCenterColor(int color) {
            centerColor = color;
            return this;
        }

        /**
         * In dp: the whole button, the progress ring's width and the gap between ring and center.
         */
        public ProgressDrawableBuilder setSizes(int size, int ringWidth, int gap) {
            this.size = size;
            this.ringWidth = ringWidth;
            this.gap = gap;
            return this;
        }

        /**
         * In px: the outline of the ring.
         */
        public ProgressDrawableBuilder setStrokeWidth(int strokeWidth) {
            this.strokeWidth = strokeWidth;
            return this;
        }

        public ProgressDrawable build() {
            return new ProgressDrawable(this);
        }
    }
}
