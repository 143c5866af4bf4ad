// Stand-in for the Pangle (CSJ) ad SDK: a loaded splash ad (never handed out here).
package com.bytedance.sdk.openadsdk;

import android.view.ViewGroup;

import java.util.Map;

public interface CSJSplashAd {
    interface SplashAdListener {
        void onSplashAdShow(CSJSplashAd ad);

        void onSplashAdClick(CSJSplashAd ad);

        void onSplashAdClose(CSJSplashAd ad, int closeType);
    }

    void setSplashAdListener(SplashAdListener listener);

    void showSplashView(ViewGroup container);

    Map<String, Object> getMediaExtraInfo();

    int getInteractionType();

    void setDownloadListener(TTAppDownloadListener listener);
}
