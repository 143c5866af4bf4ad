// Stand-in for the Kuaishou ad SDK: init and start succeed; its load manager answers every load with "no ad".
package com.kwad.sdk.api;

import android.content.Context;

public class KsAdSDK {
    private static SdkConfig config;
    private static boolean started;

    public static String getSDKVersion() {
        return "stand-in";
    }

    public static void init(Context context, SdkConfig sdkConfig) {
        config = sdkConfig;
        if (sdkConfig.initCallback != null) {
            sdkConfig.initCallback.onSuccess();
        }
    }

    public static void start() {
        if (config == null) {
            return;
        }
        started = true;
        if (config.startCallback != null) {
            config.startCallback.onSuccess();
        }
    }

    public static boolean haseInit() {
        return started;
    }

    public static void setPersonalRecommend(boolean enable) {
    }

    public static KsLoadManager getLoadManager() {
        return new KsLoadManager();
    }
}
