// Stand-in for the JD (JADYun) ad SDK: the splash count-down callback.
package com.jd.ad.sdk.splash;

public interface JADSplashCountDownListener {
    void onCountdown(int time);
}
