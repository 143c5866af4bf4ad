// Stand-in for the GDT (YLH) ad SDK: the interstitial's load and show listener.
package com.qq.e.ads.interstitial2;

import com.qq.e.comm.util.AdError;

public interface UnifiedInterstitialADListener {
    void onADReceive();

    default void onVideoCached() {
    }

    void onNoAD(AdError error);

    void onADOpened();

    void onADExposure();

    void onADClicked();

    void onADLeftApplication();

    void onADClosed();

    default void onRenderSuccess() {
    }

    default void onRenderFail() {
    }
}
