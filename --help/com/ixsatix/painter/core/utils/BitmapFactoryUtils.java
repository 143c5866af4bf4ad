package com.ixsatix.painter.core.utils;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Makes empty bitmaps of at least 1 x 1 pixel.
 */
public final class BitmapFactoryUtils {

    private BitmapFactoryUtils() {
    }

    @NonNull
    public static Bitmap createBitmap(int width, int height, @Nullable Bitmap.Config config) {
        return Bitmap.createBitmap(Math.max(1, width), Math.max(1, height),
                config == null ? Bitmap.Config.ARGB_8888 : config);
    }

    @NonNull
    public static Bitmap create(int width, int height, @Nullable Bitmap.Config config) {
        return createBitmap(width, height, config);
    }
}
