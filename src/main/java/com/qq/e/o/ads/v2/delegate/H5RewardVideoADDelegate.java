/*
 * Fetches a reward video ad over HTTP, caches its video in the app's external files directory, and
 * plays it in VideoActivity. Playback events come back as broadcasts, which are relayed to the
 * RewardVideoADListener. The constructor checks the AdInfo and sends the request. A usable first
 * ad triggers onADLoad, and caching then ends either in onSuccess plus onVideoCached or in a cache
 * failure. showAD passes the cached ad to VideoActivity as JSON. actionReceiver is registered on
 * the application context at construction and unregistered in destroy, and it maps each broadcast
 * back to a callback here.
 */
package com.qq.e.o.ads.v2.delegate;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.qq.e.o.ads.v2.ads.video.RewardVideoADListener;
import com.qq.e.o.ads.v2.base.BaseRewardVideoADDelegate;
import com.qq.e.o.ads.v2.error.AdError;
import com.qq.e.o.ads.v2.pi.IRewardVideoAD;
import com.qq.e.o.d.a.RewardVideoAdResponse;
import com.qq.e.o.net.message.AdRequest;
import com.qq.e.o.net.AdRequestSender;
import com.qq.e.o.data.model.AdInfo;
import com.qq.e.o.data.HttpUtilsCallback;
import com.qq.e.o.data.model.ZTRewardVideoAdInfo;
import com.qq.e.o.s.i.u.TerminalInfo;
import com.qq.e.o.simpl.VideoActivity;
import com.qq.e.o.simpl.impl.utils.TInfoUtil;
import com.qq.e.o.utils.ILog;
import com.qq.e.o.utils.JsonUtil;
import com.qq.e.o.utils.Utils;

import java.io.File;
import java.util.HashMap;
import java.util.List;

public class H5RewardVideoADDelegate extends BaseRewardVideoADDelegate implements IRewardVideoAD {

    /**
     * A static registry of activities keyed by name. An error broadcast finishes the entry stored
     * under "VideoActivity".
     */
    public static HashMap<String, Activity> mActivityMap = new HashMap<>();

    /**
     * Action strings and extra keys shared with the sender of the broadcasts. ERROR_CODE and
     * ERROR_MSG carry the details for ACTION_AD_ERROR.
     */
    public static final String ACTION_AD_EXPOSE = "action_ad_expose";
    public static final String ACTION_REWARD = "action_reward";
    public static final String ACTION_AD_CLICK = "action_ad_click";
    public static final String ACTION_VIDEO_COMPLETE = "action_ad_complete";
    public static final String ACTION_AD_CLOSED = "action_ad_close";
    public static final String ACTION_AD_ERROR = "action_ad_error";
    public static final String ACTION_AD_LOADED = "action_ad_loaded";
    public static final String ERROR_CODE = "error_code";
    public static final String ERROR_MSG = "error_msg";

    private BroadcastReceiver actionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // An empty action, or one not listed below, is ignored.
            if (!TextUtils.isEmpty(action)) {
                switch (action) {
                    case ACTION_AD_EXPOSE:
                        onADExpose();
                        break;
                    case ACTION_REWARD:
                        onReward();
                        break;
                    case ACTION_AD_CLICK:
                        onADClick();
                        break;
                    case ACTION_VIDEO_COMPLETE:
                        onVideoComplete();
                        break;
                    case ACTION_AD_CLOSED:
                        onADClose();
                        break;
                    case ACTION_AD_ERROR:
                        if (mADListener != null) {
                            // A missing code extra yields -1, and the message may be null.
                            int errorCode = intent.getIntExtra(ERROR_CODE, -1);
                            String errorMsg = intent.getStringExtra(ERROR_MSG);
                            adError(mActivity.getApplicationContext(), 1, 5, mOrderId, errorCode + "");
                            mADListener.onFailed(mAdIndex, new AdError(errorCode, errorMsg));
                        }
                        // Closes the player after an error so it does not stay on screen.
                        if (mActivityMap.containsKey("VideoActivity")) {
                            Activity videoActivity = mActivityMap.get("VideoActivity");
                            videoActivity.finish();
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    };


    /**
     * Holds the first ad from the response. Once caching succeeds, its video URL is replaced by
     * the local file path, and showAD serialises it.
     */
    private ZTRewardVideoAdInfo adInfo;
    private AQuery aQuery;
    
    
    /**
     * These all end in handleAdReqError: an HTTP failure, a response code other than 0, an empty
     * ad list, or a first ad without a non-empty getCurl(), a video or a video URL. Only the first
     * element of the list is examined.
     */
    private HttpUtilsCallback requestCallback = new HttpUtilsCallback() {
        @Override
        public void onFailed(int code, Throwable error) {
            ILog.e("resp error. code:" + code);
            ILog.p(error);
            handleAdReqError();
        }

        @Override
        public void onSuccess(int code, String response) {
            RewardVideoAdResponse rewardVideoAdResponse = JsonUtil.parseObject(response, RewardVideoAdResponse.class);
            if (rewardVideoAdResponse != null && rewardVideoAdResponse.getCode() == 0) {
                List<ZTRewardVideoAdInfo> adItems = rewardVideoAdResponse.getAds();
                if (adItems != null && !adItems.isEmpty()) {
                    ZTRewardVideoAdInfo adInfo = adItems.get(0);
                    if (adInfo != null && !TextUtils.isEmpty(adInfo.getCurl()) && adInfo.getVideo() != null && !TextUtils.isEmpty(adInfo.getVideo().getVideo_url())) {
                        // onADLoad fires before the video is cached. The success callback comes
                        // later, from onVideoCached.
                        onADLoaded();
                        cacheVideo(adInfo);
                    } else {
                        handleAdReqError();
                    }
                } else {
                    handleAdReqError();
                }
            } else {
                handleAdReqError();
            }
        }
    };

    public H5RewardVideoADDelegate(AdInfo adInfo, int adType, int adIndex, String orderId, Activity activity, RewardVideoADListener listener) {
        super(activity, adInfo, adIndex, orderId, listener);
        handleAdInfo(adInfo, adType);
        aQuery = new AQuery(activity);
        // The receiver is registered once per delegate, and destroy undoes the registration.
        registerActionReceiver(activity);
    }

    @Override
    public void destroy() {
        if (actionReceiver != null) {
            // The field is nulled after unregistering, so a second destroy call does nothing.
            mActivity.getApplicationContext().unregisterReceiver(actionReceiver);
            actionReceiver = null;
        }
    }

    @Override
    public void loadAD() {

    }


    @Override
    public void hasShown() {

    }

    @Override
    public int getExpireTimestamp() {
        return 0;
    }

    public void handleAdParams(AdInfo adInfo, int adType) {
        // Only ad type 5 goes on, and getAi() and getAdpi() must both be non-empty. The request is
        // reported through adReq before it is sent.
        if (adType == 5) {
            String appId = adInfo.getAi();
            String placementId = adInfo.getAdpi();
            if (!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(placementId)) {
                adReq(mActivity.getApplicationContext(), 1, 5, mOrderId);
                sendAdRequest(appId, placementId);
            } else {
                handleAdReqError();
            }
        } else {
            // 类型不匹配
            handleAdReqError();
        }
    }

    @Override
    public void preloadAD() {
        // do nothing
    }

    public void onADClick() {
        adClick(mActivity.getApplicationContext(), 1, 5, mOrderId);
        if (mADListener != null) {
            mADListener.onADClick();
        }
    }

    public void onADClose() {
        if (mADListener != null) {
            mADListener.onADClose();
        }
    }

    public void onADShow() {
        adShow(mActivity.getApplicationContext(), 1, 5, mOrderId);
        if (mADListener != null) {
            mADListener.onADShow();
        }
    }

    public void onReward() {
        if (mADListener != null) {
            mADListener.onReward();
        }
    }

    public void onVideoCached() {
        // Success is reported only here, once the file is ready, and is followed by onVideoCached.
        if (mADListener != null) {
            mADListener.onSuccess(mAdIndex);
            mADListener.onVideoCached();
        }
    }

    public void onVideoComplete() {
        if (mADListener != null) {
            mADListener.onVideoComplete();
        }
    }

    @Override
    public void showAD() {
        // The show is reported as soon as the activity is started, not when playback begins.
        startVideoActivity();
        onADShow();
    }

    private void startVideoActivity() {
        Intent intent = new Intent(mActivity.getApplicationContext(), VideoActivity.class);
        String strJson = JsonUtil.toJSON(adInfo);
        // The player reads the ad from the "video_ad_info" extra as JSON.
        intent.putExtra("video_ad_info", strJson);
        mActivity.startActivity(intent);
    }

    private void onADExpose() {
        if (mADListener != null) {
            mADListener.onADExpose();
        }
    }

    private void onADLoaded() {
        if (mADListener != null) {
            mADListener.onADLoad();
        }
    }

    private void handleAdInfo(AdInfo adInfo, int adType) {
        // Only an AdInfo whose getSdt() is 1 goes on to the request.
        if (adInfo.getSdt() != 1) {
            handleAdReqError();
        } else {
            ILog.i("handleAdInfo HX reward video AdInfo : " + adInfo.toString());
            handleAdParams(adInfo, adType);
        }
    }


    private void sendAdRequest(String appId, String placementId) {
        AdRequest adRequest = new AdRequest();
        TerminalInfo tInfo = TInfoUtil.getTInfo(mActivity.getApplicationContext());
        // The terminal info is stamped with the app id, and the placement id is sent through
        // setAid.
        tInfo.setAppid(appId);
        adRequest.setTi(tInfo);
        adRequest.setAid(placementId);
        AdRequestSender.sendAdZTReq(adRequest, RewardVideoAdResponse.class, requestCallback);
    }

    private void cacheVideo(ZTRewardVideoAdInfo adInfo) {
        // The cache file is Utils.encode of the URL plus ".mp4" in getExternalFilesDir(null). A
        // URL that was cached before reuses its file with no new download. A null directory,
        // meaning storage is unavailable, fails with 200009.
        String video_url = adInfo.getVideo().getVideo_url();
        this.adInfo = adInfo;
        File videoCacheDir = mActivity.getApplicationContext().getExternalFilesDir(null);
        if (videoCacheDir != null) {
            if (!videoCacheDir.exists()) {
                videoCacheDir.mkdirs();
            }
            File videoCacheFile = new File(videoCacheDir, Utils.encode(video_url) + ".mp4");
            if (videoCacheFile.exists()) {
                this.adInfo.getVideo().setVideo_url(videoCacheFile.getAbsolutePath());
                onVideoCached();
            } else {
                aQuery.download(video_url, videoCacheFile, new AjaxCallback<File>() {
                    @Override
                    public void callback(String url, File object, AjaxStatus status) {
                        // A null file from the download is treated as a failed cache.
                        if (object != null) {
                            H5RewardVideoADDelegate.this.adInfo.getVideo().setVideo_url(object.getAbsolutePath());
                            onVideoCached();
                        } else {
                            onAdCacheFailed();
                        }
                    }
                });
            }
        } else {
            onAdCacheFailed();
        }
    }

    private void onAdCacheFailed() {
        // Every cache failure uses the fixed code 200009, both for the report and for the AdError.
        adError(mActivity.getApplicationContext(), 1, 5, mOrderId, "200009");
        if (mADListener != null) {
            mADListener.onFailed(mAdIndex, new AdError(200009, "can't create video cache."));
        }
    }

    private void registerActionReceiver(Activity activity) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_AD_EXPOSE);
        filter.addAction(ACTION_REWARD);
        filter.addAction(ACTION_AD_CLICK);
        filter.addAction(ACTION_VIDEO_COMPLETE);
        filter.addAction(ACTION_AD_CLOSED);
        filter.addAction(ACTION_AD_ERROR);
        // RECEIVER_NOT_EXPORTED, available from API 33, stops other apps' broadcasts from reaching
        // the receiver. Older versions use the two-argument form.
        if (Build.VERSION.SDK_INT >= 33) {
            activity.getApplicationContext().registerReceiver(actionReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            activity.getApplicationContext().registerReceiver(actionReceiver, filter);
        }
    }
}
