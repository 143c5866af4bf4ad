package com.qq.e.o.ads.v2.base;

import android.app.Activity;
import android.view.ViewGroup;

import com.qq.e.o.ads.v2.ads.splash.SplashADListener;
import com.qq.e.o.ads.v2.error.AdError;
import com.qq.e.o.ads.v2.pi.ISplashAD;
import com.qq.e.o.data.model.AdInfo;
import com.qq.e.o.utils.RunUtil;

/**
 * A splash network's delegate: its ad info, activity, container and listener.
 */
public abstract class BaseSplashADDelegate extends BaseADDelegate implements ISplashAD {

    public Activity mActivity;
    public AdInfo mAdInfo;
    public ViewGroup mAdContainer;
    public SplashADListener mADListener;

    public BaseSplashADDelegate(AdInfo adInfo, Activity activity, ViewGroup adContainer, SplashADListener listener) {
        mAdInfo = adInfo;
        mActivity = activity;
        mADListener = listener;
        mAdContainer = adContainer;
    }

    /** The ad info could not be used: the placement is told on the main thread. */
    public void handleAdReqError() {
        RunUtil.get().mainThread().execute(new Runnable() {
            @Override
            public void run() {
                if (mADListener != null) {
                    mADListener.onNoAD(new AdError(200003, "get ad info error."));
                }
            }
        });
    }
}
