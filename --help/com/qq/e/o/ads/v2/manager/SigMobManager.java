package com.qq.e.o.ads.v2.manager;

import android.app.Activity;

import com.qq.e.o.utils.ILog;

/**
 * Starts the Sigmob network once per app id and key.
 */
public class SigMobManager {
    private static final SigMobManager INSTANCE = new SigMobManager();
    private String initAppId;

    public static SigMobManager getInstance() {
        return INSTANCE;
    }

    public synchronized void initSDK(Activity activity, String appId, String appKey) {
        if (appId != null && !appId.equals(initAppId)) {
            initAppId = appId;
            ILog.i("Sigmob init appId=" + appId);
        }
    }
}
