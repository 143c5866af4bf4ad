package com.ixsatix.painter.core.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.View;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Sizes, decodes and copies bitmaps for the renderers.
 */
public final class BitmapLoader {

    private BitmapLoader() {
    }

    /**
     * Shrinks size (width, height) in place, keeping its ratio, so that width times height is at
     * most maxPixels; a smaller size stays. For example 4000 x 2000 limited to 2e6 becomes 2000 x
     * 1000.
     */
    public static void limitSize(@NonNull int[] size, float maxPixels) {
        float pixels = (float) size[0] * size[1];
        if (pixels <= maxPixels || pixels <= 0) {
            return;
        }
        float scale = (float) Math.sqrt(maxPixels / pixels);
        size[0] = Math.max(1, (int) (size[0] * scale));
        size[1] = Math.max(1, (int) (size[1] * scale));
    }

    public static void limitPixels(@NonNull int[] size, float maxPixels) {
        limitSize(size, maxPixels);
    }

    /**
     * The width and height of the image file, read from its header; {0, 0} when it can't be read.
     */
    @NonNull
    public static int[] getImageSize(@Nullable String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        if (path != null) {
            BitmapFactory.decodeFile(path, options);
        }
        return new int[]{Math.max(0, options.outWidth), Math.max(0, options.outHeight)};
    }

    @Nullable
    public static Bitmap decodeResource(@NonNull Context context, @DrawableRes int resId) {
        return BitmapFactory.decodeResource(context.getResources(), resId);
    }

    @Nullable
    public static Bitmap getBitmap(@NonNull Context context, @DrawableRes int resId) {
        return decodeResource(context, resId);
    }

    /**
     * Draws the laid-out view into a new bitmap of its size.
     */
    @Nullable
    public static Bitmap fromView(@Nullable View view) {
        if (view == null || view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    @NonNull
    public static Bitmap createScaledBitmap(@NonNull Bitmap source, int width, int height) {
        return Bitmap.createScaledBitmap(source, width, height, true);
    }

    @NonNull
    public static Bitmap createBitmap(@NonNull Bitmap source, int x, int y, int width, int height) {
        return Bitmap.createBitmap(source, x, y, width, height);
    }
}
