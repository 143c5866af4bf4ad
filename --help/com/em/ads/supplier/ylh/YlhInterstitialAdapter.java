package com.em.ads.supplier.ylh;

import com.em.ads.core.adapter.BaseInterstitialAdapter;
import com.em.ads.core.listener.SdkInitMainListener;

import android.app.Activity;

import com.em.ads.core.inter.InterstitialSetting;
import com.em.ads.model.bean.SdkSupplier;
import com.em.ads.model.enums.BiddingLoseType;
import com.em.ads.model.enums.CloseType;
import com.em.ads.utils.AdLog;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;

import java.lang.ref.SoftReference;
import java.util.Map;

/**
 * 广点通插屏适配器
 */
public class YlhInterstitialAdapter extends BaseInterstitialAdapter {

    private static final String TAG = "YlhInterstitialAdapter";

    /**
     * Created only after a successful init, so before that bidding reports are skipped, show fails
     * and ECPM reads 0.
     */
    private UnifiedInterstitialAD interstitialAD;

    private final InterstitialSetting setting;

    public YlhInterstitialAdapter(SoftReference<Activity> contextR,
                                  InterstitialSetting setting) {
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
        // All SDK objects are built after init succeeds on the main thread. A failed init reports
        // ylh_init_fail.
        YlhUtil.initSdk(this, new SdkInitMainListener() {
            @Override
            public void successOnMain() {
                AdLog.debug(TAG, "ylh#doLoad：" + sdkSupplier);
                interstitialAD = new UnifiedInterstitialAD(getActivity(), sdkSupplier.getAdspotId(), loadAndShowListener);
                VideoOption.Builder videoOptionBuilder = new VideoOption.Builder();
                if (setting != null) {
                    videoOptionBuilder.setAutoPlayMuted(setting.isAutoPlayMuted());
                    videoOptionBuilder.setDetailPageMuted(setting.isDetailPageMuted());
                }
                interstitialAD.setVideoOption(videoOptionBuilder.build());
                // Uses the plain interstitial load. The result arrives as onADReceive or onNoAD.
                interstitialAD.loadAD();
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
            // Uses the plain interstitial show with no activity argument, unlike the full-screen
            // adapter.
            interstitialAD.show();
        } else {
            AdLog.error(TAG, "ylh#doShow：" + "interstitialAD is null");
            handleFailed("ylh_show_empty", "interstitialAD is null", false);
        }
    }

    @Override
    public int getECPM() {
        return interstitialAD == null ? 0 : interstitialAD.getECPM();
    }

    private final UnifiedInterstitialADListener loadAndShowListener = new UnifiedInterstitialADListener() {
        @Override
        public void onADClicked() {
            AdLog.debug(TAG, "ylh#onADClicked");
            handleClick();
        }

        @Override
        public void onADClosed() {
            AdLog.info(TAG, "ylh#onADClosed");
            // Closes are always reported as NORMAL, because this adapter tracks no video progress.
            handleClose(CloseType.NORMAL);
        }

        @Override
        public void onADExposure() {
            AdLog.debug(TAG, "ylh#onADExposure");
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
            // Success is signalled when the ad is received. Video caching is only logged here.
            handleSucceed();
        }

        @Override
        public void onNoAD(AdError error) {
            String errorMessage;
            if (error != null) {
                // Builds a message of the form "code=<n>,msg=<text>". With no error object, the
                // message is just the callback name.
                errorMessage = "code=" + error.getErrorCode() + ",msg=" + error.getErrorMsg();
            } else {
                errorMessage = "ylh#onNoAD";
            }
            AdLog.error(TAG, "ylh#onNoAD：" + errorMessage);
            handleFailed("ylh_load_fail", errorMessage, false);
        }

        @Override
        public void onRenderFail() {
            AdLog.error(TAG, "ylh#onRenderFail");
            handleFailed("ylh_render_fail", "onRenderFail", false);
        }

        @Override
        public void onRenderSuccess() {
            AdLog.info(TAG, "ylh#onRenderSuccess");
        }

        @Override
        public void onVideoCached() {
            AdLog.info(TAG, "ylh#onVideoCached");
        }
    };
}
