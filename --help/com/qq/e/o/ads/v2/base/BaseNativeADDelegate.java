package com.qq.e.o.ads.v2.base;

import android.app.Activity;
import android.view.ViewGroup;

import com.qq.e.o.ads.v2.ads.nativ.NativeADListener;
import com.qq.e.o.ads.v2.error.AdError;
import com.qq.e.o.ads.v2.pi.INativeAD;
import com.qq.e.o.data.model.AdInfo;
import com.qq.e.o.utils.RunUtil;

/**
 * A native ad network's delegate: its ad info, place in the group, activity, container and listener.
 */
public abstract class BaseNativeADDelegate extends BaseADDelegate implements INativeAD {

    public Activity mActivity;
    public AdInfo mAdInfo;
    public int mAdIndex;
    public ViewGroup mAdContainer;
    public NativeADListener mADListener;

    public BaseNativeADDelegate(AdInfo adInfo, int adIndex, Activity activity, ViewGroup adContainer, NativeADListener listener) {
        mAdInfo = adInfo;
        mAdIndex = adIndex;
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
                    mADListener.onFailed(mAdIndex, new AdError(200003, "get ad info error."));
                }
            }
        });
    }
}
