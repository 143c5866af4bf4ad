// Stand-in for the Ubix ad SDK: a splash ad; it has no bidding token and every load answers "no ad".
package com.ubix.ssp.open.splash;

import android.content.Context;
import android.view.ViewGroup;

import com.ubix.ssp.open.AdError;

public class UBiXSplashManager {
    private UBiXSplashAdListener listener;

    public void loadSplashAd(Context context, String adId, UBiXSplashAdListener listener) {
        this.listener = listener;
    }

    public String getBiddingToken() {
        return null;
    }

    public void loadBiddingAd(String adm) {
        if (listener != null) {
            listener.onAdLoadFailed(AdError.noAd());
        }
    }

    public boolean isValid() {
        return false;
    }

    public void showAd(ViewGroup container) {
        if (listener != null) {
            listener.onAdExposeFailed(AdError.noAd());
        }
    }

    public void destroy() {
        listener = null;
    }
}
