/*
 * Converts dp and sp to pixels with the context's display metrics, and reads the screen and status
 * bar sizes from the system resources.
 */
package com.ixsatix.foundations.sdk.core;

import android.content.Context;
import android.content.res.Resources;

import androidx.annotation.NonNull;

/**
 * dp to pixels and the screen's size.
 */
public final class DensityUtil {

    private DensityUtil() {
    }

    public static int dp2px(@NonNull Context context, float dp) {
        // Rounds to the nearest pixel: 10dp at density 2.75 gives 27.5, which rounds to 28.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static int dp2px(@NonNull Context context, int dp) {
        return dp2px(context, (float) dp);
    }

    public static int sp2px(@NonNull Context context, float sp) {
        // scaledDensity includes the user's font scale, so sp sizes grow with the system text
        // size.
        return Math.round(sp * context.getResources().getDisplayMetrics().scaledDensity);
    }

    /**
     * Unlike dp2px this keeps the fraction: 10dp at density 2.75 stays 27.5.
     */
    public static float dp(@NonNull Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    public static int getScreenWidth(@NonNull Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(@NonNull Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * The screen's width and height in pixels, as { width, height }.
     */
    public static int[] getScreenSize() {
        // Uses the system resources, so no context is needed, but app-level resource overrides
        // don't apply.
        android.util.DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }

    /**
     * The status bar height of the system theme; 0 when it has none.
     */
    public static int getStatusBarHeight() {
        Resources resources = Resources.getSystem();
        // getIdentifier gives 0 when the framework has no such dimension, hence the fallback to 0.
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }
}
