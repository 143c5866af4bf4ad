package com.qq.e.o.ads.v2.ads.interstitial;

import com.qq.e.o.ads.v2.error.AdError;

/**
 * Told how an interstitial placement's ads load and show; adIndex is the ad's place in its group.
 */
public interface InterstitialADListener {
    void onSuccess(int adIndex);

    void onFailed(int adIndex, AdError adError);

    void onADReceive();

    void onADExposure();

    void onADClicked();

    void onADClosed();
}
