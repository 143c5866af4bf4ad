/*
 * Shows a self-served floating ad. Construction immediately validates the AdInfo, requests an ad
 * list through AdRequestSender, and places the first usable AdItem in the single floating view
 * held by FloatingViewManager. The view's image is loaded as a GIF, either from the app cache or
 * downloaded through AQuery into it. adItem and clickInfo are shared with the click listener,
 * which records the click, sends the click tracking list and opens the click URL in a web view.
 * destroy detaches that listener, clears the shared state and removes the view; validation
 * failures go through handleAdReqError.
 */
package com.qq.e.o.ads.v2.delegate;

import android.app.Activity;
import android.text.TextUtils;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.qq.e.o.ads.v2.ads.floating.FloatingADListener;
import com.qq.e.o.ads.v2.base.BaseFloatingADDelegate;
import com.qq.e.o.ads.v2.pi.IFloatingAD;
import com.qq.e.o.ads.v2.widget.floatingview.EnFloatingView;
import com.qq.e.o.ads.v2.widget.floatingview.FloatingView;
import com.qq.e.o.ads.v2.widget.floatingview.FloatingViewManager;
import com.qq.e.o.server.message.AdListResponse;
import com.qq.e.o.net.message.AdRequest;
import com.qq.e.o.net.AdRequestSender;
import com.qq.e.o.data.model.AdInfo;
import com.qq.e.o.server.model.AdItem;
import com.qq.e.o.data.HttpUtilsCallback;
import com.qq.e.o.click.ClickInfo;
import com.qq.e.o.sdk.info.terminal.TerminalInfo;
import com.qq.e.o.simpl.impl.utils.TInfoUtil;
import com.qq.e.o.utils.ILog;
import com.qq.e.o.utils.JsonUtil;
import com.qq.e.o.utils.RunUtil;
import com.qq.e.o.utils.Utils;

import java.io.File;
import java.io.IOException;
import java.util.List;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class FloatingADDelegate extends BaseFloatingADDelegate implements IFloatingAD {

    /**
     * Ad type passed in by the caller; requestAd accepts only 6 and fails on anything else.
     */
    private int adType;
    private AdInfo adInfo;
    /**
     * Set once the ad is displayed and read by the click listener for click reporting; destroy
     * sets it back to null.
     */
    private AdItem adItem;
    /**
     * Built from the displayed AdItem's curl and cut; while it is null, a click ends in
     * handleAdReqError instead of opening a page.
     */
    private ClickInfo clickInfo;
    /**
     * Bound to the activity and used only to download the GIF image into the cache directory.
     */
    private AQuery aQuery;

    public FloatingADDelegate(Activity activity, int adType, String orderId, AdInfo adInfo, FloatingADListener adListener) {
        super(activity, adInfo, orderId, adListener);
        this.aQuery = new AQuery(this.mActivity);
        this.adType = adType;
        this.adInfo = adInfo;
        // The request starts as soon as the object is built, so adType and adInfo must be assigned
        // before this call because handleAdInfo and requestAd read them.
        show();
    }

    @Override
    public void destroy() {
        // The floating view is a single instance owned by the manager, so the listener is detached
        // first and clicks arriving after the state is cleared do not reach this delegate.
        FloatingView floatingView = FloatingViewManager.getInstance().getView();
        if (null != floatingView) {
            floatingView.setFloatingViewListener(null);
        }
        this.clickInfo = null;
        this.adItem = null;
        FloatingViewManager.getInstance().remove();
        // onADClose is posted through RunUtil's main-thread executor, as are the other listener
        // callbacks in this file.
        RunUtil.get().mainThread().execute(new Runnable() {
            @Override
            public void run() {
                if (null != mADListener) {
                    mADListener.onADClose();
                }
            }
        });
    }

    @Override
    public void show() {
        //广告信息
        handleAdInfo();
    }

    /**
     * 请求广告
     */
    private void requestAd() {
        // Any type other than 6 fails here, before any field of adInfo is read.
        if (this.adType != 6) {
            handleAdReqError();
            return;
        }
        String appid = this.adInfo.getAi();
        String placementId = this.adInfo.getAdpi();
        if (TextUtils.isEmpty(appid) || TextUtils.isEmpty(placementId)) {
            handleAdReqError();
            return;
        }
        // The request is recorded under the order id with the same 1 and 6 arguments that adShow
        // and adClick use later, before the network call is made.
        adReq(this.mActivity.getApplicationContext(), 1, 6, this.mOrderId);
        requestAdInfo(appid, placementId);
    }

    /**
     * 处理广告信息
     */
    private void handleAdInfo() {
        // Only an AdInfo whose sdt is 1 is handled; a null AdInfo or any other sdt falls through
        // to handleAdReqError below.
        if (this.adInfo != null && this.adInfo.getSdt() == 1) {
            ILog.i("handleAdInfo HX Float AdInfo : " + this.adInfo.toString());
            if (this.adInfo == null) {
                handleAdReqError();
                return;
            } else {
                requestAd();
            }
            return;
        }
        handleAdReqError();
    }

    /**
     * 请求广告
     *
     * @param appid
     * @param placementId
     */
    private void requestAdInfo(String appid, String placementId) {
        final AdRequest adRequest = new AdRequest();
        // The terminal info is sent with its appid replaced by the AdInfo's ai, and the placement
        // id goes out as aid.
        TerminalInfo terminalInfo = TInfoUtil.getTInfo(this.mActivity);
        terminalInfo.setAppid(appid);
        adRequest.setTi(terminalInfo);
        adRequest.setAid(placementId);
        AdRequestSender.sendAdZTReq(adRequest, AdListResponse.class, new HttpUtilsCallback() {

            @Override
            public void onFailed(int code, Throwable t) {
                ILog.e("resp error. code:" + code);
                ILog.p(t);
                handleAdReqError();
            }

            @Override
            public void onSuccess(int code, String content) {
                // A response counts only when it parses and its code is 0; of a non-empty list
                // only the first AdItem is considered and the rest are ignored.
                AdListResponse adListResponse = JsonUtil.parseObject(content, AdListResponse.class);
                if (null != adListResponse && adListResponse.getCode() == 0) {
                    List<AdItem> ads = adListResponse.getAds();
                    if (null == ads || ads.isEmpty()) {
                        handleAdReqError();
                        return;
                    }
                    AdItem adItem = ads.get(0);
                    // The first item needs a non-empty aurl list, a non-empty click URL and actype
                    // 1; an item with actype 2, for example, is rejected.
                    if (null == adItem || null == adItem.getAurl() || adItem.getAurl().isEmpty() || TextUtils.isEmpty(adItem.getCurl()) || adItem.getActype() != 1) {
                        handleAdReqError();
                        return;
                    }
                    //展示广告
                    showFloatingAd(adItem);
                } else {
                    handleAdReqError();
                    return;
                }
            }
        });
    }

    private void showFloatingAd(AdItem adItem) {
        // Only the first aurl entry is shown; an empty string there rejects the ad even though the
        // list itself passed the check above.
        String imgUrl = (String) adItem.getAurl().get(0);
        if (TextUtils.isEmpty(imgUrl)) {
            handleAdReqError();
            return;
        }
        // adItem and clickInfo are stored before the view exists, so the first click on it already
        // finds them.
        this.adItem = adItem;
        ClickInfo clickInfo = new ClickInfo();
        clickInfo.setCurl(adItem.getCurl());
        clickInfo.setCut(adItem.getCut());
        this.clickInfo = clickInfo;
        // The manager is attached to the activity before add, and the view is read back from the
        // manager after add.
        FloatingViewManager.getInstance().attach(this.mActivity);
        final EnFloatingView floatingView = FloatingViewManager.getInstance().add().getView();
        floatingView.setFloatingViewListener(floatingViewListener);
        if (null != this.mActivity) {
            File cacheDir = this.mActivity.getApplicationContext().getCacheDir();
            try {
                // The cache file name comes from the encoded URL, so a URL downloaded before is
                // shown straight from the cache without a new download.
                String fileName = Utils.encode(imgUrl);
                File gifFile = new File(cacheDir, fileName);
                if (!gifFile.exists()) {
                    // The download is asynchronous; if it fails the callback gets a null file and
                    // returns, leaving the view without an image while the ad is still reported as
                    // presented below.
                    this.aQuery.download(imgUrl, gifFile, new AjaxCallback<File>() {
                        @Override
                        public void callback(String url, File object, AjaxStatus status) {
                            // 下载失败时文件为空
                            if (null == object) {
                                return;
                            }
                            try {
                                showGifImage(floatingView.getImageView(), object);
                            } catch (IOException e) {
                                ILog.p(e);
                            }
                        }
                    });
                } else {
                    this.showGifImage(floatingView.getImageView(), gifFile);
                }
            } catch (Exception e) {
                ILog.p(e);
            }
        }
        // onADPresent and the show report run right after the view is added, without waiting for
        // the image download to finish.
        RunUtil.get().mainThread().execute(new Runnable() {
            @Override
            public void run() {
                if (null != mADListener) {
                    mADListener.onADPresent();
                }
            }
        });
        adShow(this.mActivity.getApplicationContext(), 1, 6, this.mOrderId);
        // The display tracking list (dspt) is sent here; the click listener sends clit instead.
        AdRequestSender.reportList(adItem.getDspt());
    }

    /**
     * Shared listener set on the floating view; removal needs no handling, so onRemove is empty.
     */
    private FloatingView.FloatingViewListener floatingViewListener = new FloatingView.FloatingViewListener() {

        @Override
        public void onRemove(FloatingView fv) {
            //消失
        }

        @Override
        public void onClick(FloatingView fv) {
            // The click is recorded and the clit list sent before the listener is told and before
            // the destination page opens.
            adClick(mActivity.getApplicationContext(), 1, 6, mOrderId);
            if (null != adItem) {
                AdRequestSender.reportList(adItem.getClit());
            }
            RunUtil.get().mainThread().execute(new Runnable() {
                @Override
                public void run() {
                    if (null != mADListener) {
                        mADListener.onADClicked();
                    }
                }
            });
            // Without click info, for example after destroy, the request-error path runs even
            // though onADClicked has already been posted.
            if (null == clickInfo) {
                handleAdReqError();
                return;
            }
            try {
                // The click info is serialized to JSON and handed to Utils.openDestUrlWebView; any
                // exception is logged and the click reports above stand.
                String jsonStr = JsonUtil.toJSON(clickInfo);
                Utils.openDestUrlWebView(mActivity, jsonStr);
            } catch (Exception e) {
                ILog.p(e);
            }
        }
    };

    /**
     * GifDrawable decodes the file and throws IOException when it cannot; both callers log that
     * and keep the view without an image.
     */
    private void showGifImage(GifImageView img, File gifFile) throws IOException {
        GifDrawable gifDrawable = new GifDrawable(gifFile);
        img.setImageDrawable(gifDrawable);
    }
}
