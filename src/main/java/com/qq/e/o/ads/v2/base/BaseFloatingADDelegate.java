/*
 * Holds the activity, ad info, order id and listener for a floating ad. The constructor only
 * checks the activity and adInfo; if either is missing, the listener gets onNoAD with code 200003.
 * Unlike the video delegates, this error sends no error report.
 */
package com.qq.e.o.ads.v2.base;

import android.app.Activity;

import com.qq.e.o.ads.v2.ads.floating.FloatingADListener;
import com.qq.e.o.ads.v2.error.AdError;
import com.qq.e.o.data.model.AdInfo;
import com.qq.e.o.utils.RunUtil;

public abstract class BaseFloatingADDelegate extends BaseADDelegate {

    public Activity mActivity;
    public AdInfo mAdInfo;
    public String mOrderId;
    public FloatingADListener mADListener;

    /**
     * Invalid input is reported through handleAdReqError instead of throwing.
     */
    public BaseFloatingADDelegate(Activity activity, AdInfo adInfo, String orderId, FloatingADListener listener) {
        mActivity = activity;
        mAdInfo = adInfo;
        mOrderId = orderId;
        mADListener = listener;

        if (adInfo == null || activity == null) {
            handleAdReqError();
        }
    }

    /**
     * Posting to the main thread delivers the callback on the UI thread even when the call comes
     * from the constructor. The runnable runs after the constructor has assigned every field.
     */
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
