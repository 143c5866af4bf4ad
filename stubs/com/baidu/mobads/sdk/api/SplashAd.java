// Stand-in for the Baidu ad SDK: a splash ad; every load answers "no ad".
package com.baidu.mobads.sdk.api;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import java.util.LinkedHashMap;

/**
 * Keeps the last listener given, by constructor or setListener; load and loadBiddingAd call its
 * onAdFailed with "no ad" at once. isReady and hasSplashCardView are false, the bidding token
 * null, other calls empty.
 */
public class SplashAd {
    public interface SplashAdDownloadDialogListener {
        void adDownloadWindowShow();

        void adDownloadWindowClose();

        void onADPermissionShow();

        void onADPermissionClose();

        void onADPrivacyLpShow();

        void onADPrivacyLpClose();

        void onADFunctionLpShow();

        void onADFunctionLpClose();
    }

    public interface SplashCardAdListener {
        void onCardShow();

        void onCardClick();

        void onCardClose();
    }

    private SplashAdListener listener;

    public SplashAd(Context context, String adPlaceId, SplashInteractionListener listener) {
        this.listener = listener;
    }

    public SplashAd(Context context, String adPlaceId, RequestParameters parameters, SplashAdListener listener) {
        this.listener = listener;
    }

    public void setListener(SplashInteractionListener listener) {
        this.listener = listener;
    }

    public void setDownloadDialogListener(SplashAdDownloadDialogListener listener) {
    }

    public String getBiddingToken() {
        return null;
    }

    public void loadBiddingAd(String adm) {
        load();
    }

    public boolean hasSplashCardView() {
        return false;
    }

    public void showSplashCardView(Activity activity, SplashCardAdListener listener) {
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

    public void biddingSuccess(String ecpm) {
    }

    public void biddingFail(String reason, LinkedHashMap<String, Object> info) {
    }

    public void biddingFail(LinkedHashMap<String, Object> info, BiddingListener listener) {
    }

    public void destroy() {
    }
}
