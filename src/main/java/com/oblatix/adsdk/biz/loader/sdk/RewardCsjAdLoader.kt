/*
 * Loads a rewarded video ad through the TTAdSdk for one AdvertisementInfo. It either plays the ad
 * at once or, when preload is set, keeps it in the shared companion map so that a later
 * non-preload loader for the same id can play it without a new request. loadAd checks that map,
 * checks the ids, starts the SDK through SdkClientManager, and on success calls initSuccess, which
 * requests the ad. The SDK's load callback then caches the ad or calls show. The loadIn and
 * loadOut flags make each instance load once and report its load result once, and
 * rewardAdInteractionListener forwards playback events to both listeners.
 */
package com.oblatix.adsdk.biz.loader.sdk

import android.app.Activity
import android.os.Bundle
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.oblatix.adsdk.base.BaseTaskManager
import com.oblatix.adsdk.biz.loader.AdLoaderListener
import com.oblatix.adsdk.biz.loader.OblatixAdLoader
import com.oblatix.adsdk.biz.loader.RewardAdListener
import com.oblatix.adsdk.biz.logger.CommonAdLogger
import com.oblatix.adsdk.biz.manager.SdkClientManager
import com.oblatix.adsdk.data.model.AdvertisementInfo
import com.oblatix.adsdk.data.model.LocalInfo
import com.oblatix.adsdk.ext.adLog
import com.oblatix.adsdk.util.RewardAdvancedInfo
import com.oblatix.adsdk.util.RewardBundleModel

/**
 * 穿山甲-激励视频广告加载器
 **/
class RewardCsjAdLoader(
    private val activity: Activity,
    private val advertisementInfo: AdvertisementInfo,
    private val loggerTracker: CommonAdLogger,
    private var loaderListener: AdLoaderListener?,
    private var rewardAdListener: RewardAdListener? = null,
    /**
     * 预加载广告，加载完成后缓存，下次加载时直接播放缓存好的激励广告
     *
     */
    private val preload: Boolean = false,
) : BaseTaskManager(), OblatixAdLoader {
    /**
     * When true, onRewardArrived passes reward data to mRewardAdvancedInfo instead of logging a
     * normal reward, and onAdClose logs the amount it has gathered.
     */
    private var isEnableAdvancedReward = false //是否启用额外激励(默认不启用)
    private var mRewardAdvancedInfo: RewardAdvancedInfo? = null //额外激励辅助类

    /**
     * Set once in loadAd and never reset, so a second loadAd call on the same instance does
     * nothing.
     */
    private var loadIn = false//是否开始请求广告
    /**
     * Set by whichever comes first: a failure, show, or caching a preloaded ad; after that no
     * other load result is reported.
     */
    private var loadOut = false//是否广告加载结束

    /**
     * The failure reaches loaderListener only while valid and before any other result, but the
     * listener is cleared and release() runs in every case, so the loader is finished after any
     * failure.
     */
    private fun adLoadFail(errorCode: Int, errorMsg: String) {
        if (valid && !loadOut) {
            loadOut = true
            loaderListener?.onAdLoadFail(errorCode, errorMsg)
        }
        //置空监听并释放
        loaderListener = null
        release()
    }

    private fun initSuccess() {
        SdkClientManager.getTTAdManager(advertisementInfo.appId)?.createAdNative(activity)?.let { ttAdNative ->
            val rewardAdSlot: AdSlot = AdSlot.Builder()
                .setCodeId(advertisementInfo.adId) //广告位id
                .setSupportDeepLink(true)
                .setImageAcceptedSize(LocalInfo.getInstance().screenWidth, LocalInfo.getInstance().screenHeight)
                .setUserID("")
                .setOrientation(1) //设置期望视频播放的方向
                .setMediaExtra("media_extra") //用户透传的信息
                .build()


            //激励视频广告加载监听器，在广告加载成功时会回调
            val rewardVideoAdListener: TTAdNative.RewardVideoAdListener = object : TTAdNative.RewardVideoAdListener {
                override fun onError(code: Int, msg: String?) {
                    // The SDK code is offset for loaderListener, so SDK code 40001 becomes 200000
                    // + 40001 = 240001, while rewardAdListener gets the raw 40001;
                    // rewardAdListener is told even when loadOut had already blocked
                    // loaderListener.
                    adLoadFail(200000 + code, msg ?: "")
                    rewardAdListener?.onError(code)
                }

                override fun onRewardVideoCached() {}
                override fun onRewardVideoCached(videoAd: TTRewardVideoAd?) {}
                // When preloading, a non-null ad is only cached and loaderListener gets no
                // onAdLoadSuccess; any other case, including a null ad, goes to show.
                override fun onRewardVideoAdLoad(videoAd: TTRewardVideoAd?) {
                    // 预加载时缓存广告，否则直接播放
                    if (preload && videoAd != null) {
                        // Ads without an id share the empty-string key, and a newer ad under the
                        // same key replaces the older one.
                        map[advertisementInfo.id ?: ""] = videoAd
                        loadOut = true
                    } else {
                        show(videoAd)
                    }
                }
            }

            ttAdNative.loadRewardVideoAd(rewardAdSlot, rewardVideoAdListener)
        } ?: run {
            adLoadFail(7, "ttAdNative is null")
        }
    }

    /**
     * Shared by both paths: a fresh SDK load and a cached ad that loadAd takes from the map.
     */
    private fun show(ttRewardVideoAd: TTRewardVideoAd?) {
        //loadOut标志保证加载结果只回调一次, 已加载失败的不再展示
        if (valid && !loadOut) {
            loadOut = true
            loaderListener?.onAdLoadSuccess(null)
            //初始化额外激励计算类
            mRewardAdvancedInfo = RewardAdvancedInfo()
            ttRewardVideoAd?.apply {
                // The interaction listener is attached before showRewardVideoAd so that the
                // exposure and click callbacks raised during display reach both listeners.
                setRewardAdInteractionListener(rewardAdInteractionListener)
                showRewardVideoAd(activity)
            }
        }
    }


    //激励视频广告
    private val rewardAdInteractionListener: TTRewardVideoAd.RewardAdInteractionListener = object : TTRewardVideoAd.RewardAdInteractionListener {
        override fun onAdShow() {
            //广告曝光回调
            loaderListener?.onAdSdkExpose()
            rewardAdListener?.onADExpose()
        }

        override fun onAdVideoBarClick() {
            //广告点击回调
            loaderListener?.onAdSdkClick()
            rewardAdListener?.onADClick()
        }

        override fun onAdClose() {
            //关闭广告
            loaderListener?.onAdClose(null)
            // 传入效果广告 bid 广告标识符
            rewardAdListener?.onADClose(loggerTracker.bid)

            //累积奖励提示
            if (isEnableAdvancedReward && mRewardAdvancedInfo != null) {
                adLog("RewardCsjAdLoader, 本次奖励共发放：${mRewardAdvancedInfo?.rewardAdvancedAmount}")
            }
        }

        override fun onVideoError() {
            //广告播放发生错误
        }

        override fun onVideoComplete() {
            //广告视频播放完毕
            loaderListener?.onAdSdkPlayComplete()
            rewardAdListener?.onVideoComplete()
        }

        override fun onSkippedVideo() {
            //点击广告跳过按钮
            loaderListener?.onAdSkip()
        }

        // Only a verified reward is forwarded; the amount, name and error values given here are
        // not used.
        override fun onRewardVerify(rewardVerify: Boolean, rewardAmount: Int, rewardName: String?, errorCode: Int, errorMsg: String?) {
            //验证奖励
            if (rewardVerify) {
                loaderListener?.onAdSdkReward()
                // 传入效果广告 bid 广告标识符
                rewardAdListener?.onReward(loggerTracker.bid)
            }
        }

        override fun onRewardArrived(isRewardValid: Boolean, rewardType: Int, extraInfo: Bundle?) {
            //奖励数据解析

            val rewardBundleModel = RewardBundleModel(extraInfo)
            val logInfo = "RewardCsjAdLoader, onRewardArrived 奖励是否有效：${isRewardValid} 奖励类型：${rewardType} 奖励名称：${rewardBundleModel.rewardName} 奖励数量：${rewardBundleModel.rewardAmount} 建议奖励百分比：${rewardBundleModel.rewardPropose}"
            adLog(logInfo)
            // An invalid reward is logged with the server error fields and stops here, so neither
            // the normal path nor the extra-reward path sees it.
            if (!isRewardValid) {
                adLog("RewardCsjAdLoader, 发送奖励失败 code：${rewardBundleModel.serverErrorCode}msg：${rewardBundleModel.serverErrorMsg}")
                return
            }


            if (!isEnableAdvancedReward) {
                //普通奖励
                if (rewardType == 0) {
                    adLog("RewardCsjAdLoader, 普通奖励发放，name:${rewardBundleModel.rewardName}amount:${rewardBundleModel.rewardAmount}")
                }

            } else {
                //将奖励数据交给额外激励
                mRewardAdvancedInfo?.proxyRewardModel(rewardBundleModel, false)
            }
        }

    }

    override fun closeAd() {

    }

    override fun stopCountDown() {

    }

    /**
     * If a request has started but no result has come back, the pending load is reported as
     * failure code 7 before the listener is cleared.
     */
    override fun clear() {
        if (loadIn && !loadOut) {
            adLoadFail(7, "")
        }
        loaderListener = null
        release()
    }

    /**
     * Example: a non-preload loader whose id already has a cached ad plays that ad and removes it,
     * with no network request. A preload loader ignores the cached entry and requests a new ad,
     * which replaces the entry when it loads.
     */
    override fun loadAd() {
        if (!loadIn && valid) {
            loadIn = true
            loaderListener?.onAdLoadStart()

            val key = advertisementInfo.id ?: ""

            val value = map[key]

            if (!preload && value != null) {
                show(value)
                map.remove(key)
                return
            }

            // A missing appId or adId fails with code 5 before the SDK is started.
            if (advertisementInfo.appId.isNullOrEmpty() || advertisementInfo.adId.isNullOrEmpty()) {
                adLoadFail(5, "adId is empty")
                return
            }
            // appId is non-null here because of the check above.
            SdkClientManager.initCsjSdk(activity, advertisementInfo.appId!!, object : TTAdSdk.Callback {
                override fun fail(code: Int, msg: String?) {
                    adLoadFail(7, msg ?: "")
                }

                override fun success() {
                    initSuccess()
                }
            })

        }
    }

    companion object {
        private const val TAG = "RewardCsjAdLoader"
        /**
         * Held in the companion object, so every RewardCsjAdLoader instance shares it; entries
         * stay until a non-preload loader with the same key plays and removes them.
         */
        val map = mutableMapOf<String, TTRewardVideoAd>()
    }
}
