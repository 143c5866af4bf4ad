package com.ixsatix.painter.editor.util;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Bitmap config handling around GPU filters, which read and write ARGB_8888 only.
 */
public final class BitmapUtils {

    private BitmapUtils() {
    }

    /**
     * The bitmap in ARGB_8888, copied when it has another config.
     */
    @NonNull
    public static Bitmap toFilterInput(@NonNull Bitmap bitmap) {
        return bitmap.getConfig() == Bitmap.Config.ARGB_8888 ? bitmap : bitmap.copy(Bitmap.Config.ARGB_8888, true);
    }

    @Nullable
    public static Bitmap.Config captureConfig(@NonNull Bitmap bitmap) {
        return bitmap.getConfig();
    }

    /**
     * Gives a mutable filtered bitmap back the source's config where that fits its memory.
     */
    public static void restoreConfig(@NonNull Bitmap bitmap, @Nullable Bitmap.Config config) {
        if (config == null || config == bitmap.getConfig() || !bitmap.isMutable()) {
            return;
        }
        try {
            bitmap.setConfig(config);
        } catch (IllegalArgumentException | IllegalStateException e) {
            // keeps ARGB_8888
        }
    }
}
