// Stand-in for the UbixNow ad SDK: the SDK init; it starts with any app id.
package com.ubixnow.core.api;

import android.content.Context;

public class UMNAdManager {
    private static final UMNAdManager INSTANCE = new UMNAdManager();

    /** Whether init ran. */
    public static boolean isInit;

    public static UMNAdManager getInstance() {
        return INSTANCE;
    }

    public static String getSdkVersion() {
        return "stand-in";
    }

    public void init(Context context, UMNAdConfig config) {
        isInit = true;
    }
}
