package com.ixsatix.painter.core.utils;

import android.graphics.Color;

import androidx.annotation.Nullable;

import java.util.Locale;

/**
 * Turns the editor's CSS colours ("#RGB", "#RRGGBB", "#RRGGBBAA", "rgb(r,g,b)", "rgba(r,g,b,a)")
 * into Android's "#AARRGGBB" form. Other text is returned as it is.
 */
public final class ColorFormatter {

    private ColorFormatter() {
    }

    @Nullable
    public static String format(@Nullable String color) {
        if (color == null) {
            return null;
        }
        String c = color.trim();
        String lower = c.toLowerCase(Locale.US);
        if (lower.startsWith("rgb")) {
            int open = c.indexOf('(');
            int close = c.indexOf(')');
            if (open < 0 || close < open) {
                return c;
            }
            String[] parts = c.substring(open + 1, close).split(",");
            if (parts.length < 3) {
                return c;
            }
            try {
                int r = Math.round(Float.parseFloat(parts[0].trim()));
                int g = Math.round(Float.parseFloat(parts[1].trim()));
                int b = Math.round(Float.parseFloat(parts[2].trim()));
                int a = parts.length > 3 ? Math.round(Float.parseFloat(parts[3].trim()) * 255) : 255;
                return String.format(Locale.US, "#%02X%02X%02X%02X", clamp(a), clamp(r), clamp(g), clamp(b));
            } catch (NumberFormatException e) {
                return c;
            }
        }
        if (c.startsWith("#")) {
            String hex = c.substring(1);
            if (hex.length() == 3) {
                return ("#" + hex.charAt(0) + hex.charAt(0) + hex.charAt(1) + hex.charAt(1) + hex.charAt(2) + hex.charAt(2)).toUpperCase(Locale.US);
            }
            if (hex.length() == 8) {
                return ("#" + hex.substring(6) + hex.substring(0, 6)).toUpperCase(Locale.US);
            }
        }
        return c;
    }

    /**
     * An Android colour "#AARRGGBB" (or "#RRGGBB") in the page's CSS form "#RRGGBBAA"; other text
     * is returned as it is.
     */
    @Nullable
    public static String convertARGB2RGBA(@Nullable String color) {
        if (color == null || !color.startsWith("#")) {
            return color;
        }
        String hex = color.substring(1).toUpperCase(Locale.US);
        if (hex.length() == 6) {
            return "#" + hex + "FF";
        }
        if (hex.length() == 8) {
            return "#" + hex.substring(2) + hex.substring(0, 2);
        }
        return color;
    }

    @Nullable
    public static String normalize(@Nullable String color) {
        return format(color);
    }

    /**
     * The colour as an int; transparent when it does not parse.
     */
    public static int toColorInt(@Nullable String color) {
        try {
            return Color.parseColor(format(color));
        } catch (RuntimeException e) {
            return Color.TRANSPARENT;
        }
    }

    private static int clamp(int value) {
        return Math.max(0, Math.min(255, value));
    }
}
