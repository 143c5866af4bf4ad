package com.qq.e.o.ads.v2.pi;

/**
 * A rewarded video delegate as its placement drives it.
 */
public interface IRewardVideoAD {
    void loadAD();

    void preloadAD();

    void hasShown();

    int getExpireTimestamp();

    void showAD();

    void destroy();
}
