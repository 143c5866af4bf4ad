package com.ixsatix.foundations.sdk.core;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.ixsatix.foundations.framework.application.IxsatixApplication;

/**
 * Converts between dp and px and reads the screen and status bar sizes of a context's display.
 */
public final class DisplayUtils {

    private DisplayUtils() {
    }

    private static DisplayMetrics metrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    /** dp to px, rounded to the nearest pixel. */
    public static int dpToPx(Context context, float dp) {
        return Math.round(dpToPxFloat(context, dp));
    }

    public static int dpToPx(Context context, int dp) {
        return dpToPx(context, (float) dp);
    }

    public static float dpToPxFloat(Context context, float dp) {
        return dp * metrics(context).density;
    }

    /** px to dp, rounded to the nearest dp. */
    public static int pxToDp(Context context, float px) {
        return Math.round(px / metrics(context).density);
    }

    public static int pxToDp(Context context, int px) {
        return pxToDp(context, (float) px);
    }

    public static int dp2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int px2dp(Context context, float px) {
        return pxToDp(context, px);
    }

    public static int getScreenWidth(Context context) {
        return metrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return metrics(context).heightPixels;
    }

    public static int getScreenWidthPx(Context context) {
        return getScreenWidth(context);
    }

    public static int getScreenHeightPx(Context context) {
        return getScreenHeight(context);
    }

    /** The status bar height that the system theme gives, 0 when it gives none. */
    public static int getStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    public static int getStatusBarHeight() {
        return getStatusBarHeight(IxsatixApplication.getContext());
    }
}
