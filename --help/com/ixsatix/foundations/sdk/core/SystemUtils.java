package com.ixsatix.foundations.sdk.core;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;

public abstract class SystemUtils {

    /**
     * 判断系统是否是鸿蒙操作系统
     * @return true：是鸿蒙操作系统 false：不是鸿蒙操作系统
     */
    public static Boolean isHarmonyOs() {
        try {
            // Reflection is used because this class exists only on some builds; a missing class or
            // method, or any other failure, gives false.
            Class buildExClass = Class.forName("com.huawei.system.BuildEx");
            Object osBrand = buildExClass.getMethod("getOsBrand").invoke(buildExClass);
            return "harmony".equals(osBrand);
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isHarmonyDevice(Context context) {
        // Both checks must pass, and the OS check only runs when the device check succeeds.
        return BrandUtils.isHuawei() && isHarmonyOs();
    }

    public static boolean isLandscape(Activity activity){
        if (null == activity) return false;
        return activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }
}
