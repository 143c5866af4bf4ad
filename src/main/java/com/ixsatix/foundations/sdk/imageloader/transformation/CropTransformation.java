/*
 * Glide transformation that scales the source to cover width x height and cuts off what overflows.
 * Vertically it keeps the top, middle or bottom; horizontally it always centres. equals, hashCode
 * and the disk key are all built from width, height and crop type, so equal transformations share
 * cache entries.
 */
package com.ixsatix.foundations.sdk.imageloader.transformation;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Scales the picture to cover width x height and cuts what overflows, keeping its top, centre or bottom.
 */
public class CropTransformation extends BitmapTransformation {

    public enum CropType {
        TOP, CENTER, BOTTOM
    }

    private final int width;
    private final int height;
    private final CropType cropType;

    public CropTransformation(int width, int height, CropType cropType) {
        this.width = width;
        this.height = height;
        this.cropType = cropType;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // A width or height of 0 or less falls back to the source's own size, not to outWidth or
        // outHeight.
        int targetWidth = width > 0 ? width : toTransform.getWidth();
        int targetHeight = height > 0 ? height : toTransform.getHeight();
        Bitmap bitmap = pool.get(targetWidth, targetHeight,
                toTransform.getConfig() != null ? toTransform.getConfig() : Bitmap.Config.ARGB_8888);
        bitmap.setHasAlpha(true);
        // The larger of the two ratios makes both sides cover the target. A 200x100 source into
        // 100x100 gives scale max(0.5, 1) = 1, drawn 200 wide at left -50.
        float scale = Math.max((float) targetWidth / toTransform.getWidth(), (float) targetHeight / toTransform.getHeight());
        float scaledWidth = scale * toTransform.getWidth();
        float scaledHeight = scale * toTransform.getHeight();
        float left = (targetWidth - scaledWidth) / 2;
        // A 100x200 source into 100x100 gives scale 1 and scaledHeight 200. top is then 0 for TOP,
        // -50 for CENTER and -100 for BOTTOM.
        float top = cropType == CropType.TOP ? 0 : cropType == CropType.CENTER ? (targetHeight - scaledHeight) / 2 : targetHeight - scaledHeight;
        new Canvas(bitmap).drawBitmap(toTransform, null, new RectF(left, top, left + scaledWidth, top + scaledHeight),
                new Paint(Paint.FILTER_BITMAP_FLAG));
        return bitmap;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CropTransformation && ((CropTransformation) o).width == width
                && ((CropTransformation) o).height == height && ((CropTransformation) o).cropType == cropType;
    }

    @Override
    public int hashCode() {
        return ("CropTransformation" + width + height + cropType).hashCode();
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The "x" and "," separators keep sizes such as 1x23 and 12x3 apart in the disk key.
        messageDigest.update(("CropTransformation" + width + "x" + height + "," + cropType).getBytes(StandardCharsets.UTF_8));
    }
}
