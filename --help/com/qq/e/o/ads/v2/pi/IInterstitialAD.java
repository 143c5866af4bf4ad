package com.qq.e.o.ads.v2.pi;

/**
 * An interstitial delegate as its placement drives it.
 */
public interface IInterstitialAD {
    void showAD();

    void closeAD();

    void destroy();
}
