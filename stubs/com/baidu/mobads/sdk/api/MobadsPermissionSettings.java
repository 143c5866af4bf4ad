// Stand-in for the Baidu ad SDK: its privacy switches.
package com.baidu.mobads.sdk.api;

/**
 * Only the personal-ads limit is kept, statically; every permission setter does nothing.
 */
public class MobadsPermissionSettings {
    private static boolean limitPersonalAds;

    public static void setPermissionReadDeviceID(boolean allow) {
    }

    public static void setPermissionLocation(boolean allow) {
    }

    public static void setPermissionStorage(boolean allow) {
    }

    public static void setPermissionAppList(boolean allow) {
    }

    public static void setPermissionOAID(boolean allow) {
    }

    public static void setPermissionDeviceInfo(boolean allow) {
    }

    public static void setPermissionRunningApp(boolean allow) {
    }

    public static void setPermissionAppUpdate(boolean allow) {
    }

    public static void setLimitPersonalAds(boolean limit) {
        limitPersonalAds = limit;
    }

    public static boolean getLimitPersonalAdsStatus() {
        return limitPersonalAds;
    }
}
