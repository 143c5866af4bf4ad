package com.ixsatix.foundations.sdk.core;

import android.content.Context;

/**
 * The app's resources read through a context.
 */
public final class ResourceUtils {

    private ResourceUtils() {
    }

    public static String getString(Context context, int resId) {
        return context.getString(resId);
    }
}
