package com.oblatix.adsdk.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Reads the ad server's date-times ("yyyy-MM-dd HH:mm:ss").
 */
public class DateTimeUtil {

    /** The time in ms, 0 for an empty or unreadable text. */
    public static long formatStringToLong(String text) {
        if (text == null || text.isEmpty()) {
            return 0L;
        }
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(text).getTime();
        } catch (ParseException e) {
            return 0L;
        }
    }
}
