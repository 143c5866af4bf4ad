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

    /**
     * The value at amount (0..1) of the way from start to stop.
     */
    public static float lerp(float start, float stop, float amount) {
        return start + (stop - start) * amount;
    }
}
