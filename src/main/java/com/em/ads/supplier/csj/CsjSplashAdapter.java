/*
 * Connects the openadsdk splash API to the base splash adapter. doLoad initialises the SDK via
 * CsjUtil, and on success startLoadAD requests a splash ad whose image and express-view sizes come
 * from the splash setting. The load callback stores the ad and reports success. The render-success
 * callback attaches splashAdListener, which turns show, click and close into the base class's
 * exposure, click and close calls. doShow then places the stored ad in the setting's container.
 * Init, load, render, show and container problems each go to handleFailed with their own error
 * codes.
 */
package com.em.ads.supplier.csj;

import com.em.ads.core.adapter.BaseSplashAdapter;
import com.em.ads.core.listener.SdkInitMainListener;

import android.app.Activity;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.em.ads.core.splash.SplashSetting;
import com.em.ads.model.bean.SdkSupplier;
import com.em.ads.model.enums.BiddingLoseType;
import com.em.ads.model.enums.CloseType;
import com.em.ads.utils.AdLog;
import com.em.ads.utils.ViewUtils;

import java.lang.ref.SoftReference;

/**
 * <p>
 * 穿山甲 开屏广告回调
 */
public class CsjSplashAdapter extends BaseSplashAdapter {

    /**
     * Set by onSplashLoadSuccess and cleared by doDestroy. doShow fails while it is null.
     */
    private CSJSplashAd splashAd;
    private final static String TAG = "CsjSplashAdapter";

    public CsjSplashAdapter(SoftReference<Activity> contextRef, SplashSetting splashSetting) {
        super(contextRef, splashSetting);
    }

    /**
     * Called only from doLoad's init-success callback. It gets the manager from
     * TTAdSdk.getAdManager() directly rather than through CsjUtil.
     */
    private void startLoadAD() {
        AdLog.info(TAG, "csj#doLoad：" + sdkSupplier);

        TTAdNative ttAdNative = TTAdSdk.getAdManager().createAdNative(getActivity());
// 创建广告请求参数AdSlot,具体参数含义参考文档
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(sdkSupplier.getAdspotId())
                .setImageAcceptedSize(splashSetting.getCsjAcceptedSizeWidth(), splashSetting.getCsjAcceptedSizeHeight())
                .setExpressViewAcceptedSize(splashSetting.getCsjExpressViewWidth(), splashSetting.getCsjExpressViewHeight())
                .setAdLoadType(TTAdLoadType.LOAD)
                .build();
        // The trailing 5000 is the load timeout handed to the SDK, in milliseconds.
        ttAdNative.loadSplashAd(adSlot, new TTAdNative.CSJSplashAdListener() {
            @Override
            public void onSplashLoadSuccess(CSJSplashAd csjSplashAd) {
                AdLog.debug(TAG, "csj#onSplashLoadSuccess");
                // A null ad counts as a load failure and leaves splashAd unchanged.
                if (csjSplashAd == null){
                    String errorMsg = "CsjSplashAdaptercsjSplashAd is null";
                    AdLog.error(TAG, "csj#onSplashLoadSuccess：" + errorMsg);
                    handleFailed("csj_load_fail",errorMsg,false);
                    return;
                }
                splashAd = csjSplashAd;
                handleSucceed();
            }

            @Override
            public void onSplashLoadFail(CSJAdError csjAdError) {
                // The message combines the SDK error's code and text, for example
                // "code=40001,message=..." for a code of 40001.
                String errorMsg = "code=" + csjAdError.getCode() + ",message=" + csjAdError.getMsg();
                AdLog.error(TAG, "csj#onError：" + errorMsg);
                handleFailed("csj_load_fail",errorMsg,false);
            }

            @Override
            public void onSplashRenderSuccess(CSJSplashAd csjSplashAd) {
                AdLog.debug(TAG, "csj#onSplashRenderSuccess");
                // Events are wired only after a successful render. If rendering fails, show, click
                // and close are never forwarded even though handleSucceed already ran.
                csjSplashAd.setSplashAdListener(splashAdListener);
            }

            @Override
            public void onSplashRenderFail(CSJSplashAd csjSplashAd, CSJAdError csjAdError) {
                String errorMsg = "code=" + csjAdError.getCode() + ",message=" + csjAdError.getMsg();
                AdLog.error(TAG, "csj#onSplashRenderFail：" + errorMsg);
                // A render failure is reported as csj_render_fail, apart from load failures.
                handleFailed("csj_render_fail",errorMsg,false);
            }
        }, 5000);
    }

    @Override
    public void doDestroy() {
        // Only the reference is dropped. Nothing on the SDK side is released here.
        if (splashAd != null) {
            splashAd = null;
        }
    }

    @Override
    protected void doLoad() {
        CsjUtil.initSdk(this, new SdkInitMainListener() {
            @Override
            public void failOnMain(Exception exception) {
                String errorMsg = exception != null?exception.getMessage():"unknow";
                handleFailed("csj_init_fail",errorMsg,false);
            }

            @Override
            public void successOnMain() {
                startLoadAD();
            }
        });
    }

    @Override
    protected void doShow() {
        // A missing ad and a missing setting both yield csj_show_empty with the same message.
        if (splashAd == null || splashSetting == null) {
            String errorMsg = "splashAd is null";
            AdLog.error(TAG, "csj#doShow：" + errorMsg);
            handleFailed("csj_show_empty",errorMsg,false);
            return;
        }

        ViewGroup splashContainer = splashSetting.getAdContainer();
        if (splashContainer != null) {
            splashAd.showSplashView(splashContainer);
            // The container is adjusted by ViewUtils only after the splash view has been put into
            // it.
            ViewUtils.adjustContainer(splashContainer);
        } else {
            String errorMsg = "container is null";
            AdLog.error(TAG, "csj#doShow：" + errorMsg);
            handleFailed("container_is_null",errorMsg,false);
        }
    }

    @Override
    public int getECPM() {
        // Like the reward adapter, this returns the supplier's configured default eCPM rather than
        // a price from the SDK.
        return CsjUtil.defaultInt(sdkSupplier.getDefaultEcpm());
    }

    private final CSJSplashAd.SplashAdListener splashAdListener = new CSJSplashAd.SplashAdListener() {
        @Override
        public void onSplashAdShow(CSJSplashAd csjSplashAd) {
            AdLog.info(TAG, "csj#onSplashAdShow");
            handleExposure();
        }

        @Override
        public void onSplashAdClick(CSJSplashAd csjSplashAd) {
            AdLog.info(TAG, "csj#onSplashAdClick");
            handleClick();
        }

        @Override
        public void onSplashAdClose(CSJSplashAd ad, int sdkCloseType) {
            CloseType closeType = CloseType.NORMAL;
            // Only an SDK close type of 1 becomes SKIP. Any other value, such as 2, stays NORMAL.
            if (sdkCloseType == 1) {
                closeType = CloseType.SKIP;
            }
            handleClose(closeType);
        }
    };
    /**
     * Bidding outcomes are ignored by this adapter.
     */
    @Override
    public void biddingSuccess(Integer secondEcpm,Integer secondAdvertiseType, SdkSupplier advertisingSpace) {
    }

    @Override
    public void biddingFail(Integer winEcpm, BiddingLoseType loseType, SdkSupplier advertisingSpace) {
    }
}
