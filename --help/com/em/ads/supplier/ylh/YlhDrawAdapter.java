package com.em.ads.supplier.ylh;

import com.em.ads.core.adapter.BaseDrawAdapter;
import com.em.ads.core.listener.SdkInitMainListener;

import android.app.Activity;

import com.em.ads.core.draw.DrawSetting;
import com.em.ads.model.bean.SdkSupplier;
import com.em.ads.model.enums.BiddingLoseType;
import com.em.ads.model.enums.CloseType;
import com.em.ads.utils.AdLog;
import com.em.ads.utils.ViewUtils;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import java.lang.ref.SoftReference;
import java.util.List;
import java.util.Map;

/**
 * Draw-feed adapter around a single express native view. adInfo stays null until onADLoaded
 * delivers a non-null first item.
 */
public class YlhDrawAdapter extends BaseDrawAdapter {

    private static final String TAG = "YlhNativeExpressAdapter";

    private NativeExpressADView adInfo;

    private final DrawSetting setting;

    public YlhDrawAdapter(SoftReference<Activity> contextR, DrawSetting setting) {
        super(contextR, setting);
        this.setting = setting;
    }

    /**
     * Win and loss reports are dropped when no ad has loaded, because there is no view to notify.
     */
    @Override
    public void biddingFail(Integer winPrice, BiddingLoseType reason, SdkSupplier winSupplier) {
        if (adInfo != null) {
            Map<String, Object> loseInfo = YlhUtil.failInfo(winPrice, reason, winSupplier);
            adInfo.sendLossNotification(loseInfo);
        }
    }

    @Override
    public void biddingSuccess(Integer winSpend, Integer secondSpend, SdkSupplier winSupplier) {
        if (adInfo != null) {
            Map<String, Object> winInfo = YlhUtil.successInfo(winSpend, secondSpend, winSupplier);
            adInfo.sendWinNotification(winInfo);
        }
    }

    @Override
    public void doDestroy() {
        if (adInfo != null) {
            adInfo.destroy();
        }
    }

    /**
     * SDK objects are built only inside successOnMain, so a failed init creates nothing and
     * reports ylh_init_fail instead.
     */
    @Override
    protected void doLoad() {
        YlhUtil.initSdk(this, new SdkInitMainListener() {
            @Override
            public void successOnMain() {
                // 宽度铺满，高度自适应
                ADSize adSize = new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT);
                AdLog.debug(TAG, "ylh#doLoad：" + sdkSupplier + ",width=" + adSize.getWidth() + ",height=" + adSize.getHeight());
                NativeExpressAD nativeExpressAD = new NativeExpressAD(getActivity(), adSize, sdkSupplier.getAdspotId(), loadAndShowListener);
                VideoOption.Builder videoOptionBuilder = new VideoOption.Builder();
                // Without a setting, the builder's defaults decide muting.
                if (setting != null) {
                    videoOptionBuilder.setAutoPlayMuted(setting.isAutoPlayMuted());
                    videoOptionBuilder.setDetailPageMuted(setting.isDetailPageMuted());
                }
                nativeExpressAD.setVideoOption(videoOptionBuilder.build());
                // Requests one ad, and onADLoaded uses only the first element.
                nativeExpressAD.loadAD(1);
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
        // The view was already attached in onADLoaded. Showing only triggers render, and the
        // result arrives in onRenderSuccess or onRenderFail.
        if (adInfo != null) {
            adInfo.render();
        } else {
            AdLog.error(TAG, "ylh#doShow：" + "adView is null");
            handleFailed("ylh_render_fail", "adView is null", false);
        }
    }

    @Override
    public int getECPM() {
        // Returns 0 before a load succeeds, so callers get a price instead of a null dereference.
        return adInfo == null ? 0 : adInfo.getECPM();
    }

    private final NativeExpressAD.NativeExpressADListener loadAndShowListener = new NativeExpressAD.NativeExpressADListener() {
        @Override
        public void onADClicked(NativeExpressADView adInfo) {
            AdLog.info(TAG, "ylh#onADClicked");
            handleClick();
        }

        @Override
        public void onADClosed(NativeExpressADView adInfo) {
            AdLog.info(TAG, "ylh#onADClosed");
            removeADView();
            handleClose(CloseType.NORMAL);
        }

        @Override
        public void onADExposure(NativeExpressADView adInfo) {
            AdLog.info(TAG, "ylh#onADExposure");
            handleExposure();
        }

        @Override
        public void onADLoaded(List<NativeExpressADView> adList) {
            AdLog.info(TAG, "ylh#onADLoaded：adList=" + ViewUtils.listToString(adList));
            // A null list, an empty list and a null first item all count as no fill.
            if (adList == null || adList.isEmpty() || adList.get(0) == null) {
                AdLog.error(TAG, "ylh#onADLoaded：" + "adList is null");
                handleFailed("ylh_load_empty", "adList is null", false);
                return;
            }
            // The view is stored and attached before handleSucceed, so it is in place when success
            // is announced.
            adInfo = adList.get(0);
            addADView(adInfo);
            handleSucceed();
        }

        @Override
        public void onRenderFail(NativeExpressADView adInfo) {
            AdLog.error(TAG, "ylh#onRenderFail");
            handleFailed("ylh_render_fail", "nativeExpressADView render fail", false);
            // The failure is reported first, then the view is detached.
            removeADView();
        }

        @Override
        public void onRenderSuccess(NativeExpressADView adInfo) {
            AdLog.info(TAG, "ylh#onRenderSuccess");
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
        public void onADLeftApplication(NativeExpressADView adView) {
        }
    };
}
