package com.ixsatix.foundations.sdk.core;

/**
 * Float comparisons with a tolerance (1e-4 unless one is given), a check for NaN and infinity, and
 * the number a text field holds.
 */
public final class FloatUtils {

    private static final float EPSILON = 1e-4f;

    private FloatUtils() {
    }

    /** The number the text holds, or 0 for empty text or text that is no number. */
    public static float parseFloat(String text) {
        try {
            return Float.parseFloat(text.trim());
        } catch (NumberFormatException | NullPointerException e) {
            return 0f;
        }
    }

    public static boolean isEqual(float a, float b) {
        return isEqual(a, b, EPSILON);
    }

    public static boolean isEqual(float a, float b, float epsilon) {
        return Math.abs(a - b) <= epsilon;
    }

    public static boolean approxEquals(float a, float b) {
        return isEqual(a, b);
    }

    public static boolean approximatelyEqual(float a, float b) {
        return isEqual(a, b);
    }

    public static boolean approximatelyEqual(float a, float b, float epsilon) {
        return isEqual(a, b, epsilon);
    }

    public static boolean isNearlyEqual(float a, float b) {
        return isEqual(a, b);
    }

    public static boolean isNearlyEqual(float a, float b, float epsilon) {
        return isEqual(a, b, epsilon);
    }

    public static boolean isZero(float value) {
        return isEqual(value, 0f);
    }

    /**
     * NaN or infinite.
     */
    public static boolean isInvalid(float value) {
        return Float.isNaN(value) || Float.isInfinite(value);
    }

    /**
     * Rounds each value in place to the nearest whole number, so values that differ only by float
     * error compare equal.
     */
    public static void round(float[] values) {
        for (int i = 0; i < values.length; i++) {
            values[i] = Math.round(values[i]);
        }
    }

    /**
     * The values rounded to two decimals (e.g. 10.000001 -> 10.0); null stays null.
     */
    public static java.util.List<Float> format(java.util.List<Float> values) {
        if (values == null) {
            return null;
        }
        java.util.List<Float> formatted = new java.util.ArrayList<>(values.size());
        for (Float value : values) {
            formatted.add(value == null ? null : Math.round(value * 100f) / 100f);
        }
        return formatted;
    }
}
