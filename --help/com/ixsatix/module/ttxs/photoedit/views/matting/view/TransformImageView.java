package com.ixsatix.module.ttxs.photoedit.views.matting.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import java.io.FileNotFoundException;

import app.thread.TaskExecutor;

/**
 * Image view that shows one bitmap, loaded from a path, through its own matrix. currentImageRect is
 * the bitmap's bounds in its own pixels and currentImageMatrix maps them into the view.
 * onImageLoaded runs when the bitmap is set; onBitmapLoaded and then onImageReady run once the
 * bitmap is set and the view has its size.
 */
public class TransformImageView extends AppCompatImageView {
    private static final int MATRIX_VALUES = 9;

    protected int viewWidth;
    protected int viewHeight;
    protected final Matrix currentImageMatrix = new Matrix();
    protected final RectF currentImageRect = new RectF();
    protected TransformListener transformListener;

    private final float[] matrixValues = new float[MATRIX_VALUES];
    private String imagePath;
    private Bitmap viewBitmap;
    private int maxBitmapSize;
    private boolean imageLaidOut;

    public interface TransformListener {
        void onLoadSuccess();

        void onLoadFailed(@NonNull Exception e);

        void onTranslate(float currentTransX, float currentTransY);

        void onScale(float currentScale);
    }

    public TransformImageView(Context context) {
        this(context, null);
    }

    public TransformImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TransformImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    protected void initView() {
        setScaleType(ScaleType.MATRIX);
    }

    public void setTransformImageListener(@Nullable TransformListener transformListener) {
        this.transformListener = transformListener;
    }

    /**
     * The longer side of a loaded bitmap is sampled down to at most this size; 0 keeps it whole.
     */
    public void setMaxBitmapSize(int maxBitmapSize) {
        this.maxBitmapSize = maxBitmapSize;
    }

    /**
     * Decodes the file off the main thread, then shows it and reports onLoadSuccess, or
     * onLoadFailed when it is no image.
     */
    public void setImagePath(@Nullable final String path) {
        this.imagePath = path;
        TaskExecutor.getInstance().execute("TransformImageView-load", new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = decode(path);
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (bitmap == null) {
                            if (transformListener != null) {
                                transformListener.onLoadFailed(new FileNotFoundException("no image at " + path));
                            }
                            return;
                        }
                        setImageBitmap(bitmap);
                        if (transformListener != null) {
                            transformListener.onLoadSuccess();
                        }
                    }
                });
            }
        });
    }

    @Nullable
    private Bitmap decode(@Nullable String path) {
        if (path == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        int longer = Math.max(options.outWidth, options.outHeight);
        while (maxBitmapSize > 0 && longer / sampleSize > maxBitmapSize) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }

    @Nullable
    public String getImagePath() {
        return imagePath;
    }

    @Nullable
    public Bitmap getViewBitmap() {
        return viewBitmap;
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        viewBitmap = bm;
        imageLaidOut = false;
        if (bm != null) {
            currentImageRect.set(0, 0, bm.getWidth(), bm.getHeight());
            onImageLoaded();
            layOutImage();
        }
    }

    @Override
    public void setImageMatrix(Matrix matrix) {
        super.setImageMatrix(matrix);
        if (matrix != currentImageMatrix) {
            currentImageMatrix.set(matrix);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed || viewWidth == 0) {
            viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
            viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
            onLayoutChanged();
        }
        layOutImage();
    }

    private void layOutImage() {
        if (viewBitmap != null && !imageLaidOut && viewWidth > 0 && viewHeight > 0) {
            imageLaidOut = true;
            onBitmapLoaded();
            onImageReady();
        }
    }

    protected void onLayoutChanged() {
    }

    protected void onImageLoaded() {
    }

    protected void onBitmapLoaded() {
    }

    protected void onImageReady() {
    }

    /**
     * The image bounds as the view shows them.
     */
    @NonNull
    public RectF getCurrentMatrixRectF() {
        RectF rect = new RectF(currentImageRect);
        currentImageMatrix.mapRect(rect);
        return rect;
    }

    public float getCurrentScale() {
        currentImageMatrix.getValues(matrixValues);
        return (float) Math.sqrt(matrixValues[Matrix.MSCALE_X] * matrixValues[Matrix.MSCALE_X]
                + matrixValues[Matrix.MSKEW_Y] * matrixValues[Matrix.MSKEW_Y]);
    }

    public float getCurrentTransX() {
        currentImageMatrix.getValues(matrixValues);
        return matrixValues[Matrix.MTRANS_X];
    }

    public float getCurrentTransY() {
        currentImageMatrix.getValues(matrixValues);
        return matrixValues[Matrix.MTRANS_Y];
    }

    public void postTranslate(float deltaX, float deltaY) {
        if (deltaX == 0 && deltaY == 0) {
            return;
        }
        currentImageMatrix.postTranslate(deltaX, deltaY);
        setImageMatrix(currentImageMatrix);
        if (transformListener != null) {
            transformListener.onTranslate(getCurrentTransX(), getCurrentTransY());
        }
    }

    public void postScale(float deltaScale, float px, float py) {
        if (deltaScale == 0) {
            return;
        }
        currentImageMatrix.postScale(deltaScale, deltaScale, px, py);
        setImageMatrix(currentImageMatrix);
        if (transformListener != null) {
            transformListener.onScale(getCurrentScale());
        }
    }
}
