/*
 * Same pattern as the interstitial delegate, for reward video ads. Errors are reported with
 * position type 5, and the listener gets onFailed with the ad index and code 200003.
 */
package com.qq.e.o.ads.v2.base;

import android.app.Activity;

import com.qq.e.o.ads.v2.ads.video.RewardVideoADListener;
import com.qq.e.o.ads.v2.error.AdError;
import com.qq.e.o.data.model.AdInfo;
import com.qq.e.o.utils.RunUtil;

public abstract class BaseRewardVideoADDelegate extends BaseADDelegate {

    public Activity mActivity;
    public AdInfo mAdInfo;
    public int mAdIndex;
    public String mOrderId;
    public RewardVideoADListener mADListener;


    public BaseRewardVideoADDelegate(Activity activity, AdInfo adInfo, int adIndex, String orderId, RewardVideoADListener listener) {
        // Requires both adInfo and an activity. On failure the listener is told of the error.
        mActivity = activity;
        mAdInfo = adInfo;
        mAdIndex = adIndex;
        mOrderId = orderId;
        mADListener = listener;

        if (adInfo == null || activity == null) {
            handleAdReqError();
        }
    }

    /**
     * A failure raised by the constructor always has a null activity or adInfo, so the report is
     * skipped then. The report is sent only when this is called later with both fields set.
     */
    public void handleAdReqError() {
        RunUtil.get().mainThread().execute(new Runnable() {
            @Override
            public void run() {
                if (mActivity != null && mAdInfo != null) {
                    adError(mActivity.getApplicationContext(), mAdInfo.getSdt(), 5, mOrderId, "200003");
                }
                if (mADListener != null) {
                    mADListener.onFailed(mAdIndex, new AdError(200003, "get ad info error."));
                }
            }
        });
    }
}
