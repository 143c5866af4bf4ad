// Stand-in for the Baidu ad SDK: a splash ad; every load answers "no ad".
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.view.ViewGroup;

import java.util.LinkedHashMap;

public class SplashAd {
    private final SplashInteractionListener listener;

    public SplashAd(Context context, String adPlaceId, SplashInteractionListener listener) {
        this.listener = listener;
    }

    public void load() {
        listener.onAdFailed("no ad");
    }

    public boolean isReady() {
        return false;
    }

    public void show(ViewGroup container) {
    }

    public String getECPMLevel() {
        return "";
    }

    public void biddingSuccess(LinkedHashMap<String, Object> info, BiddingListener listener) {
    }

    public void biddingFail(LinkedHashMap<String, Object> info, BiddingListener listener) {
    }

    public void destroy() {
    }
}
