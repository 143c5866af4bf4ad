// Stand-in for the GDT (YLH) ad SDK: init records the app id; nothing else starts.
package com.qq.e.comm.managers;

import android.content.Context;

public class GDTAdSdk {
    /** The SDK's "no ad" error code, with which every load ends here. */
    public static final int NO_AD = 5004;
    private static String appId;

    public static void init(Context context, String id) {
        appId = id;
    }

    public static GDTAdManager getGDTAdManger() {
        return new GDTAdManager();
    }

    public static boolean isInitialized() {
        return appId != null;
    }
}
