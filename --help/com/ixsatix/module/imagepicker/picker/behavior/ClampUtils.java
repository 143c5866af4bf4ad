package com.ixsatix.module.imagepicker.picker.behavior;

/**
 * Clamping
 */

public abstract class ClampUtils {

    /**
     * Expects min <= max; min is checked first, so with min > max a value below min returns min.
     */
    public static int clamp(int value, int min, int max) {
        if (value < min) {
            return min;
        }
        if (value > max) {
            return max;
        }
        return value;
    }
}
