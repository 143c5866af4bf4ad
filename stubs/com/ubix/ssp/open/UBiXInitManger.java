// Stand-in for the Ubix ad SDK: the SDK launch; it starts with any app id.
package com.ubix.ssp.open;

import android.content.Context;

public class UBiXInitManger {
    private static final UBiXInitManger INSTANCE = new UBiXInitManger();
    private String appId;

    public static UBiXInitManger getInstance(Context context) {
        return INSTANCE;
    }

    public void launchSDK(String appId, UBiXAdSetting setting) {
        this.appId = appId;
    }

    public void setDebugLog(boolean debug) {
    }

    public String getSdkVersion() {
        return "stand-in";
    }
}
