/*
 * Connects the Baidu splash SDK to the base splash adapter. doLoad initialises the SDK through
 * BDUtil.initSdk, then creates and loads a SplashAd whose events come back through
 * loadAndShowListener. doShow places the ready ad in the container supplied by splashSetting. When
 * the ad is dismissed, the isAdSKip flag set by onAdSkip decides whether splashSetting is told the
 * ad was skipped or ran out its time.
 */
package com.em.ads.supplier.baidu;

import com.em.ads.core.adapter.BaseSplashAdapter;
import com.em.ads.core.listener.SdkInitMainListener;

import android.app.Activity;
import android.view.ViewGroup;

import com.baidu.mobads.sdk.api.BiddingListener;
import com.baidu.mobads.sdk.api.SplashAd;
import com.baidu.mobads.sdk.api.SplashInteractionListener;
import com.em.ads.core.splash.SplashSetting;
import com.em.ads.model.bean.SdkSupplier;
import com.em.ads.model.enums.BiddingLoseType;
import com.em.ads.utils.AdLog;
import com.em.ads.utils.ViewUtils;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class BDSplashAdapter extends BaseSplashAdapter {

    private static final String TAG = "BDSplashAdapter";

    /**
     * Null until SDK init succeeds and again after doDestroy. The bidding methods check for null,
     * and getECPM returns 0 for null.
     */
    private SplashAd splashAd;

    public BDSplashAdapter(SoftReference<Activity> activityReference, SplashSetting splashSetting) {
        super(activityReference, splashSetting);
    }

    @Override
    protected void doLoad() {
        // An init failure is reported as "bd_init_fail" with the exception's message, or with an
        // empty message when no exception is given.
        BDUtil.initSdk(this, new SdkInitMainListener() {
            @Override
            public void successOnMain() {
                AdLog.info(TAG, "bd#doLoad：" + sdkSupplier);
                // The load result arrives asynchronously. onAdCacheSuccess counts as success,
                // while onAdCacheFailed and onAdFailed count as failure.
                splashAd = new SplashAd(getActivity(), sdkSupplier.getAdspotId(), loadAndShowListener);
                splashAd.load();
            }

            @Override
            public void failOnMain(Exception e) {
                String msg = "";
                if (e != null) {
                    msg = e.getMessage();
                }
                handleFailed("bd_init_fail", msg, false);
            }
        });
    }

    @Override
    protected void doShow() {
        // Two conditions must both hold: a loaded, ready ad and a non-null container. A missing
        // container gives "container_is_null". A missing or unready ad gives "bd_show_empty", with
        // a message telling the two cases apart.
        if (splashAd != null && splashAd.isReady()) {
            ViewGroup vg = splashSetting.getAdContainer();
            if (vg != null) {
                splashAd.show(vg);
                // Runs only after show has been handed the container.
                ViewUtils.onAdShown(vg);
            } else {
                AdLog.error(TAG, "container is null");
                handleFailed("container_is_null", "container is null", false);
            }
        } else {
            String msg;
            if (splashAd == null) {
                msg = "splashAd is null";
            } else {
                msg = "splashAd is not ready";
            }
            AdLog.error(TAG, msg);
            handleFailed("bd_show_empty", msg, false);
        }
    }

    /**
     * Destroys the SDK object before dropping the reference. Afterwards getECPM returns 0 and the
     * bidding reports are skipped.
     */
    @Override
    public void doDestroy() {
        if (splashAd != null) {
            splashAd.destroy();
            splashAd = null;
        }
    }

    @Override
    public int getECPM() {
        return BDUtil.getECPM(splashAd);
    }

    /**
     * Reports a won auction. successInfo sends losecBidECPM under "ecpm", together with the
     * channel and type of losecBidSdkSupplier. The SDK's answer is ignored here.
     */
    @Override
    public void biddingSuccess(Integer bidEcpm, Integer losecBidECPM, SdkSupplier losecBidSdkSupplier) {
        if (splashAd != null) {
            LinkedHashMap<String, Object> map = BDUtil.successInfo(bidEcpm, losecBidECPM, losecBidSdkSupplier);
            splashAd.biddingSuccess(map, new BiddingListener() {
                @Override
                public void onBiddingResult(boolean success, String msg, HashMap<String, Object> extra) {

                }
            });
        }
    }

    /**
     * Reports a lost auction with the adapter's own bid, the mapped loss reason and the winner's
     * details. The SDK's answer is only logged.
     */
    @Override
    public void biddingFail(Integer bidEcpm, BiddingLoseType loseType, SdkSupplier winSdkSupplier) {
        if (splashAd != null) {
            LinkedHashMap<String, Object> map = BDUtil.failInfo(bidEcpm, loseType, winSdkSupplier);
            splashAd.biddingFail(map, new BiddingListener() {
                @Override
                public void onBiddingResult(boolean success, String msg, HashMap<String, Object> extra) {
                    AdLog.debug(TAG, "bd#biddingFail：b=" + success + ",s=" + msg);
                }
            });
        }
    }

    /**
     * Set by onAdSkip and read in onAdDismissed. Nothing in this class resets it to false.
     */
    private boolean isAdSKip = false;

    /**
     * Exposure and click are forwarded to the base class. Present, loaded and landing-page-closed
     * events only log.
     */
    private final SplashInteractionListener loadAndShowListener = new SplashInteractionListener() {
        @Override
        public void onADLoaded() {
            AdLog.verbose(TAG, "bd#onADLoaded");
        }

        @Override
        public void onAdPresent() {
            AdLog.info(TAG, "bd#onAdPresent");
        }

        @Override
        public void onAdClick() {
            AdLog.info(TAG, "bd#onAdClick");
            handleClick();
        }

        // A dismissal after onAdSkip is reported as a skip. Any other dismissal is reported as the
        // ad running its full time. splashSetting is checked for null before either call.
        @Override
        public void onAdDismissed() {
            AdLog.info(TAG, "bd#onAdDismissed");
            if (splashSetting != null) {
                if (isAdSKip) {
                    splashSetting.adapterDidSkip(sdkSupplier);
                } else {
                    splashSetting.adapterDidTimeOver(sdkSupplier);
                }
            }
        }

        @Override
        public void onAdCacheSuccess() {
            AdLog.debug(TAG, "bd#onAdCacheSuccess");
            // The cache-success event, not onADLoaded, marks the load as succeeded.
            handleSucceed();
        }

        @Override
        public void onAdCacheFailed() {
            AdLog.error(TAG, "bd#onAdCacheFailed");
            handleFailed("bd_load_fail", "onAdCacheFailed", false);
        }

        @Override
        public void onAdFailed(String reason) {
            AdLog.error(TAG, "bd#onAdFailed：reason:" + reason);
            handleFailed("bd_load_fail", reason, false);
        }

        @Override
        public void onLpClosed() {
            AdLog.debug(TAG, "bd#onLpClosed");
        }

        @Override
        public void onAdExposed() {
            AdLog.info(TAG, "bd#onAdExposed");
            handleExposure();
        }

        @Override
        public void onAdSkip() {
            AdLog.info(TAG, "bd#onAdSkip");
            isAdSKip = true;
        }
    };

}
