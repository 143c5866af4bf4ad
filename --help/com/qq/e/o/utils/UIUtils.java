package com.qq.e.o.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen measures of the ad SDK.
 */
public class UIUtils {
    public static float getScreenWidthDp(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels / dm.density;
    }
}
