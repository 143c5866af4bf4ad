package com.qq.e.o.utils;

import android.util.Log;

/**
 * The ad SDK's log.
 */
public class ILog {
    private static final String TAG = "QQEO";

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void e(String msg, Throwable e) {
        Log.e(TAG, msg, e);
    }

    public static void p(Throwable e) {
        Log.e(TAG, "exception", e);
    }
}
