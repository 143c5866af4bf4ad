package com.ixsatix.painter.core.paint;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.DrawFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixsatix.painter.core.graphics.GDPaint;
import com.ixsatix.painter.core.graphics.XfermodeInt;

/**
 * The canvas the renderers draw on. It takes GDPaint descriptions and draws through an android
 * Canvas (the native text/canvas engine is not available here). getCanvas, canvas, getDrawer and
 * lineDrawer hand back this same canvas. isScaled/needScale tell whether the canvas matrix
 * scales, so a renderer can pick a sharper source.
 */
public class RenderCanvas {

    @NonNull
    private Canvas canvas;

    public RenderCanvas(@NonNull Canvas canvas) {
        this.canvas = canvas;
    }

    @NonNull
    public RenderCanvas getCanvas() {
        return this;
    }

    @NonNull
    public RenderCanvas canvas() {
        return this;
    }

    @NonNull
    public RenderCanvas getDrawer() {
        return this;
    }

    @NonNull
    public RenderCanvas lineDrawer() {
        return this;
    }

    /**
     * The android Canvas drawn on.
     */
    @NonNull
    public Canvas getAndroidCanvas() {
        return canvas;
    }

    public void setCanvas(@NonNull Canvas canvas) {
        this.canvas = canvas;
    }

    public void updateCanvas(@NonNull Canvas canvas) {
        this.canvas = canvas;
    }

    public void setBitmap(@Nullable Bitmap bitmap) {
        canvas.setBitmap(bitmap);
    }

    public void setDrawFilter(@Nullable DrawFilter filter) {
        canvas.setDrawFilter(filter);
    }

    public int getWidth() {
        return canvas.getWidth();
    }

    public int getHeight() {
        return canvas.getHeight();
    }

    public boolean isScaled() {
        float[] values = new float[9];
        canvas.getMatrix().getValues(values);
        return Math.abs(values[Matrix.MSCALE_X] - 1f) > 1e-4f || Math.abs(values[Matrix.MSCALE_Y] - 1f) > 1e-4f;
    }

    public boolean needScale() {
        return isScaled();
    }

    public int save() {
        return canvas.save();
    }

    public int saveLayer(float left, float top, float right, float bottom) {
        return canvas.saveLayer(left, top, right, bottom, null);
    }

    public int saveLayerAlpha(float left, float top, float right, float bottom, int alpha) {
        return canvas.saveLayerAlpha(left, top, right, bottom, alpha);
    }

    public void restore() {
        canvas.restore();
    }

    public void restoreToCount(int count) {
        canvas.restoreToCount(count);
    }

    public void translate(float dx, float dy) {
        canvas.translate(dx, dy);
    }

    public void scale(float sx, float sy) {
        canvas.scale(sx, sy);
    }

    public void rotate(float degrees) {
        canvas.rotate(degrees);
    }

    public void concat(@Nullable Matrix matrix) {
        canvas.concat(matrix);
    }

    public boolean clipRect(float left, float top, float right, float bottom) {
        return canvas.clipRect(left, top, right, bottom);
    }

    public void drawColor(int color) {
        canvas.drawColor(color);
    }

    public void drawLine(float startX, float startY, float stopX, float stopY, @Nullable GDPaint paint) {
        canvas.drawLine(startX, startY, stopX, stopY, toPaint(paint));
    }

    public void drawRect(@NonNull RectF rect, @Nullable GDPaint paint) {
        canvas.drawRect(rect, toPaint(paint));
    }

    public void drawRect(float left, float top, float right, float bottom, @Nullable GDPaint paint) {
        canvas.drawRect(left, top, right, bottom, toPaint(paint));
    }

    public void drawPath(@NonNull Path path, @Nullable GDPaint paint) {
        canvas.drawPath(path, toPaint(paint));
    }

    public void drawBitmap(@NonNull Bitmap bitmap, float left, float top, @Nullable GDPaint paint) {
        canvas.drawBitmap(bitmap, left, top, toPaint(paint));
    }

    public void drawBitmap(@NonNull Bitmap bitmap, @Nullable Rect src, @NonNull RectF dst, @Nullable GDPaint paint) {
        canvas.drawBitmap(bitmap, src, dst, toPaint(paint));
    }

    public void drawBitmap(@NonNull Bitmap bitmap, @Nullable Rect src, @NonNull Rect dst, @Nullable GDPaint paint) {
        canvas.drawBitmap(bitmap, src, dst, toPaint(paint));
    }

    public void drawBitmap(@NonNull Bitmap bitmap, @NonNull Matrix matrix, @Nullable GDPaint paint) {
        canvas.drawBitmap(bitmap, matrix, toPaint(paint));
    }

    public void drawBitmapRect(@NonNull Bitmap bitmap, @Nullable Rect src, @NonNull RectF dst, @Nullable GDPaint paint) {
        canvas.drawBitmap(bitmap, src, dst, toPaint(paint));
    }

    /**
     * The android Paint a GDPaint describes: colour and alpha, style, stroke, shader, filters,
     * shadow and transfer mode.
     */
    @NonNull
    public static Paint toPaint(@Nullable GDPaint gdPaint) {
        Paint paint = new Paint();
        if (gdPaint == null) {
            paint.setFilterBitmap(true);
            return paint;
        }
        paint.setAntiAlias(gdPaint.isAntiAlias());
        paint.setDither(gdPaint.isDither());
        paint.setFilterBitmap(gdPaint.isFilterBitmap());
        if (gdPaint.getSolidColor() != null) {
            paint.setColor(gdPaint.getSolidColor());
        }
        if (gdPaint.getAlpha() != null) {
            paint.setAlpha(gdPaint.getAlpha());
        }
        if (gdPaint.getStyle() != null) {
            paint.setStyle(Paint.Style.valueOf(gdPaint.getStyle().name()));
        }
        if (gdPaint.getStrokeCap() != null) {
            paint.setStrokeCap(Paint.Cap.valueOf(gdPaint.getStrokeCap().name()));
        }
        if (gdPaint.getStrokeJoin() != null) {
            paint.setStrokeJoin(Paint.Join.valueOf(gdPaint.getStrokeJoin().name()));
        }
        paint.setStrokeWidth(gdPaint.getStrokeWidth());
        paint.setShader(gdPaint.getShader());
        paint.setColorFilter(gdPaint.getColorFilter());
        paint.setPathEffect(gdPaint.getPathEffect());
        if (gdPaint.getShadowRadius() > 0) {
            paint.setShadowLayer(gdPaint.getShadowRadius(), gdPaint.getShadowDx(), gdPaint.getShadowDy(), gdPaint.getShadowColor());
        }
        PorterDuff.Mode mode = toMode(gdPaint.getXfermodeMode());
        if (mode != null) {
            paint.setXfermode(new PorterDuffXfermode(mode));
        }
        return paint;
    }

    @Nullable
    private static PorterDuff.Mode toMode(int xfermode) {
        switch (xfermode) {
            case XfermodeInt.CLEAR: return PorterDuff.Mode.CLEAR;
            case XfermodeInt.SRC: return PorterDuff.Mode.SRC;
            case XfermodeInt.DST: return PorterDuff.Mode.DST;
            case XfermodeInt.SRC_OVER: return PorterDuff.Mode.SRC_OVER;
            case XfermodeInt.DST_OVER: return PorterDuff.Mode.DST_OVER;
            case XfermodeInt.SRC_IN: return PorterDuff.Mode.SRC_IN;
            case XfermodeInt.DST_IN: return PorterDuff.Mode.DST_IN;
            case XfermodeInt.SRC_OUT: return PorterDuff.Mode.SRC_OUT;
            case XfermodeInt.DST_OUT: return PorterDuff.Mode.DST_OUT;
            case XfermodeInt.SRC_ATOP: return PorterDuff.Mode.SRC_ATOP;
            case XfermodeInt.DST_ATOP: return PorterDuff.Mode.DST_ATOP;
            case XfermodeInt.XOR: return PorterDuff.Mode.XOR;
            case XfermodeInt.ADD: return PorterDuff.Mode.ADD;
            case XfermodeInt.MULTIPLY: return PorterDuff.Mode.MULTIPLY;
            case XfermodeInt.SCREEN: return PorterDuff.Mode.SCREEN;
            case XfermodeInt.OVERLAY: return PorterDuff.Mode.OVERLAY;
            case XfermodeInt.DARKEN: return PorterDuff.Mode.DARKEN;
            case XfermodeInt.LIGHTEN: return PorterDuff.Mode.LIGHTEN;
            default: return null;
        }
    }

    private int mode;

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }
}
