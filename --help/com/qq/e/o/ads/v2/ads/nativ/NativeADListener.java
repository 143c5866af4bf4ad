package com.qq.e.o.ads.v2.ads.nativ;

import com.qq.e.o.ads.v2.error.AdError;

/**
 * Told how a native placement's ads load and show; adIndex is the ad's place in its group.
 */
public interface NativeADListener {
    void onSuccess(int adIndex);

    void onFailed(int adIndex, AdError adError);

    void onPreload();

    void onADPresent();

    void onADClicked();

    void onADClose();
}
