package com.qq.e.o.ads.v2.base;

import android.app.Activity;

import com.qq.e.o.ads.v2.ads.interstitial.InterstitialADListener;
import com.qq.e.o.ads.v2.error.AdError;
import com.qq.e.o.ads.v2.pi.IInterstitialAD;
import com.qq.e.o.data.model.AdInfo;
import com.qq.e.o.utils.RunUtil;

/**
 * An interstitial network's delegate: its ad info, place in the group, activity and listener.
 */
public abstract class BaseInterstitialADDelegate extends BaseADDelegate implements IInterstitialAD {

    public Activity mActivity;
    public AdInfo mAdInfo;
    public int mAdIndex;
    public InterstitialADListener mADListener;

    public BaseInterstitialADDelegate(AdInfo adInfo, int adIndex, Activity activity, InterstitialADListener listener) {
        mAdInfo = adInfo;
        mAdIndex = adIndex;
        mActivity = activity;
        mADListener = listener;

    }

    /** The ad info could not be used: the placement is told on the main thread. */
    public void handleAdReqError() {
        RunUtil.get().mainThread().execute(new Runnable() {
            @Override
            public void run() {
                if (mADListener != null) {
                    mADListener.onFailed(mAdIndex, new AdError(200003, "get ad info error."));
                }
            }
        });
    }
}
