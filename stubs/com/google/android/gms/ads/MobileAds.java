// Stand-in for Google Mobile Ads (AdMob): the SDK init; it has no mediation adapters, so the status map is empty.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {
    public static void initialize(Context context) {
    }

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        listener.onInitializationComplete(new InitializationStatus());
    }

    public static VersionInfo getVersion() {
        return new VersionInfo();
    }

    public static void setRequestConfiguration(RequestConfiguration configuration) {
    }
}
