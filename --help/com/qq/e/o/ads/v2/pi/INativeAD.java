package com.qq.e.o.ads.v2.pi;

/**
 * A native ad delegate as its placement drives it.
 */
public interface INativeAD {
    void loadAD();

    void preloadAD();

    void showAD();

    void destroy();
}
