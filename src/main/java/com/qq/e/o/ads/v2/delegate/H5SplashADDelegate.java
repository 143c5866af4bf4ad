/*
 * Runs a splash ad drawn by an H5 page inside a shared BridgeWebView and passes its lifecycle on
 * to the SplashADListener held by the base class. Building the delegate checks the ad info and, if
 * it passes, reports the request, initialises H5Manager and starts a 5.5 s timeout. onInit then
 * puts the WebView and a skip countdown into a hidden layout and asks the page to load through the
 * loadAd JS handler. A successful load cancels the timeout and calls the showAd handler on the
 * main thread. A successful show makes the container visible and starts a 5.5 s countdown whose
 * end becomes onADTimeOver, while the errorReported flag lets onError report only once.
 */
package com.qq.e.o.ads.v2.delegate;

import android.app.Activity;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.qq.e.o.ads.v2.ads.splash.SplashADListener;
import com.qq.e.o.ads.v2.base.BaseSplashADDelegate;
import com.qq.e.o.ads.v2.error.AdError;
import com.qq.e.o.ads.v2.pi.ISplashAD;
import com.qq.e.o.data.model.AdInfo;
import com.qq.e.o.h.H5Response;
import com.qq.e.o.h.LoadAdRequest;
import com.qq.e.o.h5.H5ADListener;
import com.qq.e.o.h5.H5Manager;
import com.qq.e.o.s.i.u.TerminalInfo;
import com.qq.e.o.simpl.impl.CircleProgressBar;
import com.qq.e.o.simpl.impl.utils.TInfoUtil;
import com.qq.e.o.utils.ILog;
import com.qq.e.o.utils.JsonUtil;
import com.qq.e.o.utils.RunUtil;
import com.qq.e.o.web.BridgeWebView;
import com.qq.e.o.web.CallBackFunction;

public class H5SplashADDelegate extends BaseSplashADDelegate implements ISplashAD, H5ADListener {

    /**
     * Receives the JS results and the timer events. loadAd sets it, and onInit passes this
     * delegate, so events come back to this class's own H5ADListener methods. It is null until
     * loadAd runs, which is why the timers check it.
     */
    private H5ADListener adListener;
    /**
     * 右上角的倒计时进度，点击可跳过
     */
    private CircleProgressBar progressBar;
    private RelativeLayout.LayoutParams progressParams;
    private String appId;
    private String placementId;
    private String orderId;
    /**
     * The WebView handed out by H5Manager in onInit. While it is null, showAD and loadAd do
     * nothing.
     */
    private BridgeWebView webView;

    public H5SplashADDelegate(AdInfo adInfo, int adType, String orderId, Activity activity, ViewGroup container, SplashADListener adListener) {
        super(adInfo, activity, container, adListener);
        validateAdInfo(adInfo, adType, orderId);
    }

    /**
     * Only sdt 1 is handled here; any other value goes to handleAdReqError before any H5 setup
     * starts.
     */
    private void validateAdInfo(AdInfo adInfo, int adType, String orderId) {
        int sdt = adInfo.getSdt();
        if (sdt != 1) {
            handleAdReqError(); return;
        }
        ILog.i("handleAdInfo HX splash AdInfo : " + adInfo.toString());
        requestAd(adInfo, adType, orderId);
    }

    /**
     * Countdown shown once the ad is presented: 5500 ms, ticking every 10 ms. Progress is millis /
     * 50, so it starts near 110 and falls toward 0; for example, 2500 ms left gives 50. onFinish
     * sends 0, the one value onTick turns into onADTimeOver.
     */
    private CountDownTimer progressTimer = new CountDownTimer(5500, 10) {
        @Override
        public void onTick(long millisUntilFinished) {
            if (null != adListener) {
                adListener.onTick(millisUntilFinished);
            }
            ILog.i("onTick : " + millisUntilFinished);
            progressBar.setProgress(millisUntilFinished / 50);
        }

        @Override
        public void onFinish() {
            // 倒计时结束，通知广告时间到
            if (null != adListener) {
                adListener.onTick(0);
            }
        }
    };

    /**
     * Load timeout of 5500 ms with an empty onTick, so only onFinish matters. requestAd starts it,
     * and onADLoaded, onError and destroy cancel it.
     */
    private CountDownTimer timeoutTimer = new CountDownTimer(5500, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            // If loadAd has not run yet, the listener is assigned first and the error is still reported.
            if (null == adListener) {
                adListener = H5SplashADDelegate.this;
            }
            // 超时未加载完成，统一用5
            adListener.onError(5);
            errorReported = true;
        }
    };

    /**
     * True once an error has been passed on. While it is set, onError and onADLoaded return at
     * once, so a page result that arrives after the timeout is dropped.
     */
    private boolean errorReported = false;

    /**
     * Needs adType 3 plus a non-empty app id and placement id. The fields stored here are read
     * later by onInit and by the report calls.
     */
    private void requestAd(AdInfo adInfo, int adType, String orderId) {
        if (adType != 3) {
            handleAdReqError(); return;
        }
        this.orderId = orderId;
        appId = adInfo.getAi();
        placementId = adInfo.getAdpi();
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(placementId)) {
            handleAdReqError(); return;
        }
        // Reports with the pair 1, 3, which matches the sdt and adType checks; adShow, adClick and
        // adError use the same pair.
        adReq(mActivity.getApplicationContext(), 1, 3, orderId);

        // 初始化h5
        H5Manager.get().initWith(mActivity.getApplicationContext(), this);
        // The flag is cleared before the timer starts, so an earlier error does not block this
        // request; initWith answers through onInit.
        this.errorReported = false;
        timeoutTimer.start();
    }

    @Override
    public void onADLoaded() {
        // 以下分支只是为了兼容 h5 没有关掉超时定时
        if (errorReported) {
            return;
        }
        // Cancelling here keeps the timeout from reporting error 5 after a good load. showAD is
        // posted to the main thread because it calls into the WebView.
        timeoutTimer.cancel();
        RunUtil.get().mainThread().execute(new Runnable() {
            @Override
            public void run() {
                showAD();
            }
        });
    }

    @Override
    public void onError(int errorCode) {
        // 以下分支只是为了兼容 h5 没有关掉超时定时
        if (errorReported) {
            return;
        }
        timeoutTimer.cancel();
        errorReported = true;
        // The code is reported as text, then the app is told there is no ad; the flag set just
        // above makes any later call return at the top.
        adError(mActivity.getApplicationContext(), 1, 3, orderId, "" + errorCode);
        if (null != mADListener) {
            mADListener.onNoAD(new AdError(errorCode, ""));
        }
    }

    /**
     * Only a parsed reply with isSuccess true leads to onADPresent, and a false one leads to error
     * 6. An empty or unparsable reply changes nothing, and because the timeout was already
     * cancelled, no error follows.
     */
    private void showAD() {
        if (null == webView) {
            return;
        }
        webView.callHandler("showAd", "", new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
                // h5的返回值就是表示是否已经显示出来了
                ILog.e("H5 Splash show data: "+data);
                if (!TextUtils.isEmpty(data)) {
                    H5Response h5Response = JsonUtil.parseObject(data, H5Response.class);
                    if (null != h5Response) {
                        if (h5Response.isSuccess()) {
                            // 展示成功
                            if (null != adListener) {
                                adListener.onADPresent();
                            }
                        } else {
                            if (null != adListener) {
                                adListener.onError(6);
                            }
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onADPresent() {
        if (null != mADListener) {
            mADListener.onADPresent();
        }
        // The countdown and the skip button start only after the page confirms the show, and the
        // container hidden in onInit becomes visible here.
        progressTimer.start();
        mAdContainer.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        adShow(mActivity.getApplicationContext(), 1, 3, orderId);
    }

    /**
     * Gets every countdown tick but acts only on 0, which the countdown's onFinish sends.
     */
    @Override
    public void onTick(long millisUntilFinished) {
        // 倒计时结束时通知广告时间到
        if (null != mADListener) {
            if (millisUntilFinished == 0) {
                mADListener.onADTimeOver();
            }
        }
    }

    @Override
    public void onADClick() {
        if (null != mADListener) {
            mADListener.onADClicked();
        }
        adClick(mActivity.getApplicationContext(), 1, 3, orderId);
    }

    @Override
    public void onADClosed() {
        // Stopping the countdown keeps it from firing onADTimeOver after the close, which is
        // reported as a skip.
        progressTimer.cancel();
        if (null != mADListener) {
            mADListener.onADSkip();
        }
    }

    @Override
    public void onInit(boolean surcess, int errorCode) {
        ILog.e("h5 splash state: "+surcess+" code: "+errorCode);
        if (!surcess) {
            // A failed init goes through onError, so it is reported once and the timeout is
            // cancelled.
            onError(errorCode);
        } else {
            // 初始化成功，创建 webview，进行初始化广告配置
            webView = null;
            webView = H5Manager.get().getWebView();
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            if (null != webView) {
                // The WebView comes from H5Manager and may still sit in another parent. Android
                // throws when a view that already has a parent is added again, so it is detached
                // first.
                ViewGroup parent = (ViewGroup) webView.getParent();
                if (null != parent) {
                    parent.removeView(webView);
                }
            }
            // The full-size WebView goes in first and the countdown second, so the countdown sits
            // on top in the top-right corner.
            RelativeLayout layout = new RelativeLayout(mActivity);
            if (null != webView) {
                layout.addView(webView, lp);
            }
            initProgressView(mActivity);
            if (null != progressBar) {
                ViewGroup parent = (ViewGroup) progressBar.getParent();
                if (null != parent) {
                    parent.removeView(progressBar);
                }
            }
            layout.addView(progressBar, progressParams);
            progressBar.setVisibility(View.GONE);
            // The container is cleared and kept hidden until onADPresent, so nothing shows while
            // the page loads.
            mAdContainer.removeAllViews();
            mAdContainer.addView(layout);
            mAdContainer.setVisibility(View.GONE);
            // The request carries the screen width and height from TerminalInfo plus the app id.
            // This delegate is the listener, so load results return to onADLoaded and onError.
            final TerminalInfo tInfo = TInfoUtil.getTInfo(mActivity.getApplicationContext());
            final int sw = tInfo.getSw();
            final int sh = tInfo.getSh();
            tInfo.setAppid(appId);
            loadAd(placementId, sw, sh, tInfo, this);
        }
    }

    /**
     * Builds a new 50 dp square countdown with 16 dp margins, pinned top-right and hidden; tapping
     * it skips.
     */
    private void initProgressView(Activity activity) {
        int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50,
                activity.getResources().getDisplayMetrics());
        int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                activity.getResources().getDisplayMetrics());
        progressParams = new RelativeLayout.LayoutParams(width, width);
        progressParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        progressParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        progressParams.setMargins(margin, margin, margin, margin);
        progressBar = new CircleProgressBar(mActivity);
        progressBar.setSolid(false);
        progressBar.setProgress(0f);
        progressBar.setRingWidth(5);
        progressBar.setTextColor(Color.WHITE);
        progressBar.setTextShown(true);
        progressBar.setTextSize(30);
        progressBar.setVisibility(View.GONE);
        progressBar.setOnClickListener(skipClickListener);
    }

    /**
     * A skip tap reports onADSkip and stops the countdown so onADTimeOver does not follow.
     */
    private View.OnClickListener skipClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (null != mADListener) {
                mADListener.onADSkip();
            }
            if (null != progressTimer) {
                progressTimer.cancel();
            }
        }
    };

    @Override
    public void destroy() {
        // Both timers stop so neither calls back after teardown; the container is emptied and its
        // GONE from onInit undone.
        progressTimer.cancel();
        timeoutTimer.cancel();
        if (null != mAdContainer) {
            mAdContainer.setVisibility(View.VISIBLE);
            mAdContainer.removeAllViews();
        }
    }

    /**
     * Turns the LoadAdRequest into JSON on the RunUtil executor, then calls the page's loadAd
     * handler on the main thread. Success leads to onADLoaded and failure to error 5, the code the
     * timeout also uses. An empty or unparsable reply does nothing, which leaves the report to the
     * timeout.
     */
    private void loadAd(final String placementId, final int width, final int height, final TerminalInfo tInfo, final H5ADListener adListener) {
        this.adListener = adListener;
        RunUtil.get().execute(new Runnable() {
            @Override
            public void run() {
                final String req = JsonUtil.toJSON(new LoadAdRequest(placementId, width, height, tInfo));
                RunUtil.get().mainThread().execute(new Runnable() {
                    @Override
                    public void run() {
                        // The WebView is checked just before use; if it is null, the request is
                        // dropped and the timeout reports.
                        if (null == webView) {
                            return;
                        }
                        webView.callHandler("loadAd", req, new CallBackFunction() {
                            @Override
                            public void onCallBack(String data) {
                                // h5的返回值就是表示是否已经加载完毕
                                ILog.e("H5 Splash load data: "+data);
                                if (!TextUtils.isEmpty(data)) {
                                    H5Response h5Response = JsonUtil.parseObject(data, H5Response.class);
                                    if (null != h5Response) {
                                        if (h5Response.isSuccess()) {
                                            // 加载成功
                                            if (null != H5SplashADDelegate.this.adListener) {
                                                H5SplashADDelegate.this.adListener.onADLoaded();
                                            }
                                        } else {
                                            if (null != H5SplashADDelegate.this.adListener) {
                                                H5SplashADDelegate.this.adListener.onError(5);
                                            }
                                        }
                                    }
                                }
                            }
                        });
                    }
                });
            }
        });
    }
}
