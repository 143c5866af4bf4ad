package com.ixsatix.foundations.sdk.core;

import androidx.annotation.Nullable;

/**
 * Number parsing that gives 0 instead of throwing.
 */
public final class NumberUtils {

    private NumberUtils() {
    }

    /**
     * "12" and "12.0" give 12; null or text that is no number gives 0.
     */
    public static long toLong(@Nullable String value) {
        if (value == null) {
            return 0L;
        }
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            try {
                return (long) Double.parseDouble(value.trim());
            } catch (NumberFormatException e2) {
                return 0L;
            }
        }
    }
}
