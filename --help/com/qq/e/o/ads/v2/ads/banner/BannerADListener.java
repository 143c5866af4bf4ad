package com.qq.e.o.ads.v2.ads.banner;

import com.qq.e.o.ads.v2.error.AdError;

/**
 * Told how a banner loads and shows.
 */
public interface BannerADListener {
    void onSuccess(int adIndex);

    void onFailed(int adIndex, AdError adError);

    void onADPresent();

    void onADClicked();

    void onADClose();
}
