package com.qq.e.o.ads.v2.manager;

import android.app.Activity;

import com.qq.e.o.utils.ILog;

/**
 * Starts the OneWay network once per app id; its ad kinds load once started.
 */
public class OneWayManager {
    private static String initAppId;

    public static synchronized void init(Activity activity, String appId) {
        if (appId != null && !appId.equals(initAppId)) {
            initAppId = appId;
            ILog.i("OneWay init appId=" + appId);
        }
    }
}
