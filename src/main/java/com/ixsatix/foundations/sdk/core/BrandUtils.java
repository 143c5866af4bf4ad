package com.ixsatix.foundations.sdk.core;

import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;

import com.huaban.android.manager.PrivacyPolicyHelper;
import com.ixsatix.foundations.framework.application.IxsatixApplication;
import com.ixsatix.shadowinterface.manager.ShadowManager;

/**
 * The device's brand, kind (phone or pad), id, and whether the app is the overseas edition.
 */
public final class BrandUtils {

    private BrandUtils() {
    }

    public static String getBrand(Context context) {
        return Build.BRAND;
    }

    public static boolean isHuawei() {
        return "huawei".equalsIgnoreCase(Build.BRAND) || "honor".equalsIgnoreCase(Build.BRAND);
    }

    /** The app's own device id (see DeviceIdGenerator). */
    public static String getDeviceId(Context context) {
        return DeviceIdGenerator.INSTANCE.getDeviceId(context);
    }

    /** A screen at least 600dp wide on its shorter side. */
    public static boolean isPad(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    /** A screen that the system classes as large or extra large. */
    public static boolean isGeneralPad(Context context) {
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /** The user has agreed to the privacy policy (the consent dialog at the first start). */
    public static boolean hasAgreedPrivacy() {
        return PrivacyPolicyHelper.INSTANCE.isAgreed(IxsatixApplication.getContext());
    }

    /** The app runs as its international edition. */
    public static boolean isOverseas() {
        return ShadowManager.getContainerBridge().isI18n();
    }

    /** A device that the system marks as low on memory. */
    public static boolean isRestrictedDevice(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        return manager != null && manager.isLowRamDevice();
    }
}
