/*
 * Shows an HTML-based native ad inside a WebView supplied by H5Manager, with a close icon at the
 * top right. Setup runs as a chain of callbacks. The constructor checks the AdInfo and starts
 * H5Manager, whose onInit builds a RelativeLayout holding the WebView and the icon, then sends a
 * "loadAd" bridge call. A successful reply reaches onADLoaded; showAD then moves that layout into
 * the container and sends "showAd". Bridge replies are parsed as H5Response and routed back
 * through this object's own H5ADListener methods, which forward to the NativeADListener and report
 * through adReq, adShow, adClick and adError.
 */
package com.qq.e.o.ads.v2.delegate;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.qq.e.extra.R;
import com.qq.e.o.ads.v2.ads.nativ.NativeADListener;
import com.qq.e.o.ads.v2.base.BaseNativeADDelegate;
import com.qq.e.o.ads.v2.error.AdError;
import com.qq.e.o.ads.v2.pi.INativeAD;
import com.qq.e.o.data.model.AdInfo;
import com.qq.e.o.h.LoadAdRequest;
import com.qq.e.o.h.H5Response;
import com.qq.e.o.h5.H5ADListener;
import com.qq.e.o.h5.H5Manager;
import com.qq.e.o.s.i.u.TerminalInfo;
import com.qq.e.o.simpl.impl.utils.TInfoUtil;
import com.qq.e.o.utils.ILog;
import com.qq.e.o.utils.JsonUtil;
import com.qq.e.o.utils.RunUtil;
import com.qq.e.o.web.BridgeWebView;
import com.qq.e.o.web.CallBackFunction;

public class H5NativeADDelegate extends BaseNativeADDelegate implements INativeAD, H5ADListener {

    /**
     * Receives the bridge replies. loadH5Ad sets it, and here it is always this delegate.
     * callShowAd also reports through it, so it must be set by a load before a show can be
     * reported.
     */
    private H5ADListener h5Listener;
    /**
     * Taken from H5Manager in onInit and null until then. While it is null, the load call and
     * callShowAd do nothing.
     */
    private BridgeWebView webView;
    private String appId;
    private String placementId;
    /**
     * Built once in the constructor. It stays GONE until onADPresent and is moved into each new
     * adLayout.
     */
    private ImageView dislikeIcon;
    private RelativeLayout.LayoutParams dislikeParams;

    /**
     * Built in onInit and moved into the ad container by callShowAd.
     */
    private RelativeLayout adLayout;

    /**
     * Passed to every adReq, adShow, adClick and adError report.
     */
    private String orderId;

    public H5NativeADDelegate(AdInfo adInfo, int adType, int adIndex, String orderId, Activity activity, ViewGroup adContainer, NativeADListener listener) {
        super(adInfo, adIndex, activity, adContainer, listener);
        this.mAdContainer = adContainer;
        this.mADListener = listener;
        // initDislikeButton runs before handleAdInfo, so the icon and its params exist by the time
        // onInit adds them to the layout.
        initDislikeButton(activity);
        handleAdInfo(adInfo, adType, orderId);
    }

    @Override
    public void destroy() {
        if (dislikeIcon != null) {
            ViewGroup parent = (ViewGroup) dislikeIcon.getParent();
            if (parent != null) {
                parent.removeView(dislikeIcon);
            }
        }
        if (mAdContainer != null) {
            mAdContainer.removeAllViews();
        }
        H5Manager.get().destroyWebView();
    }

    /**
     * A tap on the close icon reports onADClose first, then destroys the ad.
     */
    private View.OnClickListener dislikeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (mADListener != null) {
                mADListener.onADClose();
            }
            destroy();
        }
    };

    @Override
    public void loadAD() {
        // do nothing
    }

    @Override
    public void preloadAD() {
        // do nothing
    }

    @Override
    public void showAD() {
        callShowAd();
    }

    @Override
    public void onADLoaded() {
        if (mADListener != null) {
            ILog.i("h5 native ad delegate mADListener != null ");
            mAdContainer.removeAllViews();
            mADListener.onSuccess(mAdIndex);
        }
    }

    @Override
    public void onADPresent() {
        if (mADListener != null) {
            mADListener.onADPresent();
        }
        if (dislikeIcon != null) {
            dislikeIcon.setVisibility(View.VISIBLE);
        }
        adShow(mActivity.getApplicationContext(), 1, 4, orderId);
    }

    @Override
    public void onADClosed() {
        // do nothing
    }

    @Override
    public void onADClick() {
        if (mADListener != null) {
            mADListener.onADClicked();
        }
        adClick(mActivity.getApplicationContext(), 1, 4, orderId);
    }

    @Override
    public void onError(int code) {
        adError(mActivity.getApplicationContext(), 1, 4, orderId, "" + code);
        if (mADListener != null) {
            mADListener.onFailed(mAdIndex, new AdError(code, ""));
        }
    }

    @Override
    public void onTick(long millis) {
        // do nothing
    }

    @Override
    public void onInit(boolean state, int code) {
        ILog.e("h5 native state: " + state + " code: " + code);
        // A false state is treated as an error carrying the given code.
        if (!state) {
            onError(code);
        } else {
            DisplayMetrics dm = new DisplayMetrics();
            mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
            int w = dm.widthPixels;
            // 16:9 area at full screen width
            int h = w / 16 * 9;
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(w, h);
            webView = null;
            webView = H5Manager.get().getWebView();
            if (webView != null) {
                // The shared WebView may still be attached to an earlier layout. A view that
                // already has a parent cannot be added again, so it is detached first.
                ViewGroup parent = (ViewGroup) webView.getParent();
                if (parent != null) {
                    parent.removeView(webView);
                }
            }
            adLayout = new RelativeLayout(mActivity);
            if (webView != null) {
                adLayout.addView(webView, lp);
            }
            if (dislikeIcon != null) {
                // The close icon is detached for the same reason, since a previous adLayout may
                // still hold it.
                ViewGroup parent = (ViewGroup) dislikeIcon.getParent();
                if (parent != null) {
                    parent.removeView(dislikeIcon);
                }
            }
            adLayout.addView(dislikeIcon, dislikeParams);
            TerminalInfo tInfo = TInfoUtil.getTInfo(mActivity.getApplicationContext());
            // The request size comes from TerminalInfo's getSw and getSh, not from the w and h
            // used for the on-screen layout.
            int w2 = tInfo.getSw();
            int h2 = tInfo.getSh();
            tInfo.setAppid(appId);
            loadH5Ad(placementId, w2, h2, tInfo, this);
        }
    }

    private void handleAdInfo(AdInfo adInfo, int adType, String orderId) {
        // Only an AdInfo whose getSdt() is 1 goes on; any other value fails through
        // handleAdReqError.
        if (adInfo.getSdt() != 1) {
            handleAdReqError();
        } else {
            ILog.i("handleAdInfo HX native AdInfo : " + adInfo.toString());
            applyAdParams(adInfo, adType, orderId);
        }
    }

    private void applyAdParams(AdInfo adInfo, int adType, String orderId) {
        // Only ad type 4 is accepted, and getAi() and getAdpi() must both be non-empty. The
        // request is reported before H5Manager is initialised, and the outcome arrives later
        // through onInit.
        if (adType == 4) {
            this.orderId = orderId;
            appId = adInfo.getAi();
            placementId = adInfo.getAdpi();
            if (!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(placementId)) {
                adReq(mActivity.getApplicationContext(), 1, 4, this.orderId);
                if (mAdContainer != null) {
                    mAdContainer.removeAllViews();
                }
                H5Manager.get().initWith(mActivity.getApplicationContext(), this);
            } else {
                handleAdReqError();
            }
        } else {
            // 类型不匹配
            handleAdReqError();
        }
    }

    private void initDislikeButton(Activity activity) {
        // The icon is a 27 dp square with a 7 dp margin on every side, pinned to the top-right of
        // adLayout.
        float pxValue = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 27, activity.getResources().getDisplayMetrics());
        int leftAndTopMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 7, activity.getResources().getDisplayMetrics());
        dislikeParams = new RelativeLayout.LayoutParams((int) pxValue, (int) pxValue);
        dislikeParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        dislikeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        dislikeParams.setMargins(leftAndTopMargin, leftAndTopMargin, leftAndTopMargin, leftAndTopMargin);
        dislikeIcon = new ImageView(mActivity);
        Bitmap dislikeBitmap = BitmapFactory.decodeResource(mActivity.getResources(), R.drawable.hx_dislike_icon);
        dislikeIcon.setImageBitmap(dislikeBitmap);
        dislikeIcon.setOnClickListener(dislikeClickListener);
        dislikeIcon.setVisibility(View.GONE);
    }

    private void loadH5Ad(final String placementId, final int w, final int h, final TerminalInfo terminalInfo, H5ADListener listener) {
        h5Listener = listener;
        // The LoadAdRequest is built and serialised on RunUtil's background executor. Work then
        // hops to the main thread for the bridge call, because Android WebViews must be used from
        // the UI thread.
        RunUtil.get().execute(new Runnable() {
            @Override
            public void run() {
                LoadAdRequest request = new LoadAdRequest(placementId, w, h, terminalInfo);
                final String data = JsonUtil.toJSON(request);
                RunUtil.get().mainThread().execute(new Runnable() {
                    @Override
                    public void run() {
                        if (webView != null) {
                            webView.callHandler("loadAd", data, new CallBackFunction() {
                                @Override
                                public void onCallBack(String data) {
                                    ILog.e("H5 Native load data: " + data);
                                    // An empty reply, an unparseable reply and a reply whose
                                    // isSuccess() is false all end in onError(5).
                                    if (!TextUtils.isEmpty(data)) {
                                        H5Response response = JsonUtil.parseObject(data, H5Response.class);
                                        if (response != null) {
                                            if (response.isSuccess()) {
                                                if (h5Listener != null) {
                                                    h5Listener.onADLoaded();
                                                }
                                            } else {
                                                if (h5Listener != null) {
                                                    h5Listener.onError(5);
                                                }
                                            }
                                        } else if (h5Listener != null) {
                                            h5Listener.onError(5);
                                        }
                                    } else if (h5Listener != null) {
                                        h5Listener.onError(5);
                                    }
                                }
                            });
                        }
                    }
                });
            }
        });
    }

    private void callShowAd() {
        if (webView != null) {
            // adLayout goes into the container before the page is asked to show, so the WebView is
            // on screen when "showAd" runs.
            if (mAdContainer != null) {
                mAdContainer.removeAllViews();
                mAdContainer.addView(adLayout);
            }
            webView.callHandler("showAd", "", new CallBackFunction() {
                @Override
                public void onCallBack(String data) {
                    ILog.e("H5 Native show data: " + data);
                    // Only a parsed reply is acted on. Success leads to onADPresent and failure to
                    // onError(6); an empty or unparseable reply triggers neither.
                    if (!TextUtils.isEmpty(data)) {
                        H5Response response = JsonUtil.parseObject(data, H5Response.class);
                        if (response != null) {
                            if (response.isSuccess()) {
                                if (h5Listener != null) {
                                    h5Listener.onADPresent();
                                }
                            } else {
                                if (h5Listener != null) {
                                    h5Listener.onError(6);
                                }
                            }
                        }
                    }
                }
            });
        }
    }
}
