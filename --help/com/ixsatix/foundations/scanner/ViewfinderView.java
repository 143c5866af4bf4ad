package com.ixsatix.foundations.scanner;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.ixsatix.foundations.uikit.R;

import camera.CameraManager;

import app.util.DensityUtils;

/**
 * Overlay that dims everything outside the CameraManager framing rect and draws the border,
 * corners, hint and a moving laser. It draws nothing until setCameraManager is called and both
 * framing rects are non-null.
 */
final class ViewfinderView extends View {
    // 刷新界面的时间
    private int frameDelay = 0;
    private CameraManager cameraManager;
    private Bitmap resultBitmap;
    /**
     * ARGB values: the alpha byte sets how dark the mask is, and the result mask is darker.
     */
    private int maskColor = 0x60000000;
    private int resultMaskColor = 0xB0000000;

    private int laserColor = 0xFF00FF00;
    private int cornerColor = 0xFF00FF00;
    private String hintText = getContext().getString(R.string.ui_qrcode_auto);
    private int hintColor = 0xFFFFFFFF;
    private int hintTextSize;
    private int hintMargin;
    private boolean hintBelowFrame = true;

    private final Paint paint;
    private int laserPosition;
    // 扫描线移动的距离
    private int laserSpeed = 6;
    // 扫描线的高度
    private int laserHeight;
    // 扫描线的资源
    private int laserResourceId;
    private Bitmap frameBitmap;
    // 自定义扫描线
    private boolean stretchLaser;
    // 四角的粗细
    private int cornerThickness;
    // 四角的长度
    private int cornerLength;

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        laserHeight = DensityUtils.dpToPx(context, 2);
        cornerThickness = DensityUtils.dpToPx(context, 2);
        cornerLength = DensityUtils.dpToPx(context, 15);
        hintTextSize = DensityUtils.spToPx(context, 15);
        hintMargin = DensityUtils.dpToPx(context, 20);
    }

    private void drawFrame(Canvas canvas, Rect frame) {
        // Draw a one pixel border around the frame
        paint.setColor(0xFFFFFFFF);
        paint.setStrokeWidth(1);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawRect(frame, paint);
    }

    /**
     * Each corner is two overlapping bars. They lie outside the frame edge, are cornerThickness
     * thick and run cornerLength along the edge.
     */
    private void drawCorners(Canvas canvas, Rect frame) {
        paint.setColor(cornerColor);
        paint.setStyle(Paint.Style.FILL);
        // 左上角
        canvas.drawRect(frame.left - cornerThickness, frame.top,
                frame.left, frame.top + cornerLength, paint);
        canvas.drawRect(frame.left - cornerThickness, frame.top - cornerThickness,
                frame.left + cornerLength, frame.top, paint);
        // 右上角
        canvas.drawRect(frame.right, frame.top,
                frame.right + cornerThickness, frame.top + cornerLength, paint);
        canvas.drawRect(frame.right - cornerLength, frame.top - cornerThickness,
                frame.right + cornerThickness, frame.top, paint);
        // 左下角
        canvas.drawRect(frame.left - cornerThickness, frame.bottom - cornerLength,
                frame.left, frame.bottom, paint);
        canvas.drawRect(frame.left - cornerThickness, frame.bottom,
                frame.left + cornerLength, frame.bottom + cornerThickness, paint);
        // 右下角
        canvas.drawRect(frame.right, frame.bottom - cornerLength,
                frame.right + cornerThickness, frame.bottom, paint);
        canvas.drawRect(frame.right - cornerLength, frame.bottom,
                frame.right + cornerThickness, frame.bottom + cornerThickness, paint);

    }

    private void drawLaser(Canvas canvas, Rect frame) {
        // Zero draws a plain coloured bar. Otherwise the bitmap is decoded once and cached until
        // releaseFrameBitmap.
        if (laserResourceId == 0) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(laserColor);
            canvas.drawRect(frame.left, laserPosition, frame.right, laserPosition + laserHeight, paint);

        } else {
            if (frameBitmap == null) {
                frameBitmap = BitmapFactory.decodeResource(getResources(), laserResourceId);
            }
            int frameHeight = frameBitmap.getHeight();

            // Fills from the frame top down to the laser with the bottom slice of the bitmap of
            // the same height. For a laser 120 px below the top, bitmap rows h-120..h are used.
            if (stretchLaser) {
                RectF srcRect = new RectF(frame.left, frame.top, frame.right, laserPosition);
                Rect dstRect = new Rect(0, (int) (frameHeight - srcRect.height()), frameBitmap.getWidth(), frameHeight);
                canvas.drawBitmap(frameBitmap, dstRect, srcRect, paint);
            } else {
                // 绘制扫描线
                if (laserHeight == DensityUtils.dpToPx(getContext(), 2)) {
                    laserHeight = frameBitmap.getHeight() / 2;
                }
                Rect dstRect = new Rect(frame.left, laserPosition,
                        frame.right, laserHeight + laserPosition);
                canvas.drawBitmap(frameBitmap, null, dstRect, paint);
            }
        }

    }

    private void drawMask(Canvas canvas, Rect frame) {
        int width = canvas.getWidth();
        int height = canvas.getHeight();
        // 绘制扫描框之外的阴影背景区域
        // 上
        // 左
        // 右
        // 下
        paint.setColor(resultBitmap != null ? resultMaskColor : maskColor);
        // The +1 leaves row frame.bottom and column frame.right unmasked, where the one-pixel
        // border lies.
        canvas.drawRect(0, 0, width, frame.top, paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom + 1, paint);
        canvas.drawRect(frame.right + 1, frame.top, width, frame.bottom + 1, paint);
        canvas.drawRect(0, frame.bottom + 1, width, height, paint);
    }

    private void drawHint(Canvas canvas, Rect frame) {
        TextPaint paint = new TextPaint();
        paint.setAntiAlias(true);
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(hintColor);
        paint.setTextSize(hintTextSize);
        float left = frame.left;
        // Below the frame the text starts hintMargin under the bottom edge. Above it, the text's
        // top sits hintMargin over the top edge.
        float top = hintBelowFrame
                ? frame.bottom + hintMargin
                : frame.top - hintMargin;
        // Wrapped and centred to the frame width, and rebuilt on every draw.
        StaticLayout layout = new StaticLayout(hintText, paint, frame.width(), Layout.Alignment.ALIGN_CENTER, 1.0f, 0f, false);
        canvas.save();
        canvas.translate(left, top);
        layout.draw(canvas);
        canvas.restore();
    }

    private void updateLaser(Rect frame) {
        // 处理扫描线
        if (laserPosition == 0) {
            laserPosition = frame.top;
        }
        laserPosition += laserSpeed;
        if (laserPosition >= frame.bottom) {
            laserPosition = frame.top;
        }
        if (frameDelay == 0) {
            // Computed once. With speed 6 and a 600 px tall frame it gives 10 ms per step, so one
            // sweep takes about a second. A later change in frame size keeps the old delay.
            frameDelay = (int) (1000.0f * laserSpeed / (frame.bottom - frame.top));
        }
        // Only the frame plus a 6 px margin is redrawn each tick, not the whole mask.
        postInvalidateDelayed(frameDelay, frame.left - 6, frame.top - 6, frame.right + 6, frame.bottom + 6);
    }

    public void clearResultBitmap() {
        Bitmap temp = resultBitmap;
        // The field is cleared before recycling, so a later draw sees null rather than a recycled
        // bitmap.
        resultBitmap = null;
        if (temp != null) {
            temp.recycle();
        }
        invalidate();
    }

    public void releaseFrameBitmap() {
        if (frameBitmap != null) {
            frameBitmap.recycle();
            // The next drawLaser decodes the bitmap again.
            frameBitmap = null;
        }
    }

    void setCameraManager(CameraManager cameraManager) {
        this.cameraManager = cameraManager;
    }

    /**
     * Empty text, a non-positive size or margin and colour 0 keep the current values. The size is
     * taken in sp and the margin in dp. below is always applied.
     */
    public void applyHintOptions(String hintText, int hintTextSize, int hintColor, boolean below, int margin) {
        if (!TextUtils.isEmpty(hintText)) {
            this.hintText = hintText;
        }
        if (hintTextSize > 0) {
            this.hintTextSize = DensityUtils.spToPx(getContext(), hintTextSize);
        }
        if (hintColor != 0) {
            this.hintColor = hintColor;
        }
        this.hintBelowFrame = below;
        if (margin > 0) {
            this.hintMargin = DensityUtils.dpToPx(getContext(), margin);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (cameraManager == null) {
            return;
        }

        Rect frame = cameraManager.getFramingRect();
        Rect previewFrame = cameraManager.getFramingRectInPreview();
        if (frame == null || previewFrame == null) {
            return;
        }

        drawMask(canvas, frame);
        if (resultBitmap != null) {
            // Draw the opaque result bitmap over the scanning rectangle
            paint.setAlpha(0xA0);
            canvas.drawBitmap(resultBitmap, null, frame, paint);
        } else {
            // laser line
            updateLaser(frame);
            drawFrame(canvas, frame);
            drawCorners(canvas, frame);
            drawHint(canvas, frame);
            drawLaser(canvas, frame);
        }
    }
}
