package com.ixsatix.foundations.sdk.core;

import android.content.Context;

/**
 * Screen sizes under the name the older screens use; the measuring is DisplayUtils'.
 */
public class DisplayUtil {

    public static int getScreenWidth(Context context) {
        return DisplayUtils.getScreenWidth(context);
    }

    public static int getScreenHeight(Context context) {
        return DisplayUtils.getScreenHeight(context);
    }
}
