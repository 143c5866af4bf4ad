// Stand-in for the Ubix ad SDK: a banner ad; every load answers "no ad".
package com.ubix.ssp.open.banner;

import android.content.Context;
import android.view.View;

import com.ubix.ssp.open.AdError;
import com.ubix.ssp.open.AdSize;

public class UBiXBannerManager {
    private UBiXBannerAdListener listener;

    public void loadBannerAd(Context context, String adId, AdSize size, UBiXBannerAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        if (listener != null) {
            listener.onAdLoadFailed(AdError.noAd());
        }
    }

    public View getBannerView() {
        return null;
    }

    public void destroy() {
        listener = null;
    }
}
