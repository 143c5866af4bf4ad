/*
 * Writes a storage report to the Android error log as [level]-[module]-(api):log under tag
 * GDStorage, and forwards only level "error" to analytics, always with module "storage".
 */
package com.ixsatix.storage;

import android.util.Log;

import androidx.annotation.Keep;

import com.ixsatix.analytics.android.sdk.analyticsa.AnalyticsTracker;

import java.util.Objects;

@Keep
public class NativeLib {
    private static void reportError(String module, String api, String level, String log) {
        Log.e("GDStorage", "[" + level + "]" + "-" + "[" + module + "]" + "-" + "(" + api + "):" + log);
        if (Objects.equals(level, "error")) {
            AnalyticsTracker.INSTANCE.gdstorageRustError("storage", api, log);
        }
    }
}
