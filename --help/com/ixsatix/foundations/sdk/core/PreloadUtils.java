package com.ixsatix.foundations.sdk.core;

import android.text.TextUtils;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class PreloadUtils {
    /**
     * 是否是华为渠道预装
     * @return true： 华为渠道
     */
    public static boolean isHuaweiPreloadChannel() {
        // getHuaweiChannel returns an empty string on any failure, so a failed lookup reads as
        // false.
        String huaweiChannel = getHuaweiChannel();
        return !TextUtils.isEmpty(huaweiChannel);
    }

    public static void reportChannelIxsatixApp() {
        String huaweiChannel = getHuaweiChannel("ro.channel.com.hlg.daydaytobusiness");
        if (!TextUtils.isEmpty(huaweiChannel)) {

        }
    }



    /**
     * 获取渠道标记
     */
    public static String getHuaweiChannel() {
        return getHuaweiChannel("ro.channel.com.hlg.daydaytobusiness");
    }


    /**
     * 獲取華爲預装标记
     *
     * @param property 系统属性名
     */
    public static String getHuaweiChannel(String property) {
        // Stays empty unless the lookup succeeds, so every catch branch below returns "".
        String ret = "";
        try {
            // SystemProperties is a hidden platform class, so it is reached by reflection.
            Class SystemProperties = Class.forName("android.os.SystemProperties");
            Method get = SystemProperties.getDeclaredMethod("get",
                    new Class[]{String.class});
            // get is static, so the receiver argument is ignored.
            ret = (String) get.invoke(SystemProperties, property);
        } catch (ClassNotFoundException e) {
            Log.e("", "get huawei channel meets ClassNotFoundException" + e.getMessage());
        } catch (NoSuchMethodException e) {
            Log.e("", "get huawei channel meets NoSuchMethodException" + e.getMessage());
        } catch (IllegalAccessException e) {
            Log.e("", "get huawei channel meets IllegalAccessException" + e.getMessage());
        } catch (InvocationTargetException e) {
            Log.e("", "get huawei channel meets InvocationTargetException" + e.getMessage());
        } catch (Exception e) {
            // This catch-all means no exception from the lookup reaches the caller.
            Log.e("", "get huawei channel meets Exception" + e.getMessage());
        }

        Log.i("", "get huawei channel is: " + ret);
        return ret;
    }
}
