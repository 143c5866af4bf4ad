/*
 * Shows a full-screen video ad through the com.qq.e SDK's UnifiedInterstitialAD, loaded with its
 * full-screen request, and maps SDK callbacks onto the BaseFullScreenVideoAdapter handlers. doLoad
 * starts the SDK through YlhUtil.initSdk and, in the main-thread success callback, creates
 * interstitialAD, applies the mute options and calls loadFullScreenAD. loadAndShowListener reports
 * receipt, caching, exposure, clicks and failures, while doShow attaches a media listener that
 * follows video playback and then shows the ad on the current activity. The isSkip flag, shared by
 * that media listener and onADClosed, decides whether a close is reported as a skip or as a normal
 * close.
 */
package com.em.ads.supplier.ylh;

import com.em.ads.core.adapter.BaseFullScreenVideoAdapter;
import com.em.ads.core.listener.SdkInitMainListener;

import android.app.Activity;

import com.em.ads.core.full.FullScreenVideoSetting;
import com.em.ads.model.bean.SdkSupplier;
import com.em.ads.model.enums.BiddingLoseType;
import com.em.ads.model.enums.CloseType;
import com.em.ads.utils.AdLog;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.interstitial2.UnifiedInterstitialMediaListener;
import com.qq.e.comm.util.AdError;

import java.lang.ref.SoftReference;
import java.util.Map;

/**
 * 广点通全屏视频适配器【使用插屏广告位ID】
 */
public class YlhFullScreenVideoAdapter extends BaseFullScreenVideoAdapter {

    private static final String TAG = "YlhFullScreenVideoAdapter";

    /**
     * Created in the init success callback; while it is null, bidding calls and destroy do nothing
     * and getECPM returns 0.
     */
    private UnifiedInterstitialAD interstitialAD;

    /**
     * May be null; then no mute flags are set on the video option.
     */
    private final FullScreenVideoSetting setting;

    public YlhFullScreenVideoAdapter(SoftReference<Activity> contextR,
                                     FullScreenVideoSetting setting) {
        super(contextR, setting);
        this.setting = setting;
    }

    @Override
    public void biddingFail(Integer winPrice, BiddingLoseType reason, SdkSupplier winSupplier) {
        if (interstitialAD != null) {
            Map<String, Object> loseInfo = YlhUtil.failInfo(winPrice, reason, winSupplier);
            interstitialAD.sendLossNotification(loseInfo);
        }
    }

    @Override
    public void biddingSuccess(Integer winSpend, Integer secondSpend, SdkSupplier winSupplier) {
        if (interstitialAD != null) {
            Map<String, Object> winInfo = YlhUtil.successInfo(winSpend, secondSpend, winSupplier);
            interstitialAD.sendWinNotification(winInfo);
        }
    }

    @Override
    public void doDestroy() {
        if (interstitialAD != null) {
            interstitialAD.destroy();
        }
    }

    @Override
    protected void doLoad() {
        YlhUtil.initSdk(this, new SdkInitMainListener() {
            @Override
            public void successOnMain() {
                AdLog.debug(TAG, "ylh#doLoad：" + sdkSupplier);
                // Assigned before loading so the bidding and eCPM calls can reach it once the ad
                // is received.
                interstitialAD = new UnifiedInterstitialAD(getActivity(), sdkSupplier.getAdspotId(), loadAndShowListener);
                VideoOption.Builder videoOptionBuilder = new VideoOption.Builder();
                if (setting != null) {
                    videoOptionBuilder.setAutoPlayMuted(setting.isAutoPlayMuted());
                    videoOptionBuilder.setDetailPageMuted(setting.isDetailPageMuted());
                }
                interstitialAD.setVideoOption(videoOptionBuilder.build());
                // Uses the full-screen load call, which pairs with showFullScreenAD in doShow.
                interstitialAD.loadFullScreenAD();
            }

            @Override
            public void failOnMain(Exception e) {
                String errorMessage = e != null ? e.getMessage() : "unknow";
                handleFailed("ylh_init_fail", errorMessage, false);
            }
        });
    }

    @Override
    protected void doShow() {
        if (interstitialAD != null) {
            // The media listener is attached at show time, right before showFullScreenAD, so
            // playback events are tracked for this display.
            interstitialAD.setMediaListener(new UnifiedInterstitialMediaListener() {
                @Override
                public void onVideoInit() {
                    // A new video start sets the flag back to skip, so a close only counts as
                    // normal if onVideoComplete follows this init.
                    isSkip = true;
                }

                @Override
                public void onVideoLoading() {

                }

                @Override
                public void onVideoReady(long duration) {

                }

                @Override
                public void onVideoStart() {

                }

                @Override
                public void onVideoPause() {

                }

                @Override
                public void onVideoComplete() {
                    // Only a finished video clears the flag, so the following onADClosed reports
                    // CloseType.NORMAL.
                    isSkip = false;
                }

                @Override
                public void onVideoError(AdError adError) {

                }

                @Override
                public void onVideoPageOpen() {

                }

                @Override
                public void onVideoPageClose() {

                }
            });
            interstitialAD.showFullScreenAD(getActivity());
        } else {
            AdLog.error(TAG, "ylh#doShow：" + "interstitialAD is null");
            // Reached when doShow runs before SDK init created the ad object; it uses the same
            // ylh_load_empty code as onNoAD.
            handleFailed("ylh_load_empty", "interstitialAD is null", false);
        }
    }

    @Override
    public int getECPM() {
        return interstitialAD == null ? 0 : interstitialAD.getECPM();
    }

    // 视频未播放完成即关闭时视为跳过
    private boolean isSkip = true;

    /**
     * A single listener receives both the loading and the display events of interstitialAD.
     */
    private final UnifiedInterstitialADListener loadAndShowListener = new UnifiedInterstitialADListener() {
        @Override
        public void onADClicked() {
            AdLog.info(TAG, "ylh#onADClicked");
            handleClick();
        }

        @Override
        public void onADClosed() {
            AdLog.info(TAG, "ylh#onADClosed");
            // Example: onVideoInit and then a close before onVideoComplete leaves isSkip true and
            // gives SKIP; a close with no video callbacks at all also gives SKIP because the field
            // starts true.
            handleClose(isSkip ? CloseType.SKIP : CloseType.NORMAL);
        }

        @Override
        public void onADExposure() {
            AdLog.info(TAG, "ylh#onADExposure");
            handleExposure();
        }

        @Override
        public void onADLeftApplication() {
            AdLog.info(TAG, "ylh#onADLeftApplication");
        }

        @Override
        public void onADOpened() {
            AdLog.info(TAG, "ylh#onADOpened");
        }

        @Override
        public void onADReceive() {
            AdLog.info(TAG, "ylh#onADReceive");
            // Success is signalled on receipt of the ad, before the video is cached; caching is
            // reported separately through handleCached.
            handleSucceed();
        }

        @Override
        public void onVideoCached() {
            AdLog.info(TAG, "ylh#onVideoCached");
            handleCached();
        }

        @Override
        public void onNoAD(AdError error) {
            String errorMessage;
            if (error != null) {
                errorMessage = "code=" + error.getErrorCode() + ",message=" + error.getErrorMsg();
            } else {
                errorMessage = "default onNoAD";
            }
            AdLog.error(TAG, "ylh#onNoAD：" + errorMessage);
            handleFailed("ylh_load_empty", errorMessage, false);
        }

        @Override
        public void onRenderFail() {
            AdLog.error(TAG, "ylh#onRenderFail");
            // Render failure is reported under the literal code "9915" with the callback name as
            // the message.
            handleFailed("9915", "onRenderFail", false);
        }

        @Override
        public void onRenderSuccess() {
            AdLog.info(TAG, "ylh#onRenderSuccess");
        }
    };
}
