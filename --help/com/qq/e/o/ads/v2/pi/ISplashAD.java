package com.qq.e.o.ads.v2.pi;

/**
 * A splash delegate as its placement drives it.
 */
public interface ISplashAD {
    void destroy();
}
