package com.qq.e.o.ads.v2.manager;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;

/**
 * Initialises the TT (Pangle) SDK for an app id once, and hands out its ad manager.
 */
public class TTAdManagerHolder {
    private static String initAppId;

    public static synchronized TTAdManager getInstance(Context context, String appId, String appName) {
        if (initAppId == null || !initAppId.equals(appId)) {
            TTAdSdk.init(context.getApplicationContext(), new TTAdConfig.Builder().appId(appId).appName(appName).build());
            initAppId = appId;
        }
        return TTAdSdk.getAdManager();
    }
}
