package com.qq.e.o.ads.v2.delegate;

import android.app.Activity;
import android.text.TextUtils;

import com.mintegral.msdk.out.MTGRewardVideoHandler;
import com.mintegral.msdk.out.RewardVideoListener;
import com.qq.e.o.ads.v2.ads.video.RewardVideoADListener;
import com.qq.e.o.ads.v2.base.BaseRewardVideoADDelegate;
import com.qq.e.o.ads.v2.error.AdError;
import com.qq.e.o.ads.v2.manager.MTGManager;
import com.qq.e.o.ads.v2.pi.IRewardVideoAD;
import com.qq.e.o.data.model.AdInfo;
import com.qq.e.o.utils.ILog;

/**
 * Mintegral reward video. Loading starts from the constructor, so loadAD and preloadAD have
 * nothing to do.
 */
public class MTGRewardVideoADDelegate extends BaseRewardVideoADDelegate implements RewardVideoListener, IRewardVideoAD {

    private MTGRewardVideoHandler rewardHandler;

    public MTGRewardVideoADDelegate(AdInfo adInfo, int sdkSeq, int adPosIndex, String orderId, Activity activity, RewardVideoADListener adListener) {
        super(activity, adInfo, adPosIndex, orderId, adListener);
        validateAdInfo(adInfo, sdkSeq);
    }

    /**
     * Accepts only sdt 4 with sdkSeq 5. The pair 4, 5 tags every report this delegate sends.
     */
    private void validateAdInfo(AdInfo adInfo, int sdkSeq) {
        if (adInfo.getSdt() != 4) {
            handleAdReqError(); return;
        }
        ILog.i("handleAdInfo MTG reward video AdInfo : " + adInfo.toString());
        requestAd(adInfo, sdkSeq);
    }

    private void requestAd(AdInfo adInfo, int sdkSeq) {
        if (sdkSeq != 5) {
            handleAdReqError(); return;
        }
        String appId = adInfo.getAi();
        String appKey = adInfo.getAk();
        String placementId = adInfo.getAdpi();
        // appKey is not checked and may be empty when passed to MTGManager.init.
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(placementId)) {
            handleAdReqError(); return;
        }
        adReq(mActivity.getApplicationContext(), 4, 5, mOrderId);
        MTGManager.init(mActivity, appId, appKey);
        rewardHandler = new MTGRewardVideoHandler(mActivity, placementId);
        rewardHandler.setRewardVideoListener(this);
        rewardHandler.load();
    }

    @Override
    public void loadAD() {

    }

    @Override
    public void showAD() {
        // Silently does nothing until the video is ready. The string "1" is passed to show as
        // given.
        if (null != rewardHandler && rewardHandler.isReady()) {
            rewardHandler.show("1");
        }
    }

    @Override
    public void hasShown() {

    }

    @Override
    public int getExpireTimestamp() {
        return 0;
    }

    /**
     * Only drops the handler reference. Calling showAD afterwards is a no-op.
     */
    @Override
    public void destroy() {
        if (null != rewardHandler) {
            rewardHandler = null;
        }
    }

    @Override
    public void preloadAD() {

    }

    @Override
    public void onAdShow() {
        if (null != mADListener) {
            mADListener.onADShow();
        }
        adShow(mActivity.getApplicationContext(), 4, 5, mOrderId);
    }

    /**
     * When rewarded, onReward is sent before onADClose. rewardAmount is not used.
     */
    @Override
    public void onAdClose(boolean rewarded, String placementId, float rewardAmount) {
        if (rewarded) {
            if (null != mADListener) {
                mADListener.onReward();
            }
        }
        if (null != mADListener) {
            mADListener.onADClose();
        }
    }

    /**
     * Here the ad-info load maps to onADLoad. onSuccess and onVideoCached wait for the video
     * itself.
     */
    @Override
    public void onLoadSuccess(String placementId) {
        if (null != mADListener) {
            mADListener.onADLoad();
        }
    }

    @Override
    public void onVideoLoadSuccess(String placementId) {
        if (null != mADListener) {
            mADListener.onSuccess(super.mAdIndex);
            mADListener.onVideoCached();
        }
    }

    @Override
    public void onVideoLoadFail(String errorMsg) {
        // The reason strings "onVideoLoadFail" and "onShowFail" tell load and show failures apart.
        // The listener always gets code 0.
        adError(mActivity.getApplicationContext(), 4, 5, mOrderId, "onVideoLoadFail");
        if (null != mADListener) {
            mADListener.onFailed(super.mAdIndex, new AdError(0, errorMsg));
        }
    }

    @Override
    public void onVideoAdClicked(String placementId) {
        if (null != mADListener) {
            mADListener.onADClick();
        }
        adClick(mActivity.getApplicationContext(), 4, 5, mOrderId);
    }

    @Override
    public void onVideoComplete(String placementId) {
        // 不回调
    }

    @Override
    public void onEndcardShow(String placementId) {
        // 不回调
    }

    @Override
    public void onShowFail(String errorMsg) {
        adError(mActivity.getApplicationContext(), 4, 5, mOrderId, "onShowFail");
        if (null != mADListener) {
            mADListener.onFailed(super.mAdIndex, new AdError(0, errorMsg));
        }
    }

}
