package com.ixsatix.painter.core.blur;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.ixsatix.foundations.sdk.core.AlbumUtils;

/**
 * Blurs a bitmap: with(context).scale(n).radius(r).blur(bitmap) shrinks it by n, blurs it by the
 * radius and gives the blurred bitmap at that size.
 */
public final class EasyBlur {

    private int scale = 1;
    private int radius;

    private EasyBlur() {
    }

    @NonNull
    public static EasyBlur with(@NonNull Context context) {
        return new EasyBlur();
    }

    @NonNull
    public EasyBlur scale(int scale) {
        this.scale = Math.max(1, scale);
        return this;
    }

    @NonNull
    public EasyBlur radius(int radius) {
        this.radius = radius;
        return this;
    }

    @NonNull
    public Bitmap blur(@NonNull Bitmap bitmap) {
        Bitmap source = scale == 1 ? bitmap
                : Bitmap.createScaledBitmap(bitmap, Math.max(1, bitmap.getWidth() / scale), Math.max(1, bitmap.getHeight() / scale), true);
        return AlbumUtils.blur(source, radius / scale, source != bitmap);
    }
}
