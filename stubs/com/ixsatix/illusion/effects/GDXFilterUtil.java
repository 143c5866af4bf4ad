// Stand-in for the native illusion (GDX) filter engine, a renderer that is not here: hands back an unfiltered copy.
package com.ixsatix.illusion.effects;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.Nullable;

public final class GDXFilterUtil {

    private GDXFilterUtil() {
    }

    /**
     * The bitmap with the filter package at filterPath applied; the engine is absent, so a copy
     * of the bitmap, or null for none.
     */
    @Nullable
    public static Bitmap filterResult(@Nullable Context context, @Nullable Bitmap bitmap, @Nullable String filterPath) {
        if (bitmap == null || bitmap.isRecycled()) {
            return null;
        }
        return bitmap.copy(bitmap.getConfig() != null ? bitmap.getConfig() : Bitmap.Config.ARGB_8888, true);
    }
}
