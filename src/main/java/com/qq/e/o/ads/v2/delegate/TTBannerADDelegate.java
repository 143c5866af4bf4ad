/*
 * Loads one Pangle express banner ad and places it in a container once it has rendered. The
 * constructor records the height and runs handleAdInfo, which checks the source type; requestAd
 * then checks priority and ids, reports the request, gets a TTAdNative from TTAdManagerHolder and
 * loads a banner sized to screen width by expressHeight. onNativeExpressAdLoad keeps the first ad,
 * attaches interaction and dislike callbacks and renders it; onRenderSuccess stores the view and
 * signals success, after which showAD puts that view into the container. The orderId given to the
 * constructor is stored as codeId and used as the id in every report call.
 */
package com.qq.e.o.ads.v2.delegate;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.qq.e.o.ads.v2.ads.banner.BannerADListener;
import com.qq.e.o.ads.v2.base.BaseBannerADDelegate;
import com.qq.e.o.ads.v2.error.AdError;
import com.qq.e.o.ads.v2.manager.TTAdManagerHolder;
import com.qq.e.o.ads.v2.pi.IBannerAD;
import com.qq.e.o.ads.v2.widget.DislikeDialog;
import com.qq.e.o.data.model.AdInfo;
import com.qq.e.o.utils.ILog;
import com.qq.e.o.utils.TInfoUtil;
import com.qq.e.o.utils.UIUtils;

import java.util.List;

public class TTBannerADDelegate extends BaseBannerADDelegate implements TTAdNative.NativeExpressAdListener, IBannerAD {

    /**
     * Created in requestAd; loadExpressAd uses it and reports back to this object.
     */
    private TTAdNative adNative;
    /**
     * The constructor's orderId, used as the id in adReq, adShow, adClick and adError.
     */
    private String codeId;

    private int expressHeight;

    /**
     * Set only by onRenderSuccess; showAD adds this view to the container.
     */
    private View adView;

    /**
     * First ad from the load result; destroy, dismiss and dislike all destroy it.
     */
    private TTNativeExpressAd expressAd;

    public TTBannerADDelegate(AdInfo adInfo, int adPriority, int timeout,
                                  int expressHeight, String orderId,
                                  Activity activity, ViewGroup viewGroup,
                                  BannerADListener listener) {
        super(adInfo, timeout, activity, viewGroup, listener);
        // Assigned before handleAdInfo because the load started there reads expressHeight.
        this.expressHeight = expressHeight;
        handleAdInfo(adInfo, adPriority, orderId);
    }

    @Override
    public void destroy() {
        if (mAdContainer != null) {
            mAdContainer.removeAllViews();
        }

        if (expressAd != null) {
            expressAd.destroy();
        }
    }

    @Override
    public void loadAD() {

    }

    @Override
    public void onError(int code, String message) {
        // 3 and 1 match the source type and priority checked in handleAdInfo and requestAd.
        adError(mActivity.getApplicationContext(), 3, 1, codeId, "" + code);
        if (mADListener != null) {
            mADListener.onFailed(mAdIndex, new AdError(code, message));
        }
    }

    @Override
    public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
        ILog.i("on banner ad load list : " + (list == null ? 0 : list.size()));
        // Only the first ad is used. An empty result is handled as a request error.
        if (list == null || list.size() == 0) {
            handleAdReqError();
            return;
        }
        expressAd = list.get(0);
        // Carousel interval set to 30 * 1000 = 30000.
        expressAd.setSlideIntervalTime(30 * 1000);
        expressAd.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                if (mADListener != null) {
                    mADListener.onADClicked();
                }
                adClick(mActivity.getApplicationContext(), 3, 1, codeId);
            }

            @Override
            public void onAdDismiss() {
                if (mADListener != null) {
                    mADListener.onADClose();
                }
                // Dismissal destroys the ad but leaves its view in the container.
                if (expressAd != null) {
                    expressAd.destroy();
                }
            }

            @Override
            public void onAdShow(View view, int type) {
                // The show is only reported; the listener was already told onADPresent at render
                // success.
                adShow(mActivity.getApplicationContext(), 3, 1, codeId);
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                if (mADListener != null) {
                    mADListener.onFailed(mAdIndex, new AdError(code, msg));
                }
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                ILog.i("tt banner ad onRender success : ");
                ILog.i("width : " + width + " | height : " + height);
                // The rendered view is kept for showAD; success and present are signalled here,
                // not at load.
                adView = view;
                if (mADListener != null) {
                    mADListener.onSuccess(mAdIndex);
                    mADListener.onADPresent();
                }
            }
        });

        // false selects the SDK's default dislike dialog in bindDislike.
        bindDislike(expressAd, false);
        expressAd.render();
    }

    @Override
    public void showAD() {
        // Call only after onRenderSuccess, since adView is null until then.
        if (mAdContainer != null) {
            mAdContainer.removeAllViews();
            mAdContainer.addView(adView);
        }
    }

    /**
     * 广告请求
     */
    private void requestAd(AdInfo adInfo, int adPriority, String codeId) {
        // Priority must be 1, matching the second argument of the report calls.
        if (adPriority != 1) {
            handleAdReqError();
            return;
        }

        this.codeId = codeId;

        String amsAppId = adInfo.getAi();

        String placementId = adInfo.getAdpi();

        if (TextUtils.isEmpty(amsAppId) || TextUtils.isEmpty(placementId)) {
            handleAdReqError();
            return;
        }

        adReq(mActivity.getApplicationContext(), 3, 1, this.codeId);

        // A fixed fallback name is used when the real app name is empty.
        String appName = TInfoUtil.getAPPRealName(mActivity.getApplicationContext());

        if(TextUtils.isEmpty(appName)){
            appName = "android_app_name";
        }

        adNative = TTAdManagerHolder.getInstance(
                mActivity,
                amsAppId,
                appName).createAdNative(mActivity);

        // placementId is the slot code; the app id only configures the SDK.
        loadExpressAd(placementId);
    }


    private void handleAdInfo(AdInfo adInfo, int adPriority, String orderId) {
        if (adInfo.getSdt() == 3) {
            ILog.i("handleAdInfo TT banner AdInfo : " + adInfo.toString());
            requestAd(adInfo, adPriority, orderId);
        } else {
            handleAdReqError();
        }
    }

    private void loadExpressAd(String placementId) {

        // Width is the screen width in dp; height is the constructor's expressHeight, and exactly
        // one ad is requested.
        float expressViewWidth = UIUtils.getScreenWidthDp(mActivity);

        ILog.e("tt banner expressViewWidth:" + expressViewWidth);

        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(placementId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(expressViewWidth, expressHeight)
                .build();

        // The result arrives at onNativeExpressAdLoad, or at onError on failure.
        adNative.loadBannerExpressAd(adSlot, this);
    }

    /**
     * dislike 设置
     * @param ad
     * @param customStyle
     */
    private void bindDislike(TTNativeExpressAd ad, boolean customStyle) {
        if (customStyle) {
            //使用自定义样式
            List<FilterWord> words = ad.getFilterWords();
            // The custom style needs filter words; without them no dislike handling is attached.
            if (words == null || words.isEmpty()) {
                return;
            }

            DislikeDialog dislikeDialog = new DislikeDialog(mActivity, words);
            dislikeDialog.setOnDislikeItemClick(new DislikeDialog.OnDislikeItemClick() {
                @Override
                public void onItemClick(FilterWord filterWord) {
                    //用户选择不喜欢原因后，移除广告展示
                    if (mAdContainer != null) {
                        mAdContainer.removeAllViews();
                    }
                    if (mADListener != null) {
                        mADListener.onADClose();
                    }
                    if (expressAd != null) {
                        expressAd.destroy();
                    }
                }
            });
            ad.setDislikeDialog(dislikeDialog);
            return;
        }
        //使用默认模板中默认dislike弹出样式
        ad.setDislikeCallback(mActivity, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onSelected(int position, String value) {
                //用户选择不喜欢原因后，移除广告展示
                if (mAdContainer != null) {
                    // Same steps as the custom dialog: clear the container, notify close, destroy
                    // the ad.
                    mAdContainer.removeAllViews();
                }
                if (mADListener != null) {
                    mADListener.onADClose();
                }
                if (expressAd != null) {
                    expressAd.destroy();
                }
            }

            @Override
            public void onCancel() {
            }
        });
    }
}
