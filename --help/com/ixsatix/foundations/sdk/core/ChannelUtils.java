package com.ixsatix.foundations.sdk.core;

import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 渠道
 */
public abstract class ChannelUtils {

    /**
     * 获取Huawei应用市场的渠道号
     * @return 渠道号，获取失败时返回空字符串
     */
    public static String getHuaweiChannel() {
        // Empty when the property is unset or cannot be read.
        return getSystemProperty("ro.channel.com.hlg.daydaytobusiness");
    }

    public static String getSystemProperty(String propName) {
        String line = "";
        try {
            // SystemProperties is not part of the public SDK, so it is reached by reflection.
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method method = clazz.getDeclaredMethod("get", String.class);
            // get(String) is static, so the receiver passed to invoke is ignored.
            line = (String) method.invoke(clazz, propName);
        } catch (ClassNotFoundException e) {
            Log.e("", "get huawei channel meets ClassNotFoundException" + e.getMessage());
        } catch (NoSuchMethodException e) {
            Log.e("", "get huawei channel meets NoSuchMethodException" + e.getMessage());
        } catch (IllegalAccessException e) {
            Log.e("", "get huawei channel meets IllegalAccessException" + e.getMessage());
        } catch (InvocationTargetException e) {
            Log.e("", "get huawei channel meets InvocationTargetException" + e.getMessage());
        } catch (Exception e) {
            Log.e("", "get huawei channel meets Exception" + e.getMessage());
        }
        // Every failure leaves the initial empty string, so callers never get null from a failed
        // reflective lookup.
        return line;
    }
}
