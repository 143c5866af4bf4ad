/*
 * Loads and shows one express draw-feed ad from the bytedance openadsdk on behalf of the draw
 * adapter base class. doLoad initialises the SDK through CsjUtil, and its success callback
 * requests a single ad sized from the DrawSetting, then stores it in nativeExpressAd. doShow
 * relies on that stored ad: it wires click, exposure, render and dislike listeners and then
 * renders the ad, adding the view only after a successful render. Failures at init, load, render
 * or show all go through handleFailed, and doDestroy releases the stored ad.
 */
package com.em.ads.supplier.csj;

import com.em.ads.core.adapter.BaseDrawAdapter;
import com.em.ads.core.listener.SdkInitMainListener;

import android.app.Activity;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.em.ads.core.draw.DrawSetting;
import com.em.ads.model.bean.SdkSupplier;
import com.em.ads.model.enums.BiddingLoseType;
import com.em.ads.model.enums.CloseType;
import com.em.ads.utils.AdLog;

import java.lang.ref.SoftReference;
import java.util.List;

public class CsjDrawAdapter extends BaseDrawAdapter {
    private static final String TAG = "CsjDrawAdapter";
    /**
     * Package-private; holds the ad from the latest successful load, which doShow and doDestroy
     * read.
     */
    TTNativeExpressAd nativeExpressAd;

    public CsjDrawAdapter(SoftReference<Activity> activity, DrawSetting drawSetting) {
        super(activity,drawSetting);
    }

    @Override
    public void doDestroy() {
        if (nativeExpressAd != null) {
            nativeExpressAd.destroy();
        }
    }

    @Override
    protected void doLoad() {
        // The request is built inside the success callback, so no ad is asked for until
        // initialisation reports success.
        CsjUtil.initSdk(this,new SdkInitMainListener() {
            @Override
            public void successOnMain() {
                AdLog.info(TAG, "csj#startLoadAD：" + sdkSupplier);
                // The loader is created from the activity's application context, so getActivity()
                // must return a non-null activity at this point or the call throws.
                TTAdNative tTAdNative = CsjUtil.getADManger(CsjDrawAdapter.this).createAdNative(getActivity().getApplicationContext());
                // The request carries the slot id from sdkSupplier, asks for one ad, and sizes the
                // express view from the DrawSetting's CSJ width and height.
                AdSlot adSlot = new AdSlot.Builder()
                        .setCodeId(sdkSupplier.getAdspotId())
                        .setSupportDeepLink(true)
                        .setExpressViewAcceptedSize(mDrawSetting.getCsjExpressWidth(), mDrawSetting.getCsjExpressHeight())
                        .setAdCount(1)
                        .setAdLoadType(TTAdLoadType.LOAD)
                        .build();
                tTAdNative.loadExpressDrawFeedAd(adSlot, new TTAdNative.NativeExpressAdListener() {
                    @Override
                    public void onError(int code, String message) {
                        String sb = "code=" + code + ",message=" + message;
                        AdLog.error(TAG, "csj#onError：" + sb);
                        handleFailed("csj_load_fail",sb,false);
                    }

                    @Override
                    public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                        // A null list, an empty list and a null first entry all count as an empty
                        // load; only the first entry is kept.
                        if (list == null || list.isEmpty() || list.get(0) == null) {
                            AdLog.error(TAG, "csj#onNativeExpressAdLoad：" + "adList is empty");
                            handleFailed("csj_load_empty","adList is empty",false);
                            return;
                        }
                        nativeExpressAd = list.get(0);
                        // Sets the SDK's interrupt-video-play option on the stored ad before
                        // success is reported, so it is already in place when doShow renders.
                        nativeExpressAd.setCanInterruptVideoPlay(true);
                        handleSucceed();
                    }
                });
            }

            @Override
            public void failOnMain(Exception e) {
                // Falls back to "unknow" when no exception is passed; an exception with a null
                // message still yields null.
                String message = "unknow";
                if(e != null){
                    message = e.getMessage();
                }
                handleFailed("csj_init_fail",message,false);
            }
        });
    }

    @Override
    protected void doShow() {
        // A null ad here means doShow ran before a successful load, or after a failed one.
        if (nativeExpressAd != null) {
            nativeExpressAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                @Override
                public void onAdClicked(View view, int type) {
                    AdLog.info(TAG, "csj#onAdClicked：type=" + type);
                    handleClick();
                }

                @Override
                public void onAdShow(View view, int type) {
                    AdLog.info(TAG, "csj#onAdShow, type=" + type);
                    handleExposure();
                }

                @Override
                public void onRenderFail(View view, String msg, int code) {
                    String sb = "code=" + code + ",message=" + msg;
                    AdLog.error(TAG, "csj#onRenderFail：" + sb);
                    // The failure is reported first, and then any ad view is removed, leaving the
                    // container empty after a failed render.
                    handleFailed("9915",sb,false);
                    removeADView();
                }

                @Override
                public void onRenderSuccess(View view, float width, float height) {
                    AdLog.debug(TAG, "csj#onRenderSuccess：width=" + width + ",height=" + height);
                    // The ad view is attached only after rendering succeeds, so a failed render
                    // never adds it.
                    addADView(view);
                }
            });
            nativeExpressAd.setDislikeCallback(getActivity(), new TTAdDislike.DislikeInteractionCallback() {
                @Override
                public void onSelected(int position, String value, boolean enforce) {
                    AdLog.info(TAG, "csj#onSelected：index=" + position + ",reason=" + value + ",isClicked=" + enforce);
                    // On a dislike choice the view is removed before the close is reported as
                    // CloseType.DISLIKE.
                    removeADView();
                    handleClose(CloseType.DISLIKE);
                }

                @Override
                public void onCancel() {
                    AdLog.debug(TAG, "csj#onCancel");
                }

                @Override
                public void onShow() {
                    AdLog.debug(TAG, "csj#onShow");
                }
            });
            // Starts rendering; the result arrives later through onRenderSuccess or onRenderFail
            // above.
            nativeExpressAd.render();
        } else {
            AdLog.error(TAG, "csj#doShow: " + "nativeExpressAd is null");
            handleFailed("csj_show_empty","nativeExpressAd is null",false);
        }
    }


    @Override
    public int getECPM() {
        // Reports the supplier's configured default eCPM, passed through CsjUtil.defaultInt,
        // rather than a price taken from the loaded ad.
        return CsjUtil.defaultInt(sdkSupplier.getDefaultEcpm());
    }

    @Override
    public void biddingFail(Integer expectCpm, BiddingLoseType reason, SdkSupplier sdkSupplier) {

    }

    @Override
    public void biddingSuccess(Integer expectCpm, Integer winnerEcpm, SdkSupplier sdkSupplier) {

    }

}
