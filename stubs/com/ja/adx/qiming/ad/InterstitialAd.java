// Stand-in for the QiMing ad SDK: the interstitial loader; every load answers "no ad".
package com.ja.adx.qiming.ad;

import android.content.Context;

import com.ja.adx.qiming.ad.error.Error;
import com.ja.adx.qiming.ad.listener.InterstitialAdListener;

public class InterstitialAd {
    private InterstitialAdListener listener;

    public InterstitialAd(Context context) {
    }

    public void setListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(String adPosId) {
        if (listener != null) {
            listener.onAdFailed(new Error(-1, "no ad"));
        }
    }
}
