package com.qq.e.o.ads.v2.ads.floating;

import com.qq.e.o.ads.v2.error.AdError;

/**
 * Told how a floating ad loads and shows.
 */
public interface FloatingADListener {
    void onNoAD(AdError adError);
}
