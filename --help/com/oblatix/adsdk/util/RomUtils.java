package com.oblatix.adsdk.util;

import android.os.Build;

/**
 * Which maker's system the device runs.
 */
public class RomUtils {

    public static boolean isHuaweiRom() {
        return "huawei".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isHonorRom() {
        return "honor".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static String getRomVersion() {
        return Build.DISPLAY;
    }
}
