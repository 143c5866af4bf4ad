/*
 * Shows a cut-out bitmap over a fill, lets the user pinch-zoom it, and can write what is on screen
 * to a PNG. setPreviewData hands in the bitmap and the Matrix that places it. onDraw first floods
 * the whole canvas with the paint's shader, which is the tiled bg_matting_transparent drawable by
 * default, a background from setBackgroundBitmap, or one color from setTransparentPaint. It then
 * draws the bitmap centered in the view through that matrix. Pinch gestures post-scale that same
 * Matrix object, and saveImage rasterizes the view itself, so the file holds exactly the
 * background and zoom shown.
 */
package com.ixsatix.module.ttxs.photoedit.views.matting.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixsatix.foundations.framework.application.IxsatixApplication;
import com.ixsatix.foundations.sdk.core.FileUtils;
import com.ixsatix.module.ttxs.photoedit.R;

import mattingsave.ImageSaveHelper;
import app.thread.TaskExecutor;
import mattingcontract.ImageSaveContract;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

/**
 * 新版抠图 预览
 */
public class MattingPreView extends View {

    /**
     * Only pinch scaling is handled here; touches that are not part of a scale gesture change
     * nothing.
     */
    private ScaleGestureDetector scaleDetector;
    private Bitmap bitmap;
    private Paint paint;
    private Matrix matrix;
    private int previewWidth, previewHeight;
    /**
     * Holds the scaled and cropped background from the non-repeat branch of setBackgroundBitmap;
     * setTransparentPaint drops this reference.
     */
    private Bitmap backgroundBitmap = null;
    /**
     * Bounds checked against getCurrentScale before each pinch step, so the matrix scale stays
     * between 1x and 10x.
     */
    private float maxScale = 10F;
    private float minScale = 1F;


    public MattingPreView(Context context) {
        this(context, null);
    }

    public MattingPreView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MattingPreView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaintAndGestures();
    }


    private void initPaintAndGestures() {
        // Every later background only swaps this paint's shader, so the paint object itself lives
        // for the whole view.
        Bitmap resBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bg_matting_transparent);
        BitmapShader bitmapShader = new BitmapShader(resBitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        paint = new Paint();
        paint.setDither(true);
        paint.setAntiAlias(true);
        paint.setShader(bitmapShader);

        scaleDetector = new ScaleGestureDetector(getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {

            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                // A step is applied only if it keeps the scale inside [minScale, maxScale]. At
                // scale 9, a factor of 1.2 would give 10.8 and is skipped, while 0.9 gives 8.1 and
                // is applied. A factor of exactly 1 matches neither side and is ignored. Steps are
                // rejected rather than clamped, so the scale can stop short of a bound.
                if ((factor > 1 && getCurrentScale() * factor <= maxScale) || (factor < 1 && getCurrentScale() * factor >= minScale)) {
                    // Scales around the fingers' focus point after any transform already in the
                    // matrix; this needs setPreviewData to have supplied the matrix first.
                    matrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                    postInvalidate();
                }
                return true;
            }


        });
    }

    /**
     * Renders the view at its current size into a new ARGB_8888 bitmap; the layout call pins it at
     * the origin with that same size before drawing.
     */
    private Bitmap captureView(View view) {
        int w = view.getWidth();
        int h = view.getHeight();

        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bmp);
        view.layout(0, 0, w, h);
        view.draw(c);
        return bmp;
    }

    /**
     * The bitmap from setPreviewData is recycled here, so after clearPreview or detaching, no one
     * may draw with that bitmap again.
     */
    private void recycleBitmap() {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        bitmap = null;
    }

    /**
     * Scales uniformly, then crops specifiedWidth by specifiedHeight starting at the top edge and
     * centered horizontally. With a 2000x1000 bitmap and scale 0.72, the scaled copy is 1440x720,
     * so x = (1440 - 1080) / 2 = 180 and a 1080x720 crop spans columns 180 to 1259. The scaled
     * copy must be at least the requested size, which is why setBackgroundBitmap uses the larger
     * ratio.
     */
    public static Bitmap scaleAndCropBitmap(Bitmap bitmap, float scale, int specifiedWidth, int specifiedHeight) {
        if (bitmap == null || bitmap.isRecycled()) {
            return null;
        }
        int originalW = bitmap.getWidth();
        int originalH = bitmap.getHeight();

        /**  百分比缩放 **/
        Matrix matrix = new Matrix();
        matrix.preScale(scale, scale);
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, originalW, originalH, matrix, false);


        // 裁剪，剪掉图片左右两边相等的部分，保留中间的区域 一般宽度较大
        int x = (bitmap.getWidth() - specifiedWidth) / 2;
        int y = 0;
        return Bitmap.createBitmap(bitmap, x, y, specifiedWidth, specifiedHeight);
    }

    public void clearPreview() {
        recycleBitmap();
        postInvalidate();
    }

    protected float getMatrixValue(@NonNull Matrix matrix, int index) {
        float[] values = new float[9];
        matrix.getValues(values);
        return values[index];
    }

    /**
     * Reads the scale as the length of the matrix's first column, sqrt(MSCALE_X^2 + MSKEW_Y^2), so
     * it holds even if the matrix rotates. A plain 2x scale gives sqrt(4 + 0) = 2, and 2x rotated
     * by 90 degrees gives sqrt(0 + 4) = 2.
     */
    public float getCurrentScale() {
        return (float) Math.sqrt(Math.pow(getMatrixValue(matrix, Matrix.MSCALE_X), 2) + Math.pow(getMatrixValue(matrix, Matrix.MSKEW_Y), 2));
    }

    /**
     * 图片保存，直接保存整个view
     *
     * @param imgPath
     */
    public void saveImage(@NonNull ImageSaveContract.MattingOutputCallback mattingOutputCallback, String imgPath) {
        // The capture runs on the calling thread, since drawing a View belongs on the UI thread;
        // only PNG encoding and file writing move to the executor.
        Bitmap resultBitmap = captureView(this);
        if (resultBitmap == null || resultBitmap.isRecycled()) {
            mattingOutputCallback.onFailure(new Exception(IxsatixApplication.getContext().getString(R.string.mark_save_failed)));
            return;
        }
        // The callbacks are invoked from inside this task rather than posted back, so onSuccess
        // and onFailure may run off the main thread.
        TaskExecutor.getInstance().execute("saveImg", "preview-image", new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(imgPath)) {
                    return;
                }
                File file = new File(imgPath);
                FileUtils.createFile(file);
                FileOutputStream fos = null;
                try {
                    fos = new FileOutputStream(file);
                    // Quality 100 is passed, but PNG is lossless, so this value does not change
                    // the output.
                    resultBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                    mattingOutputCallback.onSuccess(null, imgPath);
                } catch (FileNotFoundException e) {
                    mattingOutputCallback.onFailure(e);
                } finally {
                    // The captured bitmap belongs to this task and is recycled once writing ends
                    // or fails; the stream is closed after it.
                    resultBitmap.recycle();
                    ImageSaveHelper.closeQuietly(fos);
                }
            }
        });
    }


    /**
     * With isRepeat true, the bitmap is tiled unchanged. Otherwise it is scaled by the larger of
     * the width and height ratios, so it covers the view, and cropped to the view size. For
     * example, a 1080x720 view and a 1000x1000 bitmap use scale = 1080 / backgroundWidth. The
     * non-repeat branch reads getWidth() and getHeight(), so it needs the view laid out.
     */
    public void setBackgroundBitmap(@NonNull Bitmap newBackgroundBitmap, boolean isRepeat) {
        if (isRepeat) {
            BitmapShader bitmapShader = new BitmapShader(newBackgroundBitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
            paint.setShader(bitmapShader);
            postInvalidate();
        } else {
            if (newBackgroundBitmap == null || newBackgroundBitmap.isRecycled()) {
                return;
            }
            float backgroundHeight = newBackgroundBitmap.getHeight();
            float backgroundWidth = newBackgroundBitmap.getWidth();
            int viewWidth = getWidth();
            int viewHeight = getHeight();
            float scale;
            // This is float division because the bitmap sizes are floats; on a tie the height
            // ratio is used, which covers the view equally well.
            if (viewWidth / backgroundWidth > viewHeight / backgroundHeight) {
                scale = viewWidth / backgroundWidth;
            } else {
                scale = viewHeight / backgroundHeight;//100%高
            }
            // The crop matches the view size exactly, so REPEAT tiling below only shows if the
            // view later grows.
            backgroundBitmap = scaleAndCropBitmap(newBackgroundBitmap, scale, viewWidth, viewHeight);
            BitmapShader bitmapShader = new BitmapShader(backgroundBitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
            paint.setShader(bitmapShader);
            postInvalidate();
        }
    }

    /**
     * Stores the references without copying them. Later pinch zooms mutate the caller's matrix,
     * and recycleBitmap later recycles newBitmap.
     */
    public void setPreviewData(@NonNull Bitmap newBitmap, @NonNull Matrix matrix, int previewWidth, int previewHeight) {
        this.bitmap = newBitmap;
        this.matrix = matrix;
        this.previewWidth = previewWidth;
        this.previewHeight = previewHeight;
        postInvalidate();
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        recycleBitmap();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no preview bitmap nothing is drawn at all, not even the background fill.
        if (bitmap == null) {
            return;
        }
        // drawPaint runs before concat, so the background ignores the matrix and stays fixed while
        // the image zooms.
        canvas.drawPaint(paint);
        //以画布中心位置 来定位
        canvas.save();
        canvas.concat(matrix);
        // Centers the bitmap in the view before the matrix applies. Integer division rounds the
        // offset down, so a 1080-wide view and a 1001-wide bitmap give x = 39.
        canvas.drawBitmap(bitmap, (getWidth() - bitmap.getWidth()) / 2, (getHeight() - bitmap.getHeight()) / 2, null);
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event is passed to the detector and consumed, so this view keeps receiving the
        // whole gesture sequence.
        scaleDetector.onTouchEvent(event);
        return true;
    }

    public void setTransparentPaint(@NonNull int color) {
        if (backgroundBitmap != null) {
            backgroundBitmap = null;
        }
        // 创建 LinearGradient 实例
        Shader linearGradientShader = new LinearGradient(0, 0, this.getWidth(), this.getHeight(), color, color, Shader.TileMode.CLAMP);
        paint.setShader(linearGradientShader);
        postInvalidate();
    }
}
