package com.ixsatix.foundations.sdk.core;

import android.app.Activity;

/**
 * Checks on activities.
 */
public final class ActivityUtils2 {

    private ActivityUtils2() {
    }

    /** The activity exists and is neither finishing nor destroyed. */
    public static boolean isAlive(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }
}
