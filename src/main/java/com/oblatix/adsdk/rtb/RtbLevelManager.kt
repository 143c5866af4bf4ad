/*
 * Runs a tiered real-time bidding round for splash ads and shows the highest bidder, with a
 * preloaded cover (fallback) ad as a backup. startRtb sets up one level: it filters the level's
 * ads, starts an RxJava level timer and asks statLoad to create and load one loader per ad. Each
 * loader reports back through the RTBBiddingAdListener callbacks, which count the finished ads and
 * keep the best price in maxAdInfo/maxAdLoader. postSdkShow settles the level, either by showing
 * the winner or by asking the listener for the next level. The winner is carried from one level to
 * the next until it is shown, while loadCoverAd/showCoverAd drive the cover ad separately.
 */
package com.oblatix.adsdk.rtb

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.view.View
import android.view.ViewGroup
import com.oblatix.adsdk.base.BaseTaskManager
import com.oblatix.adsdk.biz.detector.AdDetectorListener
import com.oblatix.adsdk.biz.loader.AdLoaderListener
import com.oblatix.adsdk.biz.loader.OblatixAdLoader
import com.oblatix.adsdk.biz.loader.config.SplashAdLoadConfig
import com.oblatix.adsdk.biz.logger.CommonAdLogger
import com.oblatix.adsdk.biz.manager.OblatixAdConfigManager
import com.oblatix.adsdk.biz.manager.PreLoadState
import com.oblatix.adsdk.biz.manager.PreLoadStateListener
import com.oblatix.adsdk.biz.manager.SdkClientManager
import com.oblatix.adsdk.biz.param.OblatixAdParam
import com.oblatix.adsdk.data.cache.OblatixAdVariable
import com.oblatix.adsdk.data.model.AdvertisementInfo
import com.oblatix.adsdk.ext.adLog
import com.oblatix.adsdk.res.AdVideoDownloadListener
import com.oblatix.adsdk.util.AdUtils
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

/**
 * Acts as the AdLoaderListener and RTBBiddingAdListener for every loader it creates, and forwards
 * most events to loaderListener. Level state is reset per startRtb call, but maxAdInfo,
 * maxAdLoader, lossPrice, showAdInfo and totalTimeout persist across levels.
 */
class RtbLevelManager(
    private val activity: Context,
    private val container: ViewGroup?,
    private val param: OblatixAdParam,
    private val loaderListener: AdLoaderListener?,
    private var detectorListener: AdDetectorListener?,
    private var preLoadStateListener: PreLoadStateListener?,
    private val logTracker: CommonAdLogger,
    private val mainHandler: Handler,
    private val adVideoDownloadListener: AdVideoDownloadListener
) : BaseTaskManager(), AdLoaderListener, RTBBiddingAdListener {

    companion object {
        private const val TAG = "RtbLevelManager"
    }

    /**
     * The cover ad set by loadCoverAd. Its loader is coverLoader, which is kept apart from
     * adLoaders.
     */
    private var defaultAdInfo: AdvertisementInfo? = null

    /**
     * The highest-priced successful ad seen across all levels so far. It is only replaced by a
     * strictly higher price.
     */
    private var maxAdInfo: AdvertisementInfo? = null

    private var maxAdLoader: OblatixAdLoader? = null

    /**
     * Current level number, used only for logging here.
     */
    private var rtbIndex = 0
    /**
     * Number of ads in the current level that have finished pricing, whether they succeeded or
     * failed. The level settles when it reaches advertisementInfos.size.
     */
    private var adIndex = 0
    /**
     * True once postSdkShow has settled the current level. It makes a later level-timer firing a
     * no-op.
     */
    private var loadOut = false
    private var levelTimeout = false
    private var totalTimeout = false
    /**
     * The previous maximum price at the moment it was outbid. It is used as the win price, and
     * only compareMaxPrice assigns it, so it is not reset between levels.
     */
    private var lossPrice: Double = 0.0

    private val advertisementInfos: MutableList<AdvertisementInfo> = mutableListOf()

    /**
     * Ads that priced successfully in the current level, in arrival order. getRtbAdInfo reads the
     * last one.
     */
    private val adInfoLoadedList: MutableList<AdvertisementInfo> = mutableListOf()

    /**
     * Loaders of the current level keyed by "adType-adId". clearRtbLevel empties the map, but the
     * max loader survives in maxAdLoader.
     */
    private val adLoaders: MutableMap<String, OblatixAdLoader> = mutableMapOf()

    private var levelTimeoutDisposable: Disposable? = null

    private var coverLoader: RtbSplashApiAdLoader? = null

    /**
     * The ad that was shown. Once it is set, showRtbAd refuses further shows, and nothing here
     * resets it.
     */
    private var showAdInfo: AdvertisementInfo? = null

    override fun onAdRenderFail(
        adInfo: AdvertisementInfo,
        errorCode: Int,
        errorMsg: String
    ) {
        adLog("RtbLevelManager, onAdRenderFail, code: $errorCode, msg: $errorMsg")
        loaderListener?.onAdRenderFail(adInfo, errorCode, errorMsg)
    }

    override fun onRtbAdLoadFail(
        errorCode: Int,
        errorMsg: String,
        adInfo: AdvertisementInfo
    ) {
        // Cover ads (defaultAdv == 1) bypass the bidding count entirely. Their failure also
        // removes the cached ad for this slot.
        if (adInfo.defaultAdv == 1) {
            adLog("RtbLevelManager, 兜底广告预加载失败, code: $errorCode, msg: $errorMsg, adInfo: ${adInfo.adInfo()}")
            AdUtils.removeCacheAd(param.adSlot)
            loaderListener?.onRtbAdLoadFail(errorCode, errorMsg, adInfo)
        } else {
            adLog("RtbLevelManager, RTB竞价加载失败, code: $errorCode, msg: $errorMsg, adInfo: ${adInfo.adInfo()}")
            // After a timeout the level is already settled, so the failure is only forwarded.
            // Otherwise it counts as a finished ad and may complete the level.
            if (levelTimeout || totalTimeout) {
                adLog("RtbLevelManager, RTB竞价加载失败,触发超时机制. levelTimeout:$levelTimeout, totalTimeout:$totalTimeout")
                loaderListener?.onRtbAdLoadFail(errorCode, errorMsg, adInfo)
            } else {
                loaderListener?.onRtbAdLoadFail(errorCode, errorMsg, adInfo)
                onSdkRtbFinish(adInfo, false)
            }
        }
    }

    override fun onAdSdkClick() {
        adLog("RtbLevelManager, onAdSdkClick")
        loaderListener?.onAdSdkClick()
    }

    override fun onAdSdkExpose() {
        adLog("RtbLevelManager, onAdSdkExpose")
        loaderListener?.onAdSdkExpose()
    }

    override fun onAdCountDownFinish() {
        loaderListener?.onAdCountDownFinish()
    }

    override fun onAdSkip() {
        loaderListener?.onAdSkip()
    }

    override fun onAdClose(view: View?) {
        loaderListener?.onAdClose(view)
    }

    override fun onAdSdkReward() {
        loaderListener?.onAdSdkReward()
    }

    override fun onAdSdkPlayComplete() {
        loaderListener?.onAdSdkPlayComplete()
    }

    override fun onAdSdkLoaded(adInfo: AdvertisementInfo) {
        loaderListener?.onAdSdkLoaded(adInfo)
    }

    override fun onAdItemChecked(position: Int) {
        loaderListener?.onAdItemChecked(position)
    }

    override fun onAdLoadStart() {
        loaderListener?.onAdLoadStart()
    }

    override fun onAdLoadFail(errorCode: Int, errorMsg: String) {
        loaderListener?.onAdLoadFail(errorCode, errorMsg)
    }

    override fun onAdLoadSuccess(adView: View?) {
        loaderListener?.onAdLoadSuccess(adView)
    }

    /**
     * Example: max 5.0 and current 8.0 means the old max loader is told it lost at 8.0, lossPrice
     * becomes 5.0, the old loader is cleared and the current ad takes over. Max 8.0 and current
     * 5.0 means the current loader is told it lost at 8.0. Equal prices change nothing and notify
     * no one.
     */
    private fun compareMaxPrice(curLevelAdInfo: AdvertisementInfo) {
        val maxPrice = maxAdInfo?.salePrice ?: 0.0
        val curPrice = curLevelAdInfo.salePrice
        val curKey = "${curLevelAdInfo.adType}-${curLevelAdInfo.adId}"
        val curKeyAdLoader = adLoaders[curKey]
        // The first success of any level becomes the max without a comparison, so it has no loss
        // price.
        if (maxAdInfo == null) {
            adLog("RtbLevelManager, 当前第${rtbIndex}层比价, 所有层级竞价最高广告位空，默认赋值为当前层级竞价成功广告")
            maxAdInfo = curLevelAdInfo
            maxAdLoader = curKeyAdLoader
        } else {
            if (curPrice > maxPrice) {
                adLog("RtbLevelManager, 当前第${rtbIndex}层比价, 当前层级竞价成功广告:当前价大于最高价, 重新赋值")
                if (maxAdLoader is RtbSplashGdtAdLoader) {
                    (maxAdLoader as RTBBiddingAdListener).onBiddingAdLoss(1, curPrice)
                } else if (maxAdLoader is RTBBiddingAdListener) {
                    (maxAdLoader as RTBBiddingAdListener).onBiddingAdLoss(1, curPrice)
                }
                lossPrice = maxPrice
                maxAdLoader?.clear()
                maxAdInfo = curLevelAdInfo
                maxAdLoader = curKeyAdLoader
            } else if (curPrice < maxPrice) {
                if (curKeyAdLoader is RtbSplashGdtAdLoader) {
                    (curKeyAdLoader as RTBBiddingAdListener).onBiddingAdLoss(
                        1,
                        maxPrice
                    )
                } else if (curKeyAdLoader is RTBBiddingAdListener) {
                    (curKeyAdLoader as RTBBiddingAdListener).onBiddingAdLoss(
                        1,
                        maxPrice
                    )
                }
            }
        }
        adLog("RtbLevelManager, 当前第${rtbIndex}层比价, 最高价广告：${maxAdInfo?.adInfo()}, 当前层级竞价成功广告：${curLevelAdInfo.adInfo()}")
    }

    /**
     * The API loader is used both for non-SDK bidding ads and for the cover ad. isRTB is false
     * only when loadCoverAd passes it.
     */
    private fun getRtbSplashApiAdLoader(
        adInfo: AdvertisementInfo,
        container: ViewGroup?,
        adConfig: SplashAdLoadConfig,
        isRTB: Boolean = true
    ) =
        RtbSplashApiAdLoader(
            activity,
            adInfo,
            container,
            adConfig,
            param.coldMode,
            this,
            detectorListener,
            adVideoDownloadListener,
            this,
            isRTB
        )

    /**
     * Picks an SDK-specific loader by adType, provided the matching SdkClientManager support check
     * passes. Unknown types or failed checks return null, so statLoad skips that ad.
     */
    private fun getRtbsplashSdkAdLoader(
        adInfo: AdvertisementInfo,
        container: ViewGroup?,
        adConfig: SplashAdLoadConfig
    ): OblatixAdLoader? {
        when (adInfo.adType) {
            6 -> {
                if (SdkClientManager.isSupportCsj()) {
                    return RtbSplashGdtAdLoader(
                        activity,
                        adInfo,
                        container,
                        adConfig,
                        this,
                        detectorListener,
                        this
                    )
                }
            }
            20 -> {
                if (SdkClientManager.isSupportCsj()) {
                    return RtbSplashCsjAdLoader(
                        activity,
                        adInfo,
                        container,
                        adConfig,
                        this,
                        detectorListener,
                        this
                    )
                }
            }
            50 -> {
                if (SdkClientManager.isSupportBaidu()) {
                    return RtbSplashBaiduAdLoader(
                        activity,
                        adInfo,
                        container,
                        adConfig,
                        this,
                        detectorListener,
                        this
                    )
                }
            }
            33 -> {
                if (SdkClientManager.isSupportKs()) {
                    return RtbSplashKsNativeAdLoader(
                        activity,
                        adInfo,
                        container,
                        adConfig,
                        this,
                        detectorListener,
                        adVideoDownloadListener,
                        this
                    )
                }
            }
            111 -> {
                if (SdkClientManager.isSupportAdMob()) {
                    return RtbSplashGoogleAdLoader(
                        activity,
                        adInfo,
                        container,
                        adConfig,
                        this,
                        detectorListener,
                        this
                    )
                }
            }
            53 -> {
                if (SdkClientManager.isSupportUbix()) {
                    return RtbSplashUbixAdLoader(
                        activity,
                        adInfo,
                        container,
                        adConfig,
                        this,
                        detectorListener,
                        this
                    )
                }
            }
            94 -> {
                if (SdkClientManager.isSupportJd()) {
                    return RtbSplashJdAdLoader(
                        activity,
                        adInfo,
                        container,
                        adConfig,
                        this,
                        detectorListener,
                        this
                    )
                }
            }
        }
        adLog("RtbLevelManager, getRtbsplashSdkAdLoader return null")
        return null
    }

    /**
     * Example: parallelTimeout 2000 ms and an adLevelTimeOut config of 3 give max(2000, 3000) =
     * 3000 ms. The config value is in seconds and is converted to milliseconds, with 3 passed as
     * its default.
     */
    private fun monitorLevelTimeout() {
        levelTimeout = false
        val coldTimeout =
            OblatixAdConfigManager.getAdIntConfig("adLevelTimeOut", 3)
        val timeout = Math.max(param.parallelTimeout, coldTimeout * 1000L)
        adLog("RtbLevelManager, RTB竞价超时设置: $timeout 秒")
        val observable: Observable<Long> = Observable.timer(timeout, TimeUnit.MILLISECONDS)
        levelTimeoutDisposable = subscribeAsync(observable, {
            // If the level already settled, the timer does nothing. If the total timeout was set,
            // no comparison follows. Otherwise the level settles with whatever has priced so far.
            if (!loadOut) {
                if (totalTimeout) {
                    adLog("RtbLevelManager, 已触发全局超时，不再进行后续比价操作.")
                } else {
                    levelTimeout = true
                    adLog("RtbLevelManager, RTB竞价超时，当前第${rtbIndex}层")
                    postSdkShow()
                }
            }
        })
    }

    /**
     * Called once per non-cover ad that is not timed out, whether it succeeded or failed. Only
     * successes join the price comparison.
     */
    private fun onSdkRtbFinish(adInfo: AdvertisementInfo, loadStatus: Boolean) {
        if (loadStatus) {
            adInfoLoadedList.add(adInfo)
            adLog("RtbLevelManager, 当前第${rtbIndex}层, ${adInfo.adInfo()} 获取价格结束, 加载状态成功, 共计:${adInfoLoadedList.size}")
            compareMaxPrice(adInfo)
        } else {
            adLog("RtbLevelManager, 当前第${rtbIndex}层, ${adInfo.adInfo()} 获取价格结束, 加载状态失败")
        }
        adIndex++
        if (adIndex >= advertisementInfos.size) {
            postSdkShow()
        }
    }

    /**
     * The winner is shown only if its basePrice is positive and salePrice reaches it. Example:
     * base 3.0 and sale 2.5 moves to the next level, and so does base 0 with any sale price. The
     * max is kept either way.
     */
    private fun postSdkShow() {
        loadOut = true
        val showInfo = maxAdInfo
        if (showInfo != null && showInfo.basePrice > 0 && showInfo.salePrice >= showInfo.basePrice) {
            adLog("RtbLevelManager, 当前第${rtbIndex}层比价成功且最高竞价高于底价，展示: ${showInfo.adType}")
            // The constructor context is passed only when it is an Activity. Otherwise showRtbAd
            // skips the loader's rtbAdShow.
            showMaxRtbAd(if (activity is Activity) activity else null)
        } else {
            adLog("RtbLevelManager, 当前第${rtbIndex}层比价失败或者最高价低于底价，进行下一层级比价")
            loaderListener?.onRtbNextLevel()
        }
    }

    /**
     * Stops the level timer. If a level or total timeout fired, it notifies every current loader
     * except the winner so they can stop.
     */
    private fun rtbLevelTimeout() {
        adLog("RtbLevelManager, rtbLevelTimeout levelTimeout:$levelTimeout totalTimeout:$totalTimeout")
        levelTimeoutDisposable?.dispose()
        levelTimeoutDisposable = null
        if (levelTimeout || totalTimeout) {
            for (entry in adLoaders) {
                if (entry.value != maxAdLoader) {
                    entry.value.rtbLevelTimeout()
                }
            }
        }
    }

    override fun onRtbLoadDetectExposed(adView: View?, adInfo: AdvertisementInfo) {
        adLog("RtbLevelManager, RTB竞价层曝光检测回调, adInfo: ${adInfo.adInfo()}")
        // Marks the win recorded in showMaxRtbAd as exposed; showMaxRtbAd resets this flag to 0.
        OblatixAdVariable.AD_BIDDING_WIN_EXPOSED.set(1)
        loaderListener?.onRtbLoadDetectExposed(adView, adInfo)
    }

    override fun onRtbAdLoadStart(adInfo: AdvertisementInfo) {
        adLog("RtbLevelManager, RTB竞价层加载开始, adInfo: ${adInfo.adInfo()}")
        loaderListener?.onRtbAdLoadStart(adInfo)
    }

    override fun onRtbAdLoadSuccess(adView: View?, adInfo: AdvertisementInfo) {
        if (adInfo.defaultAdv == 1) {
            adLog("RtbLevelManager, 兜底广告预加载成功, adInfo: ${adInfo.adInfo()}")
            loaderListener?.onRtbAdLoadSuccess(adView, adInfo)
        } else {
            adLog("RtbLevelManager, RTB竞价加载成功, adInfo: ${adInfo.adInfo()}")
            // Success after a timeout is reported as failure code 18 and never enters the price
            // comparison, because the level has already settled.
            if (levelTimeout || totalTimeout) {//加载成功时已超时，按加载失败回调
                adLog("RtbLevelManager, RTB竞价成功但触发超时机制, levelTimeout:$levelTimeout, totalTimeout:$totalTimeout")
                loaderListener?.onRtbAdLoadFail(18, "rtb ad load timeout", adInfo)
            } else {
                loaderListener?.onRtbAdLoadSuccess(adView, adInfo)
                onSdkRtbFinish(adInfo, true)
            }
        }
    }

    override fun onRtbAdClick(adInfo: AdvertisementInfo) {
        adLog("RtbLevelManager, onRtbAdClick")
        loaderListener?.onRtbAdClick(adInfo)
    }

    override fun onRtbAdCountDownFinish(adInfo: AdvertisementInfo) {
        adLog("RtbLevelManager, onRtbAdCountDownFinish")
        loaderListener?.onRtbAdCountDownFinish(adInfo)
    }

    override fun onRtbAdSkip(adInfo: AdvertisementInfo) {
        adLog("RtbLevelManager, onRtbAdSkip")
        loaderListener?.onRtbAdSkip(adInfo)
    }

    override fun onSplashAdClose(jumpToMain: Boolean) {
        loaderListener?.onSplashAdClose(jumpToMain)
    }

    /**
     * Shows at most once per manager, covering both the winner and the cover ad. The listener is
     * told in every case, but the loader renders only with a container and an Activity.
     */
    private fun showRtbAd(activity: Activity?, adLoader: OblatixAdLoader?, adInfo: AdvertisementInfo?) {
        if (showAdInfo != null) return
        adLog("RtbLevelManager, RTB展示广告:${adInfo?.adInfo()}")
        showAdInfo = adInfo
        loaderListener?.onRtbAdShow(adLoader, adInfo)
        if (container != null && activity != null) {
            adLoader?.rtbAdShow(activity)
        }
    }

    /**
     * Example: when an earlier max of 5.0 was outbid, the win price is 5.0. With no outbid price
     * and a salePrice of 8.0, it is 8.0 - 0.01 = 7.99. Win bookkeeping runs only for loaders that
     * implement RTBBiddingAdListener.
     */
    fun showMaxRtbAd(activity: Activity?) {
        val rtbAd = maxAdInfo
        val rtbLoader = maxAdLoader
        if (rtbAd == null || rtbLoader == null) return
        if (rtbLoader is RTBBiddingAdListener) {
            val winPrice = if (lossPrice > 0) {
                lossPrice
            } else {
                rtbAd.salePrice - 0.01
            }
            rtbLoader.onBiddingAdWin(winPrice)
            OblatixAdVariable.AD_BIDDING_WIN_SOURCE.set(rtbAd.adType)
            OblatixAdVariable.AD_BIDDING_WIN_ECPM.set(rtbAd.salePrice.toInt())
            OblatixAdVariable.AD_BIDDING_WIN_TIME.set(System.currentTimeMillis())
            OblatixAdVariable.AD_BIDDING_WIN_EXPOSED.set(0)
        }
        // Notifies the losing loaders before showing, so only the winner keeps running.
        rtbLevelTimeout()
        showRtbAd(activity, maxAdLoader, rtbAd)
    }


    /**
     * Logs a bidding failure only when the loss reason is 1 and the current max loader is an
     * RtbSplashGdtAdLoader or an RTBBiddingAdListener.
     */
    override fun reportBiddingFailed(adInfo: AdvertisementInfo) {
        if (maxAdLoader is RtbSplashGdtAdLoader && adInfo.biddingLossReason == 1) {
            logTracker.adBiddingFailed(adInfo)
        } else if (maxAdLoader is RTBBiddingAdListener && adInfo.biddingLossReason == 1) {
            logTracker.adBiddingFailed(adInfo)
        }
    }

    override fun reportBiddingSuccess(adInfo: AdvertisementInfo) {
        logTracker.adBiddingSuccess(adInfo)
    }

    /**
     * A null adsList leaves all state as it was apart from rtbIndex. An empty list still resets
     * the level and, through statLoad, settles it at once.
     */
    fun startRtb(index: Int, adsList: MutableList<AdvertisementInfo>?, grayTypeFlag: Int) {
        rtbIndex = index
        adsList?.let {
            val rtbSource = mutableListOf<AdvertisementInfo>()
            for (rtbSourceItem in adsList) {
                //去掉与当前最高价广告同类型的广告
                if (maxAdInfo == null || rtbSourceItem.adType != maxAdInfo?.adType) {
                    rtbSource.add(rtbSourceItem)
                }
            }
            // The previous level's non-winning loaders are cleared before the counters reset, so
            // their late callbacks are not mixed into this level.
            clearRtbLevel()
            adIndex = 0
            loadOut = false
            adInfoLoadedList.clear()
            advertisementInfos.clear()
            advertisementInfos.addAll(rtbSource)
            for ((index, advertisementInfo) in rtbSource.withIndex()) {
                adLog("RtbLevelManager, RTB竞价开始，当前第${rtbIndex}层，第${index}个参与竞价的广告信息:${advertisementInfo.adInfo()}")
            }
            //grayTypeFlag 为 2 时不监控层级超时
            if (grayTypeFlag != 2) {
                monitorLevelTimeout()
            }
            // Starts loading only after the timer is armed, so fast callbacks can still settle the
            // level before it fires.
            statLoad()
        }
    }

    /**
     * Creates a loader for each participant and registers it under its key. It settles immediately
     * when no loader could be created.
     */
    private fun statLoad() {
        adLog("RtbLevelManager, RTB竞价开始加载，当前第${rtbIndex}层，共${advertisementInfos.size}家参与竞价")
        var loadCount = 0
        for (advertisementInfo in advertisementInfos) {
            var loader: OblatixAdLoader? = null
            if (!advertisementInfo.isSdkAd()) {
                // Forces non-SDK participants out of the cover branch of the load callbacks, so
                // they are counted as bidders.
                advertisementInfo.defaultAdv = 0
                loader = getRtbSplashApiAdLoader(advertisementInfo, container, param.splashAdConfig)
            } else {
                loader = getRtbsplashSdkAdLoader(advertisementInfo, container, param.splashAdConfig)
            }
            loader?.let {
                loadCount++
                adLog("RtbLevelManager, RTB竞价加载渠道:${it.javaClass.simpleName}")
                val key = "${advertisementInfo.adType}-${advertisementInfo.adId}"
                // A duplicate key within one level clears the earlier loader before it is
                // replaced.
                adLoaders[key]?.clear()
                adLoaders[key] = it
                it.loadAd()
            }
        }
        if (loadCount == 0) {
            postSdkShow()
        }
    }

    /**
     * Disposes the level timer and clears every loader except the current max. When a timeout
     * fired, each one is told of the timeout first.
     */
    private fun clearRtbLevel() {
        adLog("RtbLevelManager, clearRtbLevel levelTimeout:$levelTimeout totalTimeout:$totalTimeout")
        levelTimeoutDisposable?.dispose()
        levelTimeoutDisposable = null
        for (entry in adLoaders) {
            if (entry.value != maxAdLoader) {
                //已超时时先通知各渠道层级超时，再清理
                if (levelTimeout || totalTimeout) {
                    entry.value.rtbLevelTimeout()
                }
                entry.value.clear()
            }
        }
        adLoaders.clear()
    }

    /**
     * Returns early once valid is false. The max loader is cleared after a delay rather than at
     * once: 30 s when it is an SDK ad and 5 s otherwise.
     */
    fun clear() {
        if (!valid) {
            return
        }
        release()
        clearRtbLevel()
        coverLoader?.clear()
        //最高价广告为 SDK 广告时延迟 30 秒清理，否则延迟 5 秒
        var delayClear = maxAdInfo?.isSdkAd() == true
        mainHandler.postDelayed({
            maxAdLoader?.clear()
        }, if (delayClear) 30000L else 5000L)
        // Tells SdkClientManager to destroy its splash ad as the last teardown step.
        SdkClientManager.destroySplashAd()
    }

    /**
     * Closes the winner, the cover loader and every other loader still in adLoaders.
     */
    fun closeAd() {
        adLog("RtbLevelManager closeAd")
        maxAdLoader?.closeAd()
        coverLoader?.closeAd()
        for (entry in adLoaders) {
            if (entry.value != maxAdLoader) {
                entry.value.closeAd()
            }
        }
    }

    /**
     * Set from outside and never cleared here. Afterwards load successes count as failures, the
     * level timer does nothing and hasCoverAd requires a finished preload.
     */
    fun totalTimeout() {
        totalTimeout = true
    }

    fun hasMaxAd(): Boolean {
        return maxAdInfo != null && maxAdLoader != null
    }

    /**
     * True when a cover ad and loader exist and either the preload has succeeded or the total
     * timeout has not fired yet.
     */
    fun hasCoverAd(): Boolean {
        return defaultAdInfo != null && coverLoader != null && (coverLoader!!.preLoadState == PreLoadState.LOAD_SUCCESS || !totalTimeout)
    }

    fun getMaxAdInfo(): AdvertisementInfo? {
        return maxAdInfo
    }

    fun getCoverAdInfo(): AdvertisementInfo? {
        return defaultAdInfo
    }

    /**
     * Returns the latest success of the current level, otherwise its first participant. The
     * argument is only the last fallback.
     */
    fun getRtbAdInfo(adInfo: AdvertisementInfo?): AdvertisementInfo? {
        if (adInfoLoadedList.isNotEmpty()) {
            return adInfoLoadedList[adInfoLoadedList.size - 1]
        } else if (advertisementInfos.isNotEmpty()) {
            return advertisementInfos[0]
        }
        return adInfo
    }

    fun isLevelTimeout(): Boolean {
        return levelTimeout
    }

    /**
     * Any previous cover loader is cleared before the new one starts preloading. The cover is
     * tracked in defaultAdInfo/coverLoader and never enters the bidding map.
     */
    fun loadCoverAd(coverAdInfo: AdvertisementInfo?, isRTB: Boolean = true) {
        if (coverAdInfo == null) {
            adLog("RtbLevelManager, 没有兜底广告预加载")
            return
        }
        coverLoader?.clear()
        adLog("RtbLevelManager, 加载兜底广告, isRTB:$isRTB, info: ${coverAdInfo.adInfo()}")
        defaultAdInfo = coverAdInfo
        val loader =
            getRtbSplashApiAdLoader(coverAdInfo, container, param.splashAdConfig, isRTB)
        coverLoader = loader
        loader.loadAd()
    }

    /**
     * Settles the bidding first, then acts on the cover preload state. A failure is reported, a
     * success shows at once, and a pending preload shows when it later succeeds.
     */
    fun showCoverAd(activity: Activity?) {
        val adInfo = defaultAdInfo
        val loader = coverLoader
        if (adInfo != null && loader != null) {
            rtbLevelTimeout()
            val loadState = loader.preLoadState
            if (loadState == PreLoadState.LOAD_FAIL) {
                adLog("RtbLevelManager, 兜底广告预加载失败：${loader.preLoadCode} ${loader.preLoadMsg}")
                preLoadStateListener?.onPreLoadFail(
                    loader.preLoadCode,
                    "预加载失败: ${loader.preLoadMsg}"
                )
            } else if (loadState == PreLoadState.LOAD_SUCCESS) {
                adLog("RtbLevelManager, 兜底广告预加载已成功")
                showRtbAd(activity, loader, adInfo)
            } else {
                adLog("RtbLevelManager, 兜底广告预加载未完成")
                loader.setPreInitListener(object : PreLoadStateListener {
                    override fun onPreLoadFail(errorCode: Int, errorMsg: String) {
                        adLog("RtbLevelManager, onPreLoadFail：$errorCode $errorMsg")
                        preLoadStateListener?.onPreLoadFail(errorCode, errorMsg)
                    }

                    override fun onPreLoadSuccess(view: View) {
                        adLog("RtbLevelManager, onPreLoadSuccess")
                        preLoadStateListener?.onPreLoadSuccess(view)
                        // Reads defaultAdInfo when the preload succeeds, so a cover replaced in
                        // the meantime is the one passed to showRtbAd.
                        showRtbAd(activity, loader, defaultAdInfo)
                    }
                })
            }
        }
    }

}
