// Stand-in for the Ubix ad SDK: the banner ad callbacks.
package com.ubix.ssp.open.banner;

import com.ubix.ssp.open.AdError;

public interface UBiXBannerAdListener {
    void onAdLoadSucceed();

    void onAdLoadFailed(AdError error);

    void onAdExposed();

    void onAdClicked();

    void onAdClosed();
}
