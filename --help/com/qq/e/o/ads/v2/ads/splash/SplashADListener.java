package com.qq.e.o.ads.v2.ads.splash;

import com.qq.e.o.ads.v2.error.AdError;

/**
 * Told how a splash ad loads and shows.
 */
public interface SplashADListener {
    void onADLoaded();

    void onADPresent();

    void onADClicked();

    void onADSkip();

    void onADTimeOver();

    void onNoAD(AdError adError);
}
