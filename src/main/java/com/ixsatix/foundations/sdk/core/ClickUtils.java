package com.ixsatix.foundations.sdk.core;

import android.os.SystemClock;

/**
 * Guards buttons against a second tap that follows the first too closely (the editors' navigation and tab buttons).
 */
public final class ClickUtils {

    private static final long MIN_INTERVAL_MS = 500L;

    private static long lastClickTime;

    private ClickUtils() {
    }

    /** True when the previous click was less than half a second ago; a click that passes is remembered. */
    public static synchronized boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime != 0L && now - lastClickTime < MIN_INTERVAL_MS) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
