// Stand-in for the GDT (YLH) ad SDK: an interstitial (or full-screen) ad; every load answers "no ad".
package com.qq.e.ads.interstitial2;

import android.app.Activity;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;

import java.util.Map;

public class UnifiedInterstitialAD {
    private final UnifiedInterstitialADListener listener;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        this.listener = listener;
    }

    public UnifiedInterstitialAD(Activity activity, String appId, String posId, UnifiedInterstitialADListener listener) {
        this(activity, posId, listener);
    }

    public void setVideoOption(VideoOption option) {
    }

    public void setMediaListener(UnifiedInterstitialMediaListener mediaListener) {
    }

    /**
     * Reports no ad before returning, where the real SDK calls back later; show and
     * showFullScreenAD then do nothing.
     */
    public void loadAD() {
        listener.onNoAD(new AdError(GDTAdSdk.NO_AD, "no ad"));
    }

    public void loadFullScreenAD() {
        loadAD();
    }

    /** Nothing loaded, so nothing shows. */
    public void show() {
    }

    public void close() {
    }

    public void showFullScreenAD(Activity activity) {
    }

    public int getECPM() {
        return 0;
    }

    public void sendWinNotification(Map<String, Object> info) {
    }

    public void sendLossNotification(Map<String, Object> info) {
    }

    public void destroy() {
    }
}
