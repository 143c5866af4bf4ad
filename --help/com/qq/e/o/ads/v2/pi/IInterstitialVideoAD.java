package com.qq.e.o.ads.v2.pi;

/**
 * An interstitial video delegate as its placement drives it.
 */
public interface IInterstitialVideoAD {
    void loadAD();

    void preloadAD();

    void hasShown();

    int getExpireTimestamp();

    void showAD();

    void destroy();
}
