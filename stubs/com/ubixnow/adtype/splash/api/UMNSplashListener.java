// Stand-in for the UbixNow ad SDK: the splash ad callbacks.
package com.ubixnow.adtype.splash.api;

import com.ubixnow.core.api.UMNError;

public interface UMNSplashListener {
    void onAdLoadSuccess(UMNSplashInfo info);

    void onError(UMNError error);

    void showError(UMNError error);

    void onAdClicked();

    default void onAdExposure() {
    }

    default void onAdDismiss(boolean isSkip) {
    }
}
