// Stand-in for the illusion renderer SDK: its log.
package com.ixsatix.illusion;

import android.util.Log;

public class XXXLog {
    private static final String TAG = "Illusion";

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void w(String msg) {
        Log.w(TAG, msg);
    }
}
