package com.ixsatix.foundations.sdk.core;

import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

/**
 * @Description 权限相关
 */
public class PermissionUtils {

    /**
     * 判断消息通知权限是否开启
     *
     * @param context context
     * @return 是否开启
     */
    public static boolean areNotificationsEnabled(Context context) {
        // Goes through the compat wrapper, so callers need no API-level check of their own.
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

}
