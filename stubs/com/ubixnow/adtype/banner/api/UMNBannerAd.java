// Stand-in for the UbixNow ad SDK: a banner ad, requested when it is made; the request answers "no ad".
package com.ubixnow.adtype.banner.api;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ubixnow.core.api.UMNError;

public class UMNBannerAd {
    private UMNBannerListener listener;

    public UMNBannerAd(Context context, UMNBannerParams params, UMNBannerListener listener) {
        this.listener = listener;
        listener.onError(UMNError.noAd());
    }

    public View getBannerView() {
        return null;
    }

    public void show(ViewGroup container) {
        if (listener != null) {
            listener.showError(UMNError.noAd());
        }
    }

    public void destroy() {
        listener = null;
    }
}
