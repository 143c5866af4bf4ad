package com.ixsatix.painter.editor.util;

/**
 * Fitting one size into another.
 */
public final class ScaleUtils {

    private ScaleUtils() {
    }

    /**
     * The scale that fits a source of srcWidth x srcHeight inside targetWidth x targetHeight with
     * its ratio kept; 1 for an empty source.
     */
    public static float calculateScale(float srcWidth, float srcHeight, float targetWidth, float targetHeight) {
        if (srcWidth <= 0 || srcHeight <= 0) {
            return 1f;
        }
        return Math.min(targetWidth / srcWidth, targetHeight / srcHeight);
    }
}
