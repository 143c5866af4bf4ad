// Stand-in for the Umeng crash SDK (not served): no crash server here; custom logs go to the log with the registered extra text.
package com.umeng.umcrash;

import android.os.Bundle;
import android.util.Log;

public class UMCrash {
    private static final String TAG = "UMCrash";
    private static Bundle config;
    private static UMCrashCallback callback;

    public static void initConfig(Bundle bundle) {
        config = bundle;
    }

    public static void registerUMCrashCallback(UMCrashCallback crashCallback) {
        callback = crashCallback;
    }

    public static void generateCustomLog(Throwable throwable, String type) {
        String extra = callback == null ? null : callback.onCallback();
        Log.w(TAG, type + (extra == null ? "" : " " + extra), throwable);
    }
}
