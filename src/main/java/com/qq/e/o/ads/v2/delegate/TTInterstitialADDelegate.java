/*
 * Loads and shows an interstitial express ad through the TT ad SDK. The constructor checks the
 * AdInfo on the caller's thread through handleAdInfo and requestAd, creates a TTAdNative and
 * requests one 300 by 300 express ad, with this object as the load listener. onNativeExpressAdLoad
 * keeps the first ad, attaches interaction callbacks and starts rendering it. A successful render
 * reports onSuccess, after which the caller can call showAD. Load errors, render failures and
 * empty results reach the listener as failures or request errors, and shows and clicks are
 * reported through adShow and adClick using the stored orderId.
 */
package com.qq.e.o.ads.v2.delegate;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.qq.e.o.ads.v2.ads.interstitial.InterstitialADListener;
import com.qq.e.o.ads.v2.base.BaseInterstitialADDelegate;
import com.qq.e.o.ads.v2.error.AdError;
import com.qq.e.o.ads.v2.manager.TTAdManagerHolder;
import com.qq.e.o.ads.v2.pi.IInterstitialAD;
import com.qq.e.o.data.model.AdInfo;
import com.qq.e.o.utils.ILog;
import com.qq.e.o.utils.TInfoUtil;

import java.util.List;

public class TTInterstitialADDelegate extends BaseInterstitialADDelegate implements TTAdNative.NativeExpressAdListener, IInterstitialAD {
    private TTAdNative adNative;
    /**
     * Set only in onNativeExpressAdLoad, and showAD uses it directly, so showAD must follow a
     * successful load.
     */
    private TTNativeExpressAd expressAd;
    /**
     * Stored in requestAd before the id checks, so adReq, adShow, adClick and adError all report
     * the same id.
     */
    private String orderId;

    public TTInterstitialADDelegate(final AdInfo adInfo, final int adType, int mAdIndex, String orderId, Activity mActivity,
                                    InterstitialADListener mADListener) {
        super(adInfo, mAdIndex, mActivity, mADListener);
        // Runs on the caller's thread, so any failed check reports a request error before the
        // constructor returns.
        handleAdInfo(adInfo, adType, orderId);
    }

    private void requestAd(AdInfo adInfo, int adType, String orderId) {
        // Only adType 2 is accepted, and any other type ends the request here.
        if (adType != 2) {
            handleAdReqError();
            return;
        }

        this.orderId = orderId;
        String aid = adInfo.getAi();
        String adpi = adInfo.getAdpi();
        if (TextUtils.isEmpty(aid) || TextUtils.isEmpty(adpi)) {
            handleAdReqError();
            return;
        }

        String aName = TInfoUtil.getAPPRealName(this.mActivity.getApplicationContext());
        // An empty real app name falls back to a fixed placeholder, so the manager always receives
        // a non-empty name.
        if (TextUtils.isEmpty(aName)) {
            aName = "android_app_name";
        }

        adNative = TTAdManagerHolder.getInstance(mActivity, aid, aName).createAdNative(mActivity);
        // adReq is called only after both ids passed their checks and the loader exists, just
        // before the load call.
        adReq(mActivity.getApplicationContext(), 3, 2, this.orderId);
        loadExpressAd(adpi);
    }

    @Override
    public void showAD() {
        expressAd.showInteractionExpressAd(mActivity);
    }

    @Override
    public void closeAD() {

    }

    @Override
    public void destroy() {
        if (expressAd != null) {
            expressAd.destroy();
        }
    }

    @Override
    public void onError(int code, String message) {
        // The numeric code is sent as a decimal string, so code 5 becomes "5", and then the
        // listener receives the same code with its message.
        adError(mActivity.getApplicationContext(), 3, 2, orderId, code + "");
        if (mADListener != null) {
            mADListener.onFailed(mAdIndex, new AdError(code, message));
        }
    }

    @Override
    public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
        ILog.i("on native express adload list : " + (list == null ? 0 : list.size()));
        // An empty result list is handled as a request error.
        if (list == null || list.size() == 0) {
            handleAdReqError();
            return;
        }

        // Only one ad is requested through setAdCount(1), so the first element is the one kept and
        // any extra entries are ignored.
        expressAd = list.get(0);
        // The listener is attached before render() is called, so the render callbacks below reach
        // it.
        expressAd.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
            @Override
            public void onAdDismiss() {
                if (mADListener != null) {
                    mADListener.onADClosed();
                }
            }

            @Override
            public void onAdClicked(View view, int type) {
                ILog.i("interstitial ad on ad click");
                if (mADListener != null) {
                    mADListener.onADClicked();
                }
                adClick(mActivity.getApplicationContext(), 3, 2, orderId);
            }

            @Override
            public void onAdShow(View view, int type) {
                ILog.i("interstitial ad on ad show");
                if (mADListener != null) {
                    mADListener.onADExposure();
                }
                adShow(mActivity.getApplicationContext(), 3, 2, orderId);
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                ILog.i("tt interstitialAD onRender fail : " + msg);
                if (mADListener != null) {
                    mADListener.onFailed(mAdIndex, new AdError(code, msg));
                }
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                ILog.i("tt interstitialAD onRender success : ");
                ILog.i("width : " + width + " | height : " + height);
                if (mADListener != null) {
                    // Success is reported only after rendering, not on load, so a listener that
                    // calls showAD from here shows an ad that has already rendered.
                    mADListener.onSuccess(mAdIndex);
                }
            }
        });
        expressAd.render();
    }


    private void handleAdInfo(AdInfo adInfo, int adType, String orderId) {
        // The AdInfo must carry SDK type 3, and otherwise no loader is created.
        if (adInfo.getSdt() != 3) {
            handleAdReqError();
        } else {
            ILog.i("handleAdInfo TT interstitial AdInfo : " + adInfo.toString());
            requestAd(adInfo, adType, orderId);
        }
    }

    private void loadExpressAd(String codeId) {
        // Requests a single express ad with an accepted view size of 300 by 300, and the result
        // arrives in onNativeExpressAdLoad or onError on this object.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(300, 300)
                .build();
        adNative.loadInteractionExpressAd(adSlot, this);
    }
}
