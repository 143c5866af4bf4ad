package com.ixsatix.painter.editor.util;

/**
 * Number helpers.
 */
public final class MathUtils {

    private MathUtils() {
    }

    /**
     * The nearest int, halves rounded up.
     */
    public static int round(float value) {
        return Math.round(value);
    }
}
