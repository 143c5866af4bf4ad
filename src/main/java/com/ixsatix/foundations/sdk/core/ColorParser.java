package com.ixsatix.foundations.sdk.core;

import android.graphics.Color;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Locale;

/**
 * Colour text ("#RRGGBB", "#AARRGGBB", names android knows) to colour ints and back.
 */
public final class ColorParser {

    private ColorParser() {
    }

    /**
     * Transparent when the text is null or no colour.
     */
    @ColorInt
    public static int parseColor(@Nullable String color) {
        if (color == null) {
            return Color.TRANSPARENT;
        }
        try {
            return Color.parseColor(color.trim());
        } catch (IllegalArgumentException e) {
            return Color.TRANSPARENT;
        }
    }

    /**
     * "#AARRGGBB" in upper case, e.g. opaque red gives "#FFFF0000".
     */
    @NonNull
    public static String toArgbString(@ColorInt int color) {
        return String.format(Locale.US, "#%08X", color);
    }

    /**
     * Whether the colour is dark (luminance under one half), so that light text reads on it.
     */
    public static boolean isDarkColor(@ColorInt int color) {
        return androidx.core.graphics.ColorUtils.calculateLuminance(color) < 0.5;
    }

    /**
     * 0 for a plain colour, 1 for a linear gradient colour item ("start,end[,angle]", the form of the
     * editor's gradient lists).
     */
    public static int gradientType(@Nullable String color) {
        return color != null && color.split(",").length >= 2 ? 1 : 0;
    }
}
