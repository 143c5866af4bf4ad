/*
 * Loads and shows a rewarded video ad through the RewardVideoAD SDK, passing its callbacks on to
 * an AdLoaderListener and an optional RewardAdListener. loadAd first tries the one ad cached in
 * the companion object. Otherwise it initializes the SDK, builds the ad under a timeout and calls
 * loadAD. The SDK listener then reports success and shows the ad, or, when preloading, only marks
 * the load as finished. The loadIn and loadOut flags allow one load per instance and at most one
 * success or failure report.
 */
package com.oblatix.adsdk.biz.loader.sdk

import android.content.Context
import android.text.TextUtils
import com.oblatix.adsdk.base.BaseTaskManager
import com.oblatix.adsdk.biz.loader.AdLoaderListener
import com.oblatix.adsdk.biz.loader.OblatixAdLoader
import com.oblatix.adsdk.biz.loader.RewardAdListener
import com.oblatix.adsdk.biz.logger.CommonAdLogger
import com.oblatix.adsdk.biz.manager.SdkClientManager
import com.oblatix.adsdk.data.model.AdvertisementInfo
import com.oblatix.adsdk.util.AdUtils
import com.qq.e.ads.rewardvideo.RewardVideoAD
import com.qq.e.ads.rewardvideo.RewardVideoADListener
import com.qq.e.comm.util.AdError
import io.reactivex.Observable
import java.util.concurrent.TimeUnit

class RewardGdtAdLoader(private val activity: Context,
                        private val advertisementInfo: AdvertisementInfo,
                        private val loggerTracker: CommonAdLogger,
                        private var loaderListener: AdLoaderListener?,
                        private var rewardAdListener: RewardAdListener? = null,
                        private val preload:Boolean = false)
    : BaseTaskManager(), OblatixAdLoader {

    /**
     * Set once loadAd gets past its guard, so a second call on the same instance does nothing.
     */
    private var loadIn = false
    /**
     * Set once a success or failure outcome is taken, so later attempts to report one are ignored.
     */
    private var loadOut = false

    /**
     * Shared by all instances: the last built ad and the ids it was built for, which checkCacheAd
     * compares against.
     */
    companion object {
        private var cacheAdId:String? = null
        private var cacheAppId:String? = null
        private var rewardAd: RewardVideoAD? = null
    }

    override fun loadAd() {
        if (loadIn || !valid) {
            return
        }
        loadIn = true
        loaderListener?.onAdLoadStart()
        // A cached, still valid ad is shown directly unless only preloading
        if(!preload&&checkCacheAd()){
            rewardAd?.showAD()
            return
        }
        if(TextUtils.isEmpty(advertisementInfo.appId)||TextUtils.isEmpty(advertisementInfo.adId)){
            adLoadFail(5, "adId is empty")
            return
        }
        SdkClientManager.initGdtSdk(advertisementInfo.appId)
        // Built inside defer so the ad is constructed at subscription time, under the
        // adLoadTimeOut-second timeout; a timeout or constructor error reaches onError as code 7.
        val loadAdObservable = Observable.defer {
            Observable.just(RewardVideoAD(activity, advertisementInfo.adId, rewardVideoADListener, false))
        }.timeout(AdUtils.adLoadTimeOut, TimeUnit.SECONDS)
        subscribeAsync(loadAdObservable, onNext = {
            rewardAd = it
            cacheAdId = advertisementInfo.adId
            cacheAppId = advertisementInfo.appId
            it.loadAD()
        }, onError = {
            adLoadFail(7, it.message?:it.toString())
        })
    }

    /**
     * True only when both ids equal the cached ones and the cached ad reports isValid; a null
     * cached ad gives false.
     */
    private fun checkCacheAd():Boolean{
        return TextUtils.equals(cacheAdId, advertisementInfo.adId)
                &&TextUtils.equals(cacheAppId, advertisementInfo.appId)
                &&rewardAd?.isValid?:false
    }

    /**
     * Reports the failure only while valid and only once; the listener is dropped and the task
     * released even when the report is skipped.
     */
    private fun adLoadFail(errorCode: Int, errorMsg: String) {
        if (valid && !loadOut) {
            loadOut = true
            loaderListener?.onAdLoadFail(errorCode, errorMsg)
        }
        loaderListener = null
        release()
    }

    private fun show() {
        if (valid && !loadOut) {
            loadOut = true
            loaderListener?.onAdLoadSuccess(null)
            rewardAd?.showAD()
        }
    }

    override fun clear() {
        // A load that started but has no outcome yet is reported as failure 7 with an empty
        // message.
        if (loadIn && !loadOut) {
            adLoadFail(7, "")
        }
        loaderListener = null
        // Clears the shared cached ad for every instance, not just this one.
        rewardAd = null
        release()
    }

    override fun stopCountDown() {
    }

    override fun closeAd() {
    }

    private val rewardVideoADListener: RewardVideoADListener = object : RewardVideoADListener {

        override fun onVideoCached() {
        }

        override fun onADShow() {
        }

        override fun onADLoad() {
            // When preloading, nothing is shown and no success is reported; loadOut is set so
            // clear() reports no failure for the cached ad.
            if(preload){
                loadOut = true
                return
            }
            show()
            rewardAdListener?.onADLoad()
        }

        override fun onADExpose() {
            loaderListener?.onAdSdkExpose()
            rewardAdListener?.onADExpose()
        }

        override fun onADClick() {
            loaderListener?.onAdSdkClick()
            rewardAdListener?.onADClick()
        }

        override fun onError(error: AdError?) {
            // SDK error codes are offset by 200000
            val errorCode = if (error != null) (error.errorCode + 200000) else 7
            adLoadFail(errorCode, error?.errorMsg ?: "")
            rewardAdListener?.onError(error?.errorCode?:0)
        }

        override fun onReward(map: MutableMap<String, Any>?) {
            loaderListener?.onAdSdkReward()
            // The logger's bid is passed along with the reward and close events.
            rewardAdListener?.onReward(this@RewardGdtAdLoader.loggerTracker.bid)
        }

        override fun onADClose() {
            loaderListener?.onAdClose(null)
            rewardAdListener?.onADClose(this@RewardGdtAdLoader.loggerTracker.bid)
        }

        override fun onVideoComplete() {
            loaderListener?.onAdSdkPlayComplete()
            rewardAdListener?.onVideoComplete()
        }

    }


}
