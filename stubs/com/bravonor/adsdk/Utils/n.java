// Stand-in for the bravonor ad SDK: its stored values (SharedPreferences).
package com.bravonor.adsdk.Utils;

import android.content.Context;
import android.content.SharedPreferences;

public class n {
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("bravonor_adsdk", Context.MODE_PRIVATE);
    }

    /** The stored int under key, 0 when none. */
    public static int b(Context context, String key) {
        return prefs(context).getInt(key, 0);
    }

    /** The stored long under key, 0 when none. */
    public static long c(Context context, String key) {
        return prefs(context).getLong(key, 0L);
    }
}
