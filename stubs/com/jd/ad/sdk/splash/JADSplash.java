// Stand-in for the JD (JADYun) ad SDK: a splash ad; every load answers "no ad".
package com.jd.ad.sdk.splash;

import android.content.Context;

import com.jd.ad.sdk.dl.model.JADSlot;

public class JADSplash {
    /** The code this stand-in reports: no ad to serve. */
    public static final int NO_AD = 40001;

    public JADSplash(Context context, JADSlot slot) {
    }

    public void setCountDownListener(JADSplashCountDownListener listener) {
    }

    public void loadAd(JADSplashListener listener) {
        listener.onLoadFailure(NO_AD, "no ad");
    }

    public JADExtra getJadExtra() {
        return null;
    }

    public void destroy() {
    }
}
