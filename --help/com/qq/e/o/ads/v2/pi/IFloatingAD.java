package com.qq.e.o.ads.v2.pi;

/**
 * A floating ad delegate as its placement drives it.
 */
public interface IFloatingAD {
    void destroy();
}
