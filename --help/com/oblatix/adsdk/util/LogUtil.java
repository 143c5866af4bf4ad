package com.oblatix.adsdk.util;

import android.util.Log;

import com.oblatix.adsdk.constant.Config;

/**
 * The SDK's debug log, written only while Config.LOGGING is on.
 */
public class LogUtil {

    public static void d(String tag, String msg) {
        if (Config.LOGGING) {
            Log.d(tag, msg);
        }
    }

    public static void debugLog(String tag, String msg) {
        d(tag, msg);
    }
}
