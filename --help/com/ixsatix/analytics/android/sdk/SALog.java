package com.ixsatix.analytics.android.sdk;

import android.util.Log;

/**
 * Log output of the analytics SDK.
 */
public class SALog {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void printStackTrace(Exception e) {
        Log.w("SA.SALog", e);
    }
}
