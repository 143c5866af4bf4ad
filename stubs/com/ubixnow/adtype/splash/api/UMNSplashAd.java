// Stand-in for the UbixNow ad SDK: a splash ad; every load answers "no ad".
package com.ubixnow.adtype.splash.api;

import android.content.Context;
import android.view.ViewGroup;

import com.ubixnow.core.api.UMNError;

/**
 * Every load reports no ad, isValid stays false, and show only reports a show error.
 */
public class UMNSplashAd {
    private UMNSplashListener listener;

    public UMNSplashAd(Context context, UMNSplashParams params, UMNSplashListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        if (listener != null) {
            listener.onError(UMNError.noAd());
        }
    }

    public boolean isValid() {
        return false;
    }

    public void show(ViewGroup container) {
        if (listener != null) {
            listener.showError(UMNError.noAd());
        }
    }

    public void destroy() {
        listener = null;
    }
}
