package com.qq.e.o.ads.v2.delegate;

import android.app.Activity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;
import com.qq.e.o.ads.v2.ads.banner.BannerADListener;
import com.qq.e.o.ads.v2.base.BaseBannerADDelegate;
import com.qq.e.o.ads.v2.pi.IBannerAD;
import com.qq.e.o.data.model.AdInfo;
import com.qq.e.o.utils.ILog;

/**
 * 第三方广点通Banner接入
 */
public class GDTBannerADDelegate extends BaseBannerADDelegate implements UnifiedBannerADListener, IBannerAD {

    private UnifiedBannerView bannerView;
    private String adPosId;
    private int widthDp;

    /**
     * widthDp caps the banner height in createLayoutParams. Loading starts from the constructor.
     */
    public GDTBannerADDelegate(final AdInfo adInfo, int adt, int sdt, int width, final String adPosId, final Activity activity, final ViewGroup adContainer, final BannerADListener adListener) {
        super(adInfo, sdt, activity, adContainer, adListener);
        this.widthDp = width;
        this.handleAdInfo(adInfo, adt, adPosId);
    }

    /**
     * Empty, because loading already began in the constructor.
     */
    @Override
    public void loadAD() {
    }

    /**
     * 处理广告信息
     *
     * @param adInfo
     * @param adt
     * @param adPosId
     */
    private void handleAdInfo(final AdInfo adInfo, int adt, final String adPosId) {
        // Only sdt 0 is handled by this delegate. Any other value ends in handleAdReqError.
        if (adInfo.getSdt() != 0) {
            handleAdReqError();
            return;
        }
        ILog.i("handleAdInfo GDT banner AdInfo : " + adInfo.toString());
        loadBannerAd(adInfo, adt, adPosId);
    }

    /**
     * 广点通banner
     *
     * @param adInfo
     * @param adt
     * @param adPosId
     */
    private void loadBannerAd(AdInfo adInfo, int adt, String adPosId) {
        // Only adt 1 proceeds, and both app id and placement id must be non-empty.
        if (adt != 1) {
            handleAdReqError();
            return;
        }
        this.adPosId = adPosId;
        String appid = adInfo.getAi();
        String placementId = adInfo.getAdpi();
        if (TextUtils.isEmpty(appid) || TextUtils.isEmpty(placementId)) {
            handleAdReqError();
            return;
        }
        // The request is reported before the banner loads. adPosId is reused for every later
        // report.
        adReq(this.mActivity.getApplicationContext(), 0, 1, this.adPosId);
        bannerView = new UnifiedBannerView(this.mActivity, appid, placementId, this);
        bannerView.loadAD();
    }

    @Override
    public void destroy() {
        if (null != mAdContainer) {
            mAdContainer.removeAllViews();
        }
        if (null != bannerView) {
            bannerView.destroy();
        }
    }

    @Override
    public void onADExposure() {
        //广告曝光
        adShow(mActivity.getApplicationContext(), 0, 1, this.adPosId);
    }

    /**
     * onSuccess comes before onADPresent. The banner joins the container only when showAD is
     * called.
     */
    @Override
    public void onADReceive() {
        //广告请求成功
        if (mADListener != null) {
            mADListener.onSuccess(mAdIndex);
            mADListener.onADPresent();
        }
    }

    @Override
    public void onNoAD(AdError adError) {
        //广告请求失败
        ILog.e("onNoAD code=" + adError.getErrorCode() + " msg=" + adError.getErrorMsg());
        adError(mActivity.getApplicationContext(), 0, 1, adPosId, "" + adError.getErrorCode());
        if (mADListener != null) {
            mADListener.onFailed(mAdIndex, new com.qq.e.o.ads.v2.error.AdError(adError.getErrorCode(), adError.getErrorMsg()));
        }
    }

    @Override
    public void onADCloseOverlay() {
    }

    /**
     * Closing does the same teardown as destroy, then tells the listener.
     */
    @Override
    public void onADClosed() {
        //广告关闭
        if (null != mAdContainer) {
            mAdContainer.removeAllViews();
        }
        if (null != bannerView) {
            bannerView.destroy();
        }
        if (null != mADListener) {
            mADListener.onADClose();
        }
    }

    @Override
    public void onADClicked() {
        //广告被点击
        if (null != mADListener) {
            mADListener.onADClicked();
        }
        adClick(mActivity.getApplicationContext(), 0, 1, adPosId);
    }

    @Override
    public void onADLeftApplication() {
        //用户点击离开应用进入其它应用
    }

    @Override
    public void onADOpenOverlay() {
        //当广告打开浮层时调用，如打开内置浏览器
    }

    /**
     * This clears the container, so the banner becomes its only child.
     */
    @Override
    public void showAD() {
        if (null != mAdContainer) {
            mAdContainer.removeAllViews();
            mAdContainer.addView(bannerView, createLayoutParams());
        }
    }

    /**
     * 高度取屏幕宽度/6.4与设定值中较小者
     *
     * @return
     */
    private FrameLayout.LayoutParams createLayoutParams() {
        // The banner spans the screen width. Example: 1080 px wide at density 3 gives
        // round(1080/6.4) = 169. With widthDp 50 the cap is 150 px, so the height is 150. A
        // widthDp of 0 or less applies no cap.
        DisplayMetrics dm = mActivity.getApplicationContext().getResources().getDisplayMetrics();
        int height = Math.round(dm.widthPixels / 6.4f);
        int appLogLen = Math.round(widthDp * dm.density);
        if (height >= appLogLen && appLogLen > 0) {
            height = appLogLen;
        }
        return new FrameLayout.LayoutParams(dm.widthPixels, height);
    }
}
