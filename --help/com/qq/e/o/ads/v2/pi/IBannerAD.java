package com.qq.e.o.ads.v2.pi;

/**
 * A banner delegate as its placement drives it.
 */
public interface IBannerAD {
    void loadAD();

    void showAD();

    void destroy();
}
