// Stand-in for the Ubix ad SDK: the splash ad callbacks.
package com.ubix.ssp.open.splash;

import com.ubix.ssp.open.AdError;

public interface UBiXSplashAdListener {
    void onAdLoadSucceed();

    void onAdLoadFailed(AdError error);

    void onAdExposed();

    void onAdExposeFailed(AdError error);

    void onAdSkipped();

    void onAdClicked();

    void onAdClosed();
}
