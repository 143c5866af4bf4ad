// Stand-in for the Baidu ad SDK: the splash ad's load callbacks.
package com.baidu.mobads.sdk.api;

public interface SplashAdListener {
    void onADLoaded();

    void onAdFailed(String reason);
}
