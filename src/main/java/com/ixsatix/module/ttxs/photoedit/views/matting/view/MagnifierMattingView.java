/*
 * Draws a square magnifier box showing an enlarged crop around a selected point of two stacked
 * bitmaps. show copies a size-pixel square centred on that point from the base bitmap, then from
 * the draw bitmap, into a reused internal bitmap. It then sets a zoom matrix about the crop's
 * centre and moves the box to its mirrored horizontal position when the current touch point lies
 * inside it. onDraw renders only while active; clear and detaching hide the box and recycle its
 * bitmap.
 */
package com.ixsatix.module.ttxs.photoedit.views.matting.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class MagnifierMattingView extends View {

    /**
     * Side in pixels of both the cropped square and the box drawn on screen.
     */
    private int size = 250;
    /**
     * offsetY is never changed here, so the box always sits at the top edge.
     */
    private int offsetX = 0, offsetY = 0;
    private boolean active = false;//判断是否显示

    private Matrix matrix = new Matrix();
    private Paint paint;
    private Canvas canvas;
    private Bitmap bitmap;

    public MagnifierMattingView(Context context) {
        this(context, null);
    }

    public MagnifierMattingView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MagnifierMattingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    //如果bitmap为空则初始化，如果已经初始化则清除
    private void ensureBitmap() {
        // Reuses one size-by-size bitmap across calls, erasing it to transparent instead of
        // allocating again; after clear or detach it is created anew.
        if (bitmap == null) {
            //初始化bitmap
            bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_4444);
            //canvas
            canvas = new Canvas();
        } else {
            //清除canvas上的内容
            bitmap.eraseColor(Color.TRANSPARENT);
        }
        // Binding is needed on the new-bitmap path, where the fresh canvas has no bitmap yet.
        canvas.setBitmap(bitmap);
    }

    private void initPaint() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        paint.setStrokeWidth(10);
        paint.setAntiAlias(true);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
    }

    private void recycleBitmap() {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        bitmap = null;
    }

    public void clear() {
        // Hides the box and frees its bitmap; the next show builds a new one.
        active = false;
        recycleBitmap();
        canvas = null;
        postInvalidate();
    }

    /**
     * @param baseBitmap   截屏的底层图片
     * @param drawBitmap   编辑操作的bitmap
     * @param scaleFactor  放大倍数
     * @param selectIntX   当前选择的删除和复原区域
     * @param selectIntY   当前选择的删除和复原区域
     * @param currentIntX  当前位置（用来锁定x方向）
     * @param currentIntY  当前位置（用来锁定y方向）
     */
    public void show(@NonNull Bitmap baseBitmap, @NonNull Bitmap drawBitmap, float scaleFactor,
                     int selectIntX, int selectIntY, int currentIntX, int currentIntY) {
        active = true;
        ensureBitmap();
        //截图区域
        int half = size / 2;
        // With size 250 and a selection at (400, 300), the crop runs from (275, 175) to (525,
        // 425).
        final Rect rect = new Rect(selectIntX - half, selectIntY - half, selectIntX + half, selectIntY + half);
        //绘制原图区域
        canvas.drawBitmap(baseBitmap, rect, new RectF(0, 0, size, size), null);
        //绘制绘制图区域
        canvas.drawBitmap(drawBitmap, rect, new RectF(0, 0, size, size), null);
        //变换
        matrix.reset();
        // Scaling about the centre keeps the selected point in the middle; with a factor of 2 the
        // inner 125-pixel square fills the box, and onDraw clips the rest.
        matrix.setScale(scaleFactor, scaleFactor, size * 0.5f, size * 0.5f);
        //检测绘制区域是否超出
        if (currentIntX >= offsetX && currentIntX <= (offsetX + size)
                && currentIntY >= offsetY && currentIntY <= (offsetY + size)) {
            // Mirrors the box across the view width; in a 1080-wide view an offset of 0 becomes
            // 830, and 830 becomes 0 again.
            offsetX = getWidth() - offsetX - size;
        }
        //通知更新绘制
        postInvalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        active = false;
        recycleBitmap();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //未显示时不绘制
        if (!active) {
            return;
        }
        canvas.save();
        //截取canvas
        canvas.clipRect(offsetX, offsetY, offsetX + size, offsetY + size);
        //更改截图显示际位置
        canvas.translate(offsetX, offsetY);
        //绘制截图
        canvas.drawBitmap(bitmap, matrix, null);
        // The translation is undone so the border and circle use view coordinates, while the clip
        // set above still applies until restore.
        canvas.translate(-offsetX, -offsetY);
        //绘制一个检图边框
        final RectF rectF = new RectF(offsetX, offsetY, offsetX + size, offsetY + size);
        canvas.drawRect(rectF, paint);
        //try drawing a circle
        canvas.drawCircle(offsetX + size * 0.5f, offsetY + size * 0.5f, 16, paint);
        canvas.restore();

    }
}
