/*
 * Loads a native express ad through the TT ad SDK and places its rendered view into a container
 * supplied by the caller. The constructor stores the size and container, then checks the AdInfo on
 * the caller's thread, clears the container and requests one ad sized expressWidth by
 * expressHeight. onNativeExpressAdLoad keeps the first ad, binds interaction and dislike callbacks
 * and starts rendering it. onRenderSuccess keeps the rendered view and reports onSuccess, after
 * which showAD swaps that view into the container. Picking a dislike reason clears the container
 * and reports onADClose, while a dismissal only reports onADClose, and shows, clicks and errors
 * are reported with orderId.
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
import com.qq.e.o.ads.v2.ads.nativ.NativeADListener;
import com.qq.e.o.ads.v2.base.BaseNativeADDelegate;
import com.qq.e.o.ads.v2.error.AdError;
import com.qq.e.o.ads.v2.manager.TTAdManagerHolder;
import com.qq.e.o.ads.v2.pi.INativeAD;
import com.qq.e.o.ads.v2.widget.DislikeDialog;
import com.qq.e.o.data.model.AdInfo;
import com.qq.e.o.utils.ILog;
import com.qq.e.o.utils.TInfoUtil;

import java.util.List;

public class TTNativeADDelegate extends BaseNativeADDelegate implements TTAdNative.NativeExpressAdListener, INativeAD {
    private TTAdNative adNative;
    /**
     * Holds the rendered view from onRenderSuccess, and showAD adds it, so showAD must follow
     * onSuccess.
     */
    private View adView;
    private String orderId;
    private TTNativeExpressAd expressAd;
    /**
     * Set just before render so that onRenderSuccess can log how long rendering took, for example
     * a load at 1000 ms and a render at 1250 ms logs 250.
     */
    private long loadTimeMillis = 0;
    private int expressWidth;
    private int expressHeight;

    public TTNativeADDelegate(final AdInfo adInfo, final int adType, int mAdIndex, int expressWidth, int expressHeight, String orderId, Activity mActivity,
                              ViewGroup mAdContainer, NativeADListener mADListener) {
        super(adInfo, mAdIndex, mActivity, mAdContainer, mADListener);
        // Container, listener and size are assigned before handleAdInfo, because requestAd and
        // loadExpressAd read them synchronously inside this constructor.
        this.mAdContainer = mAdContainer;
        this.mADListener = mADListener;
        this.expressWidth = expressWidth;
        this.expressHeight = expressHeight;
        handleAdInfo(adInfo, adType, orderId);
    }


    @Override
    public void loadAD() {

    }

    @Override
    public void preloadAD() {

    }

    @Override
    public void showAD() {
        if (mAdContainer != null) {
            // Removing all views first also detaches adView if an earlier showAD added it, so
            // calling showAD twice does not add a view that already has a parent.
            mAdContainer.removeAllViews();

            mAdContainer.addView(adView);
        }
    }

    @Override
    public void destroy() {
        ILog.i("tt native ad delegate destroy");
        // The container is emptied before the ad is destroyed, so no view of a destroyed ad
        // remains in it.
        if (mAdContainer != null) {
            mAdContainer.removeAllViews();
        }

        if (expressAd != null) {
            expressAd.destroy();
        }
    }

    @Override
    public void onError(int code, String message) {
        adError(mActivity.getApplicationContext(), 3, 4, orderId, code + "");
        if (mADListener != null) {
            mADListener.onFailed(mAdIndex, new AdError(code, message));
        }
    }

    @Override
    public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
        // An empty result is reported as a request error so the caller is not left waiting.
        if (list == null || list.size() == 0) {
            handleAdReqError();
            return;
        }

        ILog.i("on native ad load list : " + list.size());

        // The field is set before bindInteractionListener runs, because that method passes this
        // field, not its own parameter, to setupDislike.
        expressAd = list.get(0);
        bindInteractionListener(expressAd);
        loadTimeMillis = System.currentTimeMillis();
        expressAd.render();
    }

    private void requestAd(AdInfo adInfo, int adType, String orderId) {
        // Only adType 4 is accepted.
        if (adType != 4) {
            handleAdReqError();
            return;
        }

        // Saved before the id checks, so every later report uses the same id.
        this.orderId = orderId;
        String aid = adInfo.getAi();
        String adpi = adInfo.getAdpi();
        if (TextUtils.isEmpty(aid) || TextUtils.isEmpty(adpi)) {
            handleAdReqError();
            return;
        }
        adReq(mActivity.getApplicationContext(), 3, 4, this.orderId);

        // Any view from an earlier ad is removed before a new one is requested.
        if (mAdContainer != null) {
            mAdContainer.removeAllViews();
        }

        String aName = TInfoUtil.getAPPRealName(this.mActivity.getApplicationContext());
        if (TextUtils.isEmpty(aName)) {
            aName = "android_app_name";
        }

        adNative = TTAdManagerHolder.getInstance(mActivity, aid, aName).createAdNative(mActivity);
        loadExpressAd(adpi);
    }


    private void handleAdInfo(AdInfo adInfo, int adType, String orderId) {
        if (adInfo.getSdt() != 3) {
            handleAdReqError();
            return;
        }

        ILog.i("handleAdInfo TT native AdInfo : " + adInfo.toString());
        requestAd(adInfo, adType, orderId);
    }

    private void loadExpressAd(String codeId) {
        // The accepted size comes from the constructor arguments rather than being fixed, and only
        // one ad is requested.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(expressWidth, expressHeight)
                .build();
        adNative.loadNativeExpressAd(adSlot, this);
    }

    private void bindInteractionListener(TTNativeExpressAd ttNativeExpressAd) {
        ttNativeExpressAd.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
            @Override
            public void onAdDismiss() {
                if (mADListener != null) {
                    mADListener.onADClose();
                }
            }

            @Override
            public void onAdClicked(View view, int type) {
                // Clicks and shows are only recorded through adClick and adShow, and the native
                // listener is not called for them.
                adClick(mActivity.getApplicationContext(), 3, 4, orderId);
            }

            @Override
            public void onAdShow(View view, int type) {
                adShow(mActivity.getApplicationContext(), 3, 4, orderId);
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                ILog.e("tt native ad delegate onRenderFail : " + "code=" + code + ", msg=" + msg);
                if (mADListener != null) {
                    mADListener.onFailed(mAdIndex, new AdError(code, msg));
                }
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                ILog.i("tt native ad delegate onRenderSuccess : " + (System.currentTimeMillis() - loadTimeMillis));
                adView = view;
                if (mADListener != null) {
                    mADListener.onSuccess(mAdIndex);
                }
            }
        });

        // This always passes false, so the SDK's own dislike callback is used and the
        // DislikeDialog branch is not taken from here.
        setupDislike(expressAd, false);
    }

    /**
     * With useNew, a DislikeDialog is built from the ad's filter words, and nothing is set when
     * there are none. Otherwise the SDK dislike callback is registered. On either path a chosen
     * reason empties the container and reports onADClose.
     */
    private void setupDislike(TTNativeExpressAd expressAd, boolean useNew) {
        if (useNew) {
            List<FilterWord> words = expressAd.getFilterWords();
            if (words == null || words.isEmpty()) {
                return;
            }
            DislikeDialog dislikeDialog = new DislikeDialog(mActivity, words);
            dislikeDialog.setOnDislikeItemClick(new DislikeDialog.OnDislikeItemClick() {
                @Override
                public void onItemClick(FilterWord filterWord) {
                    if (mAdContainer != null) {
                        mAdContainer.removeAllViews();
                    }

                    if (mADListener != null) {
                        mADListener.onADClose();
                    }
                }
            });
            expressAd.setDislikeDialog(dislikeDialog);
        } else {
            expressAd.setDislikeCallback(mActivity, new TTAdDislike.DislikeInteractionCallback() {
                @Override
                public void onSelected(int position, String value) {
                    if (mAdContainer != null) {
                        mAdContainer.removeAllViews();
                    }

                    if (mADListener != null) {
                        mADListener.onADClose();
                    }
                }

                @Override
                public void onCancel() {

                }
            });
        }
    }
}
