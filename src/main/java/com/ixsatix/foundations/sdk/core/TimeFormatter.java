package com.ixsatix.foundations.sdk.core;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Time texts of the app's lists.
 */
public final class TimeFormatter {

    private TimeFormatter() {
    }

    /** A length in seconds as "mm:ss" (minutes past 59 keep counting: 3725 -> "62:05"). */
    public static String formatSeconds(int seconds) {
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /** A length in milliseconds as "mm:ss" (whole seconds). */
    public static String formatDuration(long millis) {
        return formatSeconds((int) (millis / 1000));
    }

    /** The time now as "yyyyMMddHHmmss" (a default name's suffix). */
    public static String formatNow() {
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date());
    }
}
