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

    /**
     * A JSON value (a number, or a string holding one) as an int; null when it is none.
     */
    @Nullable
    public static Integer parseInt(@Nullable Object value) {
        Long number = parseLong(value);
        return number == null ? null : number.intValue();
    }

    /**
     * A JSON value (a number, or a string holding one) as a long; null when it is none.
     */
    @Nullable
    public static Long parseLong(@Nullable Object value) {
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        if (!(value instanceof String)) {
            return null;
        }
        String text = ((String) value).trim();
        try {
            return Long.parseLong(text);
        } catch (NumberFormatException e) {
            try {
                return (long) Double.parseDouble(text);
            } catch (NumberFormatException e2) {
                return null;
            }
        }
    }
}
