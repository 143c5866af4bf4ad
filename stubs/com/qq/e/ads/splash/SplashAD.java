// Stand-in for the GDT (YLH) ad SDK: a splash ad; every fetch answers "no ad".
package com.qq.e.ads.splash;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;

import java.util.HashMap;
import java.util.Map;

public class SplashAD {
    private final SplashADListener listener;

    public SplashAD(Activity activity, View skipView, String appId, String posId, SplashADListener listener, int fetchDelay) {
        this.listener = listener;
    }

    public SplashAD(Context context, String posId, SplashADListener listener) {
        this.listener = listener;
    }

    public SplashAD(Context context, String posId, SplashADListener listener, int fetchDelay, String token) {
        this.listener = listener;
    }

    /**
     * Reports no ad before returning, where the real SDK answers later.
     */
    public void fetchAdOnly() {
        listener.onNoAD(new AdError(GDTAdSdk.NO_AD, "no ad"));
    }

    public boolean isValid() {
        return false;
    }

    public void showAd(ViewGroup container) {
    }

    public Map<String, Object> getExtraInfo() {
        return new HashMap<>();
    }

    public String getECPMLevel() {
        return "";
    }

    public double getECPM() {
        return -1;
    }

    public void sendWinNotification(Map<String, Object> info) {
    }

    public void sendLossNotification(Map<String, Object> info) {
    }

    /**
     * Neither fetches nor shows anything, so the container stays untouched.
     */
    public void fetchAndShowIn(ViewGroup container) {
        listener.onNoAD(new AdError(GDTAdSdk.NO_AD, "no ad"));
    }
}
