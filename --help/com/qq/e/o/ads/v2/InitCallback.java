package com.qq.e.o.ads.v2;

/**
 * Told once the ad SDK's init has the server's configuration.
 */
public interface InitCallback {
    void initComplete();
}
