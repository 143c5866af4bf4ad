// Stand-in for the QiMing ad SDK: a loaded interstitial (never handed out here).
package com.ja.adx.qiming.ad.bean;

import android.app.Activity;

public interface InterstitialAdInfo {
    void showInterstitial(Activity activity);

    int getBidPrice();

    void sendWinNotice(int price);

    void sendLossNotice(int price, int reason);

    void release();
}
