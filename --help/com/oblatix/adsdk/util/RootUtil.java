package com.oblatix.adsdk.util;

import java.io.File;

/**
 * Whether the device has an su binary.
 */
public class RootUtil {

    public static boolean isDeviceRooted() {
        for (String dir : new String[]{"/system/bin/", "/system/xbin/", "/sbin/", "/vendor/bin/"}) {
            if (new File(dir + "su").exists()) {
                return true;
            }
        }
        return false;
    }
}
