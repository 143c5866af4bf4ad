// Stand-in for the Mintegral ad SDK: the interstitial video loader; every load answers "no ad".
package com.mintegral.msdk.interstitialvideo.out;

import android.content.Context;

public class MTGInterstitialVideoHandler {
    private InterstitialVideoListener listener;

    public MTGInterstitialVideoHandler(Context context, String unitId) {
    }

    public void setInterstitialVideoListener(InterstitialVideoListener listener) {
        this.listener = listener;
    }

    public void load() {
        if (listener != null) {
            listener.onVideoLoadFail("no ad");
        }
    }

    public boolean isReady() {
        return false;
    }

    public void show() {
    }
}
