/*
 * Static display helpers: density is read once from the system resources at class load, and
 * getDisplayMetrics reads from a caller's context.
 */
package com.ixsatix.foundations.sdk.imageloader.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

public abstract class DisplayUtils {

    /**
     * @see {@link android.util.DisplayMetrics#density}
     */
    public static final float density = Resources.getSystem().getDisplayMetrics().density;

    private static Boolean cachedFlag = null;

    public static DisplayMetrics getDisplayMetrics(Context context) {

        // Unlike the density field, these metrics come from the given context's resources.
        Resources resources = context.getResources();
        return resources.getDisplayMetrics();
    }

}
