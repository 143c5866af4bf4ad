/*
 * Loads and shows a full-screen video ad through the TT ad SDK. The constructor starts a
 * background thread that checks the AdInfo, and requestAd calls adReq there. It then posts the
 * loader creation and the load to the main thread, choosing horizontal or vertical from the
 * activity's orientation at that moment. onFullScreenVideoAdLoad keeps the ad and attaches
 * interaction and download listeners, and success is reported only from onFullScreenVideoCached,
 * so showAD should wait for it. showAD is also posted to the main thread, and shows, clicks and
 * errors are reported with mOrderId.
 */
package com.qq.e.o.ads.v2.delegate;

import android.app.Activity;
import android.content.res.Configuration;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.qq.e.o.ads.v2.ads.video.InterstitialVideoADListener;
import com.qq.e.o.ads.v2.base.BaseInterstitialVideoADDelegate;
import com.qq.e.o.ads.v2.error.AdError;
import com.qq.e.o.ads.v2.manager.TTAdManagerHolder;
import com.qq.e.o.ads.v2.pi.IInterstitialVideoAD;
import com.qq.e.o.data.model.AdInfo;
import com.qq.e.o.utils.ILog;
import com.qq.e.o.utils.RunUtil;
import com.qq.e.o.utils.TInfoUtil;

public class TTInterstitialVideoADDelegate extends BaseInterstitialVideoADDelegate implements TTAdNative.FullScreenVideoAdListener, IInterstitialVideoAD {
    private TTAdNative adNative;
    /**
     * Flipped by the download listener: it becomes true once a download becomes active and goes
     * back to false when the download goes idle.
     */
    private boolean downloading = false;
    private TTFullScreenVideoAd fullScreenAd;

    public TTInterstitialVideoADDelegate(final AdInfo adInfo, final int adType, int mAdIndex, String mOrderId, Activity mActivity,
                                         InterstitialVideoADListener mADListener) {
        super(mActivity, adInfo, mAdIndex, mOrderId, mADListener);
        // The checks and the request run off the calling thread, so the constructor does not wait
        // for validation or for the load to start.
        new Thread(new Runnable() {
            @Override
            public void run() {
                handleAdInfo(adInfo, adType);
            }
        }).start();
    }

    @Override
    public void preloadAD() {

    }

    @Override
    public void loadAD() {

    }

    @Override
    public void showAD() {
        // The show is posted to the main thread whichever thread calls showAD, and fullScreenAd
        // must already have been set by onFullScreenVideoAdLoad.
        RunUtil.get().mainThread().execute(new Runnable() {
            @Override
            public void run() {
                fullScreenAd.showFullScreenVideoAd(mActivity);
            }
        });
    }

    @Override
    public void hasShown() {

    }

    @Override
    public int getExpireTimestamp() {
        return 0;
    }

    @Override
    public void destroy() {
        if (fullScreenAd != null) {
            fullScreenAd = null;
        }

        if (adNative != null) {
            adNative = null;
        }
    }

    @Override
    public void onError(int code, String message) {
        // The numeric code is reported as a decimal string, so code 5 becomes "5", before the
        // listener receives the code together with its message.
        adError(mActivity.getApplicationContext(), 3, 7, mOrderId, code + "");
        if (mADListener != null) {
            mADListener.onFailed(mAdIndex, new AdError(code, message));
        }
    }

    @Override
    public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ttFullScreenVideoAd) {
        // Stored first, because both listeners below are attached to this instance.
        fullScreenAd = ttFullScreenVideoAd;

        fullScreenAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
            @Override
            public void onAdClose() {
                if (mADListener != null) {
                    mADListener.onADClose();
                }
            }

            @Override
            public void onAdShow() {
                if (mADListener != null) {
                    mADListener.onADShow();
                }
                // The show is reported with the same codes, 3 and 7, that adReq used, after the
                // listener has been told.
                adShow(mActivity.getApplicationContext(), 3, 7, mOrderId);
            }

            @Override
            public void onAdVideoBarClick() {
                if (mADListener != null) {
                    mADListener.onADClick();
                }
                adClick(mActivity.getApplicationContext(), 3, 7, mOrderId);
            }

            @Override
            public void onSkippedVideo() {
                if (mADListener != null) {
                    mADListener.onSkippedVideo();
                }
            }

            @Override
            public void onVideoComplete() {
                if (mADListener != null) {
                    mADListener.onVideoComplete();
                }
            }
        });

        fullScreenAd.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {
                downloading = false;
            }

            @Override
            public void onDownloadActive(long total, long current, String fileName, String appName) {
                // Only the first active callback changes the flag, and later progress updates
                // leave it as it is.
                if (!downloading) {
                    downloading = true;
                }
            }

            @Override
            public void onDownloadPaused(long total, long current, String fileName, String appName) {

            }

            @Override
            public void onDownloadFailed(long total, long current, String fileName, String appName) {

            }

            @Override
            public void onDownloadFinished(long total, String fileName, String appName) {

            }

            @Override
            public void onInstalled(String fileName, String appName) {

            }
        });
    }

    @Override
    public void onFullScreenVideoCached() {
        // Success is tied to caching rather than to load: onSuccess and then onVideoCached fire
        // together, and nothing fires when the listener is null.
        if (mADListener != null) {
            mADListener.onSuccess(mAdIndex);
            mADListener.onVideoCached();
        }
    }

    private void requestAd(AdInfo adInfo, int adType) {
        // Only adType 7 is accepted.
        if (adType != 7) {
            handleAdReqError();
            return;
        }

        String aid = adInfo.getAi();
        final String adpi = adInfo.getAdpi();
        if (TextUtils.isEmpty(aid) || TextUtils.isEmpty(adpi)) {
            handleAdReqError();
            return;
        }
        // adReq runs on the background thread, after both ids have passed their checks and before
        // any SDK object exists.
        adReq(mActivity.getApplicationContext(), 3, 7,
                mOrderId);

        String aName = TInfoUtil.getAPPRealName(this.mActivity.getApplicationContext());
        if (TextUtils.isEmpty(aName)) {
            aName = "android_app_name";
        }
        // These are copied into final locals so that the main-thread Runnable can capture them.
        final String appId = aid;
        final String appName = aName;
        // The loader is created and the load started on the main thread, and the orientation is
        // read at that point, not when the constructor ran.
        RunUtil.get().mainThread().execute(new Runnable() {
            @Override
            public void run() {
                adNative = TTAdManagerHolder.getInstance(mActivity, appId, appName).
                        createAdNative(mActivity);
                int orientation = mActivity.getResources().getConfiguration().orientation;
                // Landscape loads a horizontal ad and portrait loads a vertical one, and any other
                // orientation value starts no load.
                if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    // 横屏
                    loadFullScreenAd(adpi, TTAdConstant.HORIZONTAL);

                } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                    // 竖屏
                    loadFullScreenAd(adpi, TTAdConstant.VERTICAL);
                }
            }
        });
    }

    private void handleAdInfo(AdInfo adInfo, int adType) {
        // SDK type must be 3, as in the interstitial and native TT delegates, and any other value
        // reports a request error.
        if (adInfo.getSdt() != 3) {
            handleAdReqError();
        } else {
            ILog.i("handleAdInfo TT interstitial video AdInfo : " + adInfo.toString());
            requestAd(adInfo, adType);
        }
    }

    /**
     * Unlike the express slots, this slot sets no ad count or size, and the result arrives through
     * onFullScreenVideoAdLoad and then onFullScreenVideoCached, or through onError.
     */
    private void loadFullScreenAd(String codeId, int adOrientation) {
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setOrientation(adOrientation)
                .build();
        adNative.loadFullScreenVideoAd(adSlot, this);
    }
}
