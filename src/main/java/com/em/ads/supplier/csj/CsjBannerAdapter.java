/*
 * Loads and shows one express banner ad from the bytedance openadsdk on behalf of the banner
 * adapter base class. doLoad first initialises the SDK through CsjUtil; on success, startLoadAD
 * requests a single ad sized from the BannerSetting and stores it in bannerExpressAd. doShow
 * relies on that stored ad: it attaches click, exposure, render and dislike listeners, then
 * renders the ad, and the rendered view is added only on success. Each failure path reports
 * through handleFailed with its own reason key, and doDestroy releases the stored ad.
 */
package com.em.ads.supplier.csj;

import com.em.ads.core.adapter.BaseBannerAdapter;
import com.em.ads.core.listener.SdkInitMainListener;

import android.app.Activity;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.em.ads.core.banner.BannerSetting;
import com.em.ads.model.bean.SdkSupplier;
import com.em.ads.model.enums.BiddingLoseType;
import com.em.ads.model.enums.CloseType;
import com.em.ads.utils.AdLog;

import java.lang.ref.SoftReference;
import java.util.List;

public class CsjBannerAdapter extends BaseBannerAdapter {
    private static final String TAG = "CsjBannerAdapter";
    /**
     * Holds the ad from the latest successful load; doShow reads it, and doDestroy or a newer load
     * releases it.
     */
    private TTNativeExpressAd bannerExpressAd;
    /**
     * Kept alongside the copy passed to the base constructor so the CSJ-specific view sizes and
     * the refresh interval can be read here.
     */
    private BannerSetting setting;
    public CsjBannerAdapter(SoftReference<Activity> activity, BannerSetting setting) {
        super(activity,setting);
        this.setting = setting;
    }
    private void startLoadAD() {
        AdLog.info(TAG, "csj#startLoadAD：" + sdkSupplier);
        // The request carries the slot id from sdkSupplier, asks for one ad, and sizes the express
        // view from the setting's CSJ width and height.
        TTAdNative tTAdNative = CsjUtil.getADManger(this).createAdNative(getActivity());
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(sdkSupplier.getAdspotId())
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(setting.getCsjExpressViewAcceptedWidth(), setting.getCsjExpressViewAcceptedHeight())
                .setAdLoadType(TTAdLoadType.LOAD)
                .build();
        // Each request ends in one of two callbacks: an error reported through handleFailed, or a
        // stored ad followed by handleSucceed.
        tTAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                String sb = "code=" + code + ",message=" + message;
                AdLog.error(TAG, "csj#onError: " + sb);
                handleFailed("csj_load_fail",sb,false);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                // A null list, an empty list and a null first entry all count as an empty load;
                // only the first entry is used because the slot asks for one ad.
                if (list == null || list.isEmpty() || list.get(0) == null) {
                    AdLog.error(TAG, "csj#onNativeExpressAdLoad: adList is null");
                    handleFailed("csj_load_empty","adList is null",false);
                    return;
                }
                // Any ad left from an earlier load is destroyed before the field is overwritten,
                // so repeated loads keep at most one native ad alive.
                if (bannerExpressAd != null) {
                    bannerExpressAd.destroy();
                }
                bannerExpressAd = list.get(0);
                handleSucceed();
            }
        });
    }
    @Override
    protected void doLoad() {
        // The ad request waits until SDK initialisation reports back, and only the success
        // callback issues it.
        CsjUtil.initSdk(this,new SdkInitMainListener() {
            @Override
            public void successOnMain() {
                startLoadAD();
            }
            @Override
            public void failOnMain(Exception e) {
                // Falls back to "unknow" when no exception is passed; an exception whose message
                // is null still yields null.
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
        if (bannerExpressAd != null) {
            if(setting!=null){
                // The refresh interval is multiplied by 1000, so a setting of 30 passes 30000 as
                // the slide interval; the call is skipped when setting is null.
                bannerExpressAd.setSlideIntervalTime(setting.getRefreshInterval()*1000);
            }
            bannerExpressAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                @Override
                public void onAdClicked(View view, int type) {
                    AdLog.info(TAG, "csj#onAdClicked：type=" + type);
                    handleClick();
                }

                @Override
                public void onAdShow(View view, int type) {
                    AdLog.info(TAG, "csj#onAdShow：type=" + type);
                    handleExposure();
                }

                @Override
                public void onRenderFail(View view, String msg, int code) {
                    String sb = "code=" + code + ",message=" + msg;
                    AdLog.error(TAG, "csj#onRenderFail：" + sb);
                    handleFailed("csj_render_fail",sb,false);
                }

                @Override
                public void onRenderSuccess(View view, float width, float height) {
                    AdLog.debug(TAG, "csj#onRenderSuccess");
                    // The ad view is added only once rendering succeeds, so a render failure
                    // leaves nothing attached.
                    addADView(view);
                }
            });
            bannerExpressAd.setDislikeCallback(getActivity(), new TTAdDislike.DislikeInteractionCallback() {
                @Override
                public void onSelected(int position, String value, boolean enforce) {
                    AdLog.info(TAG, "csj#onSelected：index=" + position + ",message=" + value + ",isClicked=" + enforce);
                    // On a dislike choice the view is removed first, and only then is the close
                    // reported as CloseType.DISLIKE.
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
            bannerExpressAd.render();
        }else{
            AdLog.error(TAG, "csj#doShow: bannerExpressAd is null");
            handleFailed("csj_show_empty","bannerExpressAd is null",false);
        }

    }

    @Override
    public void doDestroy() {
        if (bannerExpressAd != null) {
            bannerExpressAd.destroy();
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
