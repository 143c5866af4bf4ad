/*
 * Holds the activity, ad info, ad index, order id and listener for an interstitial video ad. The
 * constructor checks the activity and order id but not adInfo, and routes a failure through
 * handleAdReqError. That method logs code 200003 where it can and calls onFailed with the ad
 * index.
 */
package com.qq.e.o.ads.v2.base;

import android.app.Activity;
import android.text.TextUtils;

import com.qq.e.o.ads.v2.ads.video.InterstitialVideoADListener;
import com.qq.e.o.ads.v2.error.AdError;
import com.qq.e.o.data.model.AdInfo;
import com.qq.e.o.utils.RunUtil;

public abstract class BaseInterstitialVideoADDelegate extends BaseADDelegate {

    public Activity mActivity;
    public AdInfo mAdInfo;
    public int mAdIndex;
    public String mOrderId;
    public InterstitialVideoADListener mADListener;


    public BaseInterstitialVideoADDelegate(Activity activity, AdInfo adInfo, int adIndex, String orderId, InterstitialVideoADListener listener) {
        mActivity = activity;
        mAdInfo = adInfo;
        mAdIndex = adIndex;
        mOrderId = orderId;
        mADListener = listener;

        if (activity == null || TextUtils.isEmpty(orderId)) {
            handleAdReqError();
        }
    }

    /**
     * A null mAdInfo only skips the report below; the listener is still notified. The runnable
     * runs later on the main thread, so it reads the field values at that time.
     */
    public void handleAdReqError() {
        RunUtil.get().mainThread().execute(new Runnable() {
            @Override
            public void run() {
                // Logs error "200003" with position type 7 when activity and adInfo are present, then
                // passes the same code and mAdIndex to the listener.
                if (mActivity != null && mAdInfo != null) {
                    adError(mActivity.getApplicationContext(), mAdInfo.getSdt(), 7, mOrderId, "200003");
                }
                if (mADListener != null) {
                    mADListener.onFailed(mAdIndex, new AdError(200003, "get ad info error."));
                }
            }
        });
    }
}
