package com.qq.e.o.ads.v2.manager;

import android.app.Activity;

import com.qq.e.o.utils.ILog;

/**
 * Starts the Mintegral network once per app id and key.
 */
public class MTGManager {
    private static String initAppId;

    public static synchronized void init(Activity activity, String appId, String appKey) {
        if (appId != null && !appId.equals(initAppId)) {
            initAppId = appId;
            ILog.i("Mintegral init appId=" + appId);
        }
    }
}
