package com.ixsatix.foundations.sdk.core;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Asks the package manager about other apps.
 */
public final class PackageUtils {

    private PackageUtils() {
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
