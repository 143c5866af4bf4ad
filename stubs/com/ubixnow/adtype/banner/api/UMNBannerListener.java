// Stand-in for the UbixNow ad SDK: the banner ad callbacks.
package com.ubixnow.adtype.banner.api;

import com.ubixnow.core.api.UMNError;
import com.ubixnow.core.bean.UMNAdInfo;

public interface UMNBannerListener {
    void onAdLoadSuccess(UMNAdInfo info);

    void onError(UMNError error);

    void showError(UMNError error);

    void onAdClicked();

    default void onAdExposure() {
    }

    default void onAdDismiss() {
    }
}
