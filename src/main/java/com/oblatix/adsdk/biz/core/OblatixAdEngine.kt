/*
 * Runs one ad slot from request to display for splash, banner or native ads, and reports each step
 * to the caller's callback and to a CommonAdLogger. A public load method stores the type,
 * container and params, then calls loadAd. loadAd creates the request and an RtbLevelManager, both
 * of which call back into this same object. The server answer either gives a plain ad list, loaded
 * one by one through a type-specific loader, or bidding levels that dispatchAdRTB walks serially
 * or hands to RtbLevelManager in parallel. Failures step to the next ad, then the next level, then
 * the highest-priced or cover ad. The flags loadOut and totalTimeout decide whether the global
 * timeout or a late callback may still change the outcome.
 */
package com.oblatix.adsdk.biz.core

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import com.oblatix.adsdk.app.OblatixAdSdk
import com.oblatix.adsdk.base.BaseTaskManager
import com.oblatix.adsdk.biz.detector.AdDetectorListener
import com.oblatix.adsdk.biz.detector.AdViewDetector
import com.oblatix.adsdk.biz.detector.OblatixAdDetector
import com.oblatix.adsdk.biz.loader.AdLoaderListener
import com.oblatix.adsdk.biz.loader.OblatixAdLoader
import com.oblatix.adsdk.biz.loader.api.BannerApiAdLoader
import com.oblatix.adsdk.biz.loader.api.CommonApiAdLoader
import com.oblatix.adsdk.biz.loader.api.SplashApiAdLoader
import com.oblatix.adsdk.biz.loader.config.SplashAdLoadConfig
import com.oblatix.adsdk.biz.loader.sdk.BannerBaiduAdLoader
import com.oblatix.adsdk.biz.loader.sdk.BannerCsjAdLoader
import com.oblatix.adsdk.biz.loader.sdk.BannerGdtAdLoader
import com.oblatix.adsdk.biz.loader.sdk.BannerGoogleAdLoader
import com.oblatix.adsdk.biz.loader.sdk.BannerUbixAdLoader
import com.oblatix.adsdk.biz.loader.sdk.SplashBaiduAdLoader
import com.oblatix.adsdk.biz.loader.sdk.SplashCsjAdLoader
import com.oblatix.adsdk.biz.loader.sdk.SplashGdtAdLoader
import com.oblatix.adsdk.biz.loader.sdk.SplashGoogleAdLoader
import com.oblatix.adsdk.biz.loader.sdk.SplashJdAdLoader
import com.oblatix.adsdk.biz.loader.sdk.SplashKsNativeAdLoader
import com.oblatix.adsdk.biz.loader.sdk.SplashUbixAdLoader
import com.oblatix.adsdk.biz.logger.CommonAdLogger
import com.oblatix.adsdk.biz.manager.OblatixAdConfigManager
import com.oblatix.adsdk.biz.manager.PreLoadStateListener
import com.oblatix.adsdk.biz.manager.SdkClientManager
import com.oblatix.adsdk.biz.param.OblatixAdParam
import com.oblatix.adsdk.biz.request.AdRequestListener
import com.oblatix.adsdk.biz.request.CommonAdRequest
import com.oblatix.adsdk.biz.request.OblatixAdRequest
import com.oblatix.adsdk.callback.AdSdkCallBack
import com.oblatix.adsdk.constant.OblatixAdType
import com.oblatix.adsdk.data.cache.OblatixAdVariable
import com.oblatix.adsdk.data.model.AdDayActionInfo
import com.oblatix.adsdk.data.model.AdvertisementInfo
import com.oblatix.adsdk.data.model.LocalInfo
import com.oblatix.adsdk.data.model.RtbInfo
import com.oblatix.adsdk.ext.adLog
import com.oblatix.adsdk.ext.isNeedAd
import com.oblatix.adsdk.lifecycle.AdLifeCycleManager
import com.oblatix.adsdk.res.AdResourceLoadListener
import com.oblatix.adsdk.res.AdVideoDownloadListener
import com.oblatix.adsdk.rtb.RtbLevel
import com.oblatix.adsdk.rtb.RtbLevelManager
import com.oblatix.adsdk.rtb.RtbSplashApiAdLoader
import com.oblatix.adsdk.rtb.RtbSplashBaiduAdLoader
import com.oblatix.adsdk.rtb.RtbSplashCsjAdLoader
import com.oblatix.adsdk.rtb.RtbSplashGdtAdLoader
import com.oblatix.adsdk.rtb.RtbSplashGoogleAdLoader
import com.oblatix.adsdk.rtb.RtbSplashJdAdLoader
import com.oblatix.adsdk.rtb.RtbSplashKsNativeAdLoader
import com.oblatix.adsdk.rtb.RtbSplashUbixAdLoader
import com.oblatix.adsdk.util.AdUtils
import io.reactivex.Observable
import org.json.JSONArray
import java.util.ArrayList
import java.util.concurrent.TimeUnit

/**
 * Implements every listener interface itself, so each loader, request, detector and
 * RtbLevelManager it creates reports back here. loadFlag makes loadAd run at most once, so one
 * instance serves a single load.
 */
class OblatixAdEngine(private val activity: Context) : BaseTaskManager(), OblatixAdManager, AdRequestListener, AdLoaderListener,
    AdDetectorListener, PreLoadStateListener, AdResourceLoadListener, AdVideoDownloadListener {

    /**
     * Stores the Activity as a plain Context; getActivity recovers it later with an is-Activity
     * check.
     */
    constructor(activity: Activity) : this(activity as Context)

    /**
     * Position in advertisementInfoList of the ad now loading; onAdLoadFail advances it to try the
     * next ad.
     */
    private var adIndex: Int = 0

    /**
     * Ad now loading or showing. Click, expose and log callbacks read it; onAdItemChecked and
     * onRtbAdShow replace it.
     */
    private var advertisementInfo: AdvertisementInfo? = null
    /**
     * Ordered candidates for serial loading in the current level or response.
     */
    private var advertisementInfoList: List<AdvertisementInfo>? = null

    /**
     * API banner ads collected by createBannerApiAdInfoList. BannerApiAdLoader receives the whole
     * list, and onAdItemChecked indexes into it.
     */
    private var bannerApiAdInfoList: List<AdvertisementInfo>? = null
    /**
     * A value of 2 means the current level runs in parallel through rtbLevelManager; any other
     * value means loader-based serial loading. closeAdView, release and the onRtb* callbacks
     * branch on it.
     */
    private var biddingType: Int = 0
    private var container: ViewGroup? = null
    /**
     * Index of the level being run. In RTB mode it indexes rtbLevelList; in mixed mode 0 is the
     * serial layer when one exists.
     */
    private var curRtbIndex: Int = 0
    private var detector: OblatixAdDetector? = null
    /**
     * A value of 2 selects mixed mode, where ads are split by parallelFlag into serialAdsList and
     * parallelAdsList instead of being walked level by level.
     */
    private var grayTypeFlag: Int = 0
    /**
     * width and height hold the last measured exposure size; setAdViewSize fills them and
     * onAdVibrateDetect reuses them for its synthetic click.
     */
    private var height: Int = 0
    /**
     * Makes closeAd run only once.
     */
    private var isClosed: Boolean = false
    /**
     * Set on a serial load success or an RTB show; it is never reset.
     */
    private var isLoaded: Boolean = false
    /**
     * Set on the first loadAd call so that later calls return at once.
     */
    private var loadFlag: Boolean = false
    /**
     * True when a splash is loaded without a container. It selects the Rtb* splash loaders, keeps
     * the container away from RtbLevelManager, and enables showAd.
     */
    private var loadOnly: Boolean = false
    /**
     * Set once an outcome is reached: success, exposure, failure, empty result or a cover ad
     * shown. The global timeout timer acts only while this is false.
     */
    private var loadOut: Boolean = false
    private var loader: OblatixAdLoader? = null

    /**
     * 广告请求
     */
    private var request: OblatixAdRequest? = null
    /**
     * Maps each bidding level key to its RtbLevel, as given by onRtbInfoRequestSuccess.
     */
    private var rtbAdsMap: Map<Int, RtbLevel>? = null
    private var rtbLevelManager: RtbLevelManager? = null
    /**
     * Number of levels dispatchAdRTB walks. It stays 0 for a plain ad list, so onAdLoadFail then
     * skips level handling.
     */
    private var rtbLevelSize: Int = 0
    /**
     * Set when the global timer fires. Request and load callbacks then return early, so the
     * timer's outcome stands.
     */
    private var totalTimeout: Boolean = false
    private var type: OblatixAdType? = null
    private var width: Int = 0

    /**
     * Placeholder params with slot 0 until a load method replaces them; loadAd treats slot 0 as
     * missing params.
     */
    private var param: OblatixAdParam = OblatixAdParam.Builder(0).build()
    /**
     * Used for the delayed token request in cold mode and the delayed clearing of the splash
     * loader.
     */
    private val mainHandler: Handler = Handler(Looper.getMainLooper())
    private var logTracker: CommonAdLogger = CommonAdLogger()
    /**
     * Non-empty level keys, sorted ascending in RTB mode before dispatch.
     */
    private var rtbLevelList: ArrayList<Int> = ArrayList()
    private var serialAdsList: ArrayList<AdvertisementInfo> = ArrayList()    //串行列表
    private var parallelAdsList: ArrayList<AdvertisementInfo> = ArrayList()   //并行列表

    /**
     * Closes through rtbLevelManager when the current level is parallel, otherwise through the
     * loader. Off the main thread it hops to the Activity's UI thread; if no Activity can be
     * found, nothing is closed.
     */
    private fun closeAdView() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            if (biddingType == 2) {
                rtbLevelManager?.closeAd()
            } else {
                loader?.closeAd()
            }
        } else {
            getActivity()?.runOnUiThread {
                if (biddingType == 2) {
                    rtbLevelManager?.closeAd()
                } else {
                    loader?.closeAd()
                }
            }
        }
    }

    /**
     * Only for banners whose list has more than one ad; shorter lists and other types leave both
     * fields untouched. Only position-type-2 ads are kept. SDK ads keep their order, every API ad
     * goes to bannerApiAdInfoList, and the first API ad also takes a slot in the serial list, so
     * the walk reaches one BannerApiAdLoader that rotates all API ads. Example: [sdkA, api1, sdkB,
     * api2] gives advertisementInfoList [sdkA, api1, sdkB] and bannerApiAdInfoList [api1, api2].
     */
    private fun createBannerApiAdInfoList(adInfoList: List<AdvertisementInfo>?) {
        if (type == OblatixAdType.AD_TYPE_BANNER && adInfoList != null && adInfoList.size > 1) {
            var flag = 0
            val sdkBannerAdList = ArrayList<AdvertisementInfo>()
            val apiBannerAdList = ArrayList<AdvertisementInfo>()
            for (adInfo in adInfoList) {
                if (adInfo.adPositionType == 2) {
                    if (adInfo.isSdkAd()) {
                        sdkBannerAdList.add(adInfo)
                    } else {
                        apiBannerAdList.add(adInfo)
                        if (flag == 0) {
                            sdkBannerAdList.add(adInfo)
                            flag = 1
                        }
                    }
                }
            }
            bannerApiAdInfoList = apiBannerAdList
            advertisementInfoList = sdkBannerAdList
        }
    }

    /**
     * Starts the level at curRtbIndex and returns. When the index runs past rtbLevelSize, or the
     * level yields nothing, it ends bidding with the fallback chain further down.
     */
    private fun dispatchAdRTB() {
       if (curRtbIndex < rtbLevelSize) {
            if (grayTypeFlag == 2) {
                // In mixed mode the serial layer always comes first. With both lists filled, index
                // 0 runs the serial ads and index 1 runs the parallel ads; with no serial ads,
                // index 0 goes straight to the parallel ads.
                if (curRtbIndex == 0 && serialAdsList.isNotEmpty()) {
                    adLog("OblatixAdEngine, 混合竞价串行层，当前层级:$curRtbIndex")
                    advertisementInfoList = serialAdsList
                    createBannerApiAdInfoList(serialAdsList)

                    advertisementInfo = serialAdsList[0]
                    adIndex = 0
                    // The serial layer loads through loader, so later onRtb* events are forwarded
                    // to the regular load handlers.
                    biddingType = 1
                    startLoad()
                    return
                } else if (parallelAdsList.isNotEmpty()) {
                    adLog("OblatixAdEngine, 混合竞价并行层，当前层级:$curRtbIndex")
                    biddingType = 2
                    rtbLevelManager?.startRtb(curRtbIndex, parallelAdsList, grayTypeFlag)
                    return
                }
            } else {
                // Maps the index to a level key. For example, rtbLevelList [1, 3] with curRtbIndex
                // 1 looks up key 3.
                val biddingLevel = rtbLevelList[curRtbIndex]
                val rtbLevel = rtbAdsMap?.get(biddingLevel)
                if (rtbLevel != null && !rtbLevel.adsList.isNullOrEmpty()) {
                    adLog("OblatixAdEngine, RTB竞价，当前层级:$curRtbIndex, 竞价类型:${rtbLevel.adBiddingType}")
                    // A level with bidding type 2 is handed to rtbLevelManager as a new mutable
                    // copy; any other type is walked one ad at a time from its first entry.
                    if (rtbLevel.adBiddingType == 2) {
                        biddingType = rtbLevel.adBiddingType
                        rtbLevelManager?.startRtb(curRtbIndex, rtbLevel.adsList?.toMutableList(), grayTypeFlag)
                        return
                    } else {
                        advertisementInfoList = rtbLevel.adsList
                        createBannerApiAdInfoList(rtbLevel.adsList)

                        advertisementInfo = rtbLevel.adsList?.get(0)
                        adIndex = 0
                        biddingType = rtbLevel.adBiddingType
                        startLoad()
                        return
                    }
                }
            }
        }
       adLog("OblatixAdEngine, RTB竞价结束，当前层级:$curRtbIndex loadOut:$loadOut 混合竞价:$grayTypeFlag")
        // Marks the outcome first so the global timer cannot run its own fallback as well. The
        // order is: highest-priced ad, then cover ad, then code 18 on a level timeout, else the
        // empty callback. Only the last two release.
        loadOut = true
        //兜底广告逻辑
        if (rtbLevelManager?.hasMaxAd() == true) {    //优先展示比价最高广告
            adLog("OblatixAdEngine, RTB展示比价最高广告")
            rtbLevelManager?.showMaxRtbAd(getActivity())
        } else if (rtbLevelManager?.hasCoverAd() == true) {   //展示具体兜底广告
            adLog("OblatixAdEngine, RTB展示兜底广告")
            rtbLevelManager?.showCoverAd(getActivity())
        } else if (rtbLevelManager?.isLevelTimeout() == true) {
            onAdFail(18, "广告竞价超时")
            release()
        } else {
            adLog("OblatixAdEngine, 无兜底广告")
            param.adSdkCallBack?.onAdEmpty()
            release()
        }
    }

    /**
     * Prefers the container's context, then the constructor context. It returns null when neither
     * is an Activity, and callers that need an Activity then skip their work.
     */
    private fun getActivity(): Activity? {
        val adContext = container?.context
        if (adContext is Activity) {
            return adContext
        }
        val context = this.activity
        if (context is Activity) {
            return context
        }
        return null
    }

    /**
     * Passes the whole API banner list rather than the single adInfo. It needs position type 2 and
     * a non-empty list, so a lone API banner with no list gets null.
     */
    private fun getApiBannerLoader(adContext: Context, adInfo: AdvertisementInfo, parent: ViewGroup): OblatixAdLoader? {
        val apiAdList = bannerApiAdInfoList
        if (adInfo.adPositionType == 2 && !apiAdList.isNullOrEmpty()) {
            return BannerApiAdLoader(adContext, apiAdList, parent, this, this)
        }
        adLog("OblatixAdEngine, getApiBannerLoader return null")
        return null
    }

    /**
     * Position types 3, 4, 5 and 6 get a CommonApiAdLoader that uses param.displayType; any other
     * type gets null.
     */
    private fun getApiNativeLoader(adContext: Context, adInfo: AdvertisementInfo, parent: ViewGroup): OblatixAdLoader? {
        if (adInfo.adPositionType == 5 || adInfo.adPositionType == 6 || adInfo.adPositionType == 3 || adInfo.adPositionType == 4) {
            return CommonApiAdLoader(adContext, adInfo, parent, this, param.displayType)
        }
        adLog("OblatixAdEngine, getApiNativeLoader return null")
        return null
    }

    /**
     * Never returns null. With a container and not loadOnly it builds the direct loader; otherwise
     * it builds the Rtb variant, where parent may be null until showAd supplies one.
     */
    private fun getApiSplashLoader(
        adContext: Context,
        adInfo: AdvertisementInfo,
        parent: ViewGroup?,
        splashAdLoadConfig:  SplashAdLoadConfig,
        loadListener: AdLoaderListener,
        detectorListener: AdDetectorListener,
        downloadListener: AdVideoDownloadListener
    ): OblatixAdLoader {
        if (!loadOnly && parent != null) {
            return SplashApiAdLoader(
                adContext,
                adInfo,
                parent,
                splashAdLoadConfig,
                param.coldMode,
                loadListener,
                detectorListener,
                downloadListener)
        }
        return RtbSplashApiAdLoader(
            adContext,
            adInfo,
            parent,
            splashAdLoadConfig,
            param.coldMode,
            loadListener,
            detectorListener,
            downloadListener,
            null,
            false)
    }

    /**
     * Only position type 2 is handled. adType picks the loader, and the matching client must
     * report support; type 6 also needs an Activity. Unknown or unsupported types return null,
     * which processBanner reports as code 9.
     */
    private fun getSdkBannerLoader(adContext: Context, adInfo: AdvertisementInfo, parent: ViewGroup): OblatixAdLoader? {
        if (adInfo.adPositionType == 2) {
            when (adInfo.adType) {
                6 -> getActivity()?.let {
                    if (SdkClientManager.isSupportGdt()) {
                        return BannerGdtAdLoader(it, adInfo, parent, this)
                    }
                }
                20 -> if (SdkClientManager.isSupportCsj()) {
                    return BannerCsjAdLoader(adContext, adInfo, parent, this)
                }
                50 -> if (SdkClientManager.isSupportBaidu()) {
                    return BannerBaiduAdLoader(adContext, adInfo, parent, this)
                }
                53 -> if (SdkClientManager.isSupportUbix()) {
                    return BannerUbixAdLoader(adContext, adInfo, parent, this)
                }
                111 -> if (SdkClientManager.isSupportAdMob()) {
                    return BannerGoogleAdLoader(adContext, adInfo, parent, param.bannerSize, this)
                }
            }
        }
        adLog("OblatixAdEngine, getSdkBannerLoader return null")
        return null
    }

    /**
     * Each supported adType gives the direct loader when a container exists and loadOnly is false,
     * and the Rtb variant otherwise. Types 33, 53 and 111 also need an Activity for the direct
     * loader; without one they fall through to the Rtb variant even with a container. Unsupported
     * or unknown types return null.
     */
    private fun getSdkSplashLoader(
        adContext: Context,
        adInfo: AdvertisementInfo,
        parent: ViewGroup?,
        splashAdLoadConfig: SplashAdLoadConfig,
        loadListener: AdLoaderListener,
        detectorListener: AdDetectorListener,
        downloadListener: AdVideoDownloadListener
    ): OblatixAdLoader? {
        when (adInfo.adType) {
            6 -> if (SdkClientManager.isSupportGdt()) {
                if (!loadOnly && parent != null) {
                    return SplashGdtAdLoader(
                        adContext,
                        adInfo,
                        parent,
                        splashAdLoadConfig,
                        loadListener,
                        detectorListener)
                }
                return RtbSplashGdtAdLoader(
                    adContext,
                    adInfo,
                    parent,
                    splashAdLoadConfig,
                    loadListener,
                    detectorListener,
                    null)
            }
            20 -> if (SdkClientManager.isSupportCsj()) {
                if (!loadOnly && parent != null) {
                    return SplashCsjAdLoader(
                        adContext,
                        adInfo,
                        parent,
                        splashAdLoadConfig,
                        loadListener,
                        detectorListener)
                }
                return RtbSplashCsjAdLoader(
                    adContext,
                    adInfo,
                    parent,
                    splashAdLoadConfig,
                    loadListener,
                    detectorListener,
                    null)
            }
            33 -> if (SdkClientManager.isSupportKs()) {
                if (!loadOnly && parent != null) {
                    getActivity()?.let {
                        return SplashKsNativeAdLoader(
                            it,
                            adInfo,
                            parent,
                            splashAdLoadConfig,
                            loadListener,
                            detectorListener,
                            downloadListener)
                    }
                }
                return RtbSplashKsNativeAdLoader(
                    adContext,
                    adInfo,
                    parent,
                    splashAdLoadConfig,
                    loadListener,
                    detectorListener,
                    downloadListener,
                    null)
            }
            50 -> if (SdkClientManager.isSupportBaidu()) {
                if (!loadOnly && parent != null) {
                    return SplashBaiduAdLoader(
                        adContext,
                        adInfo,
                        parent,
                        splashAdLoadConfig,
                        loadListener,
                        detectorListener)
                }
                return RtbSplashBaiduAdLoader(
                    adContext,
                    adInfo,
                    parent,
                    splashAdLoadConfig,
                    loadListener,
                    detectorListener,
                    null)
            }
            53 -> if (SdkClientManager.isSupportUbix()) {
                if (!loadOnly && parent != null) {
                    getActivity()?.let {
                        return SplashUbixAdLoader(
                            it,
                            adInfo,
                            parent,
                            splashAdLoadConfig,
                            loadListener,
                            detectorListener)
                    }
                }
                return RtbSplashUbixAdLoader(
                    adContext,
                    adInfo,
                    parent,
                    splashAdLoadConfig,
                    loadListener,
                    detectorListener,
                    null)
            }
            94 -> if (SdkClientManager.isSupportJd()) {
                if (!loadOnly && parent != null) {
                    return SplashJdAdLoader(
                        adContext,
                        adInfo,
                        parent,
                        splashAdLoadConfig,
                        loadListener,
                        detectorListener)
                }
                return RtbSplashJdAdLoader(
                    adContext,
                    adInfo,
                    parent,
                    splashAdLoadConfig,
                    loadListener,
                    detectorListener,
                    null)
            }
            111 -> if (SdkClientManager.isSupportAdMob()) {
                if (!loadOnly && parent != null) {
                    getActivity()?.let {
                        return SplashGoogleAdLoader(
                            it,
                            adInfo,
                            parent,
                            splashAdLoadConfig,
                            loadListener,
                            detectorListener)
                    }
                }
                return RtbSplashGoogleAdLoader(
                    adContext,
                    adInfo,
                    parent,
                    splashAdLoadConfig,
                    loadListener,
                    detectorListener,
                    null)
            }
        }
        adLog("OblatixAdEngine, getSdkSplashLoader return null")
        return null
    }

    /**
     * True only for a position-type-2 banner with more than one API ad and hasVideo exactly 0; a
     * missing value becomes -1 and counts as false. When true, the per-ad load logs are skipped.
     */
    private fun isBannerPager(): Boolean {
        val bannerApiAdSize = bannerApiAdInfoList?.size ?: 0
        val hasVideo = advertisementInfo?.hasVideo ?: -1
        return advertisementInfo != null && advertisementInfo!!.adPositionType == 2 && bannerApiAdSize > 1 && hasVideo == 0
    }

    /**
     * Returns when already started or no longer valid. It fails with code 7 if the SDK is not
     * initialised, and with code 5 unless there is a container (or loadOnly) and a non-zero slot.
     * Splash goes through token gathering and the global timer; other types request at once.
     */
    private fun loadAd() {
        if (loadFlag || !this.valid) {
            return
        }
        loadFlag = true
        if (!OblatixAdSdk.isInitSuccess()) {
            logTracker.adNotNeeded("广告SDK未初始化")
            onAdFail(7, "广告SDK未初始化")
            return
        }
        if ((loadOnly || container != null) && param.adSlot != 0) {
            val adContext = getActivity()
            if (adContext != null) {
                if (container != null) {
                    // Registers with the container when there is one, so lifecycle events reach
                    // onHost*; release later unregisters by container.
                    AdLifeCycleManager.registerAdManger(adContext, container!!, this)
                } else {
                    AdLifeCycleManager.registerAdManger(adContext, this)
                }
            }
            // In loadOnly mode the manager gets no container; showAd attaches one later.
            rtbLevelManager =
                RtbLevelManager(activity, if (loadOnly) null else container, param, this, this, this,
                    logTracker,  mainHandler, this)
            request = CommonAdRequest(param.adSlot, logTracker.bid, this)
            // Cached results are not allowed for reward ads or when the params ask for remote
            // results only.
            val isNeedCache = type != OblatixAdType.AD_TYPE_REWARD && !param.remoteOnly
            if (type == OblatixAdType.AD_TYPE_SPLASH) {
                requestSplashAd(isNeedCache)
            } else {
                request?.requestAd(0L, isNeedCache)
            }
        } else {
            logTracker.adNotNeeded("广告参数为空")
            onAdFail(5, "广告参数为空")
        }
    }

    /**
     * Resets totalTimeout, then arms a one-shot timer. If no outcome has been reached when it
     * fires, it sets totalTimeout so late callbacks are ignored, stops both bidding paths, then
     * shows the highest-priced ad, or the cover ad, or fails with code 13 and releases. The number
     * passed to splashAdTotalTimeout records which branch ran (1, 2 or 0).
     */
    private fun monitorTotalTimeout(totaltimeout: Long) {
        totalTimeout = false
        adLog("OblatixAdEngine, 广告全局超时为${totaltimeout}毫秒，开始监听")
        subscribeAsync(
            Observable.timer(totaltimeout, TimeUnit.MILLISECONDS),
            {
                if (!loadOut) {
                    totalTimeout = true
                    rtbLevelManager?.totalTimeout()
                    loader?.totalTimeout()
                    adLog("OblatixAdEngine, 广告全局超时触发, 竞价类型：$biddingType")
                    loadOut = true
                    if (rtbLevelManager?.hasMaxAd() == true) {   //优先展示比价最高广告
                        logTracker.splashAdTotalTimeout(rtbLevelManager?.getMaxAdInfo(), 1)
                        adLog("OblatixAdEngine, 全局超时展示比价最高广告")
                        rtbLevelManager?.showMaxRtbAd(getActivity())
                    } else if (rtbLevelManager?.hasCoverAd() == true) {  //展示兜底广告
                        logTracker.splashAdTotalTimeout(rtbLevelManager?.getCoverAdInfo(), 2)
                        adLog("OblatixAdEngine, 全局超时展示兜底广告")
                        rtbLevelManager?.showCoverAd(getActivity())
                    } else {
                        logTracker.splashAdTotalTimeout(if (biddingType == 2) rtbLevelManager?.getRtbAdInfo(advertisementInfo) else advertisementInfo, 0)
                        onAdFail(13, "广告全局超时")
                        release()
                    }
                }
            }
        )
    }

    /**
     * Marks the outcome so the timer does nothing more, then notifies the callback. It does not
     * release; callers that need that call release themselves.
     */
    private fun onAdFail(errorCode: Int, errorMsg: String) {
        adLog("OblatixAdEngine, onAdFail errorCode:$errorCode errorMsg:$errorMsg loadOut:$loadOut")
        loadOut = true
        param.adSdkCallBack?.onAdFail(errorCode, errorMsg)
    }

    /**
     * Code 3 when there is no container. The loader is only built here; startLoad calls loadAd on
     * it.
     */
    private fun processBanner(adInfo: AdvertisementInfo) {
        val parent = container
        if (parent == null) {
            logTracker.adNotNeeded("广告容器为空")
            onAdFail(3, "广告容器为空")
            return
        }
        loader = if (adInfo.isSdkAd()) {
            getSdkBannerLoader(activity, adInfo, parent)
        } else {
            getApiBannerLoader(activity, adInfo, parent)
        }
        if (loader == null) {
            logTracker.adNotNeeded("广告类型不支持")
            onAdFail(9, "广告类型不支持")
        }
    }

    private fun processNative(adInfo: AdvertisementInfo) {
        val parent = container
        if (parent == null) {
            logTracker.adNotNeeded("广告容器为空")
            onAdFail(3, "广告容器为空")
            return
        }
        // Only non-SDK ads get a loader here. For an SDK ad the loader is still null from
        // startLoad, so it reports code 9.
        if (!adInfo.isSdkAd()) {
            loader = getApiNativeLoader(activity, adInfo, parent)
        }
        if (loader == null) {
            logTracker.adNotNeeded("广告类型不支持")
            onAdFail(9, "广告类型不支持")
        }
    }

    /**
     * Without a container the load can go on only in loadOnly mode. A null loader falls back to a
     * loaded cover ad before failing with code 9.
     */
    private fun processSplash(adInfo: AdvertisementInfo) {
        val splashAdLoadConfig  = param.splashAdConfig
        val parent = container
        if (parent == null && !loadOnly) {
            logTracker.adNotNeeded("广告容器为空")
            onAdFail(3, "广告容器为空")
            return
        }
        loader = if (adInfo.isSdkAd()) {
            getSdkSplashLoader(activity, adInfo, parent, splashAdLoadConfig, this, this, this)
        } else {
            getApiSplashLoader(activity, adInfo, parent, splashAdLoadConfig, this, this, this)
        }
        if (loader == null) {
            if (rtbLevelManager?.hasCoverAd() == true) {   //展示兜底广告
                adLog("OblatixAdEngine, 展示兜底广告")
                loadOut = true
                rtbLevelManager?.showCoverAd(getActivity())
            } else {
                adLog("OblatixAdEngine, processSplash, load is null, loadOut: $loadOut")
                logTracker.adNotNeeded("广告类型不支持")
                onAdFail(9, "广告类型不支持")
            }
        }
    }

    /**
     * Stores the exposure time for the slot and increments a per-slot daily counter. A missing
     * record, or one not from today, is replaced, so the count starts again at 1 each day.
     */
    private fun reportAdExposeLog() {
        OblatixAdVariable.AD_EXPOSE_TIME.set(param.adSlot.toString(), System.currentTimeMillis())
        var adDayActionInfo = OblatixAdVariable.AD_ACTION_INFO.get(param.adSlot.toString())
        if (adDayActionInfo == null || !adDayActionInfo.isToday) {
            adDayActionInfo = AdDayActionInfo()
        }
        adDayActionInfo.exposeCount++
        OblatixAdVariable.AD_ACTION_INFO.set(param.adSlot.toString(), adDayActionInfo)
    }

    /**
     * Same daily bookkeeping as reportAdExposeLog, for skips.
     */
    private fun reportAdSkipLog() {
        OblatixAdVariable.AD_SKIP_TIME.set(param.adSlot.toString(), System.currentTimeMillis())
        var adDayActionInfo = OblatixAdVariable.AD_ACTION_INFO.get(param.adSlot.toString())
        if (adDayActionInfo == null || !adDayActionInfo.isToday) {
            adDayActionInfo = AdDayActionInfo()
        }
        adDayActionInfo.skipCount++
        OblatixAdVariable.AD_ACTION_INFO.set(param.adSlot.toString(), adDayActionInfo)
    }

    /**
     * 发起广告请求
     */
    private fun requestAd(adSdkTokens: JSONArray?, totaltimeout: Long, needCache: Boolean) {
        // A null or empty token array, or a failing toString, becomes null, so the request is sent
        // without tokens.
        adLog("OblatixAdEngine, requestAd 获取tokens:${adSdkTokens?.length()} totaltimeout:$totaltimeout needCache:$needCache")
        val tokensStr = try {
            if (adSdkTokens != null && adSdkTokens.length() > 0) adSdkTokens.toString() else null
        } catch (e: Throwable) {
            e.printStackTrace()
            null
        }
        request?.requestAd(tokensStr, totaltimeout, needCache)
    }

    /**
     * 请求竞价广告
     */
    private fun requestBiddingAd(adSDKBiddingArray: JSONArray, totaltimeout: Long, needCache: Boolean) {
        // The remote token observable fills biddingTokens as it runs and is cut off after 500 ms.
        // The error and completion handlers both send the request with whatever tokens were
        // gathered by then. With no observable, local tokens are read at once.
        val biddingTokens = JSONArray()
        val biddingInfoObs = SdkClientManager.getRemoteBiddingTokens(
            biddingTokens,
            adSDKBiddingArray, param.coldMode)
        if (biddingInfoObs != null) {
            adLog("OblatixAdEngine, requestAd 获取tokens信息")
            val requestTime = System.currentTimeMillis()
            subscribeAsync(
                    biddingInfoObs.timeout(500, TimeUnit.MILLISECONDS), //500毫秒超时
                    null,
                    { throwable: Throwable ->
                        adLog("OblatixAdEngine, requestAd 获取tokens信息 duration:${System.currentTimeMillis() - requestTime}, " + throwable.message)
                        requestAd(biddingTokens, totaltimeout, needCache)
                    },
                    {
                        adLog("OblatixAdEngine, requestAd 获取tokens信息 duration:${System.currentTimeMillis() - requestTime}")
                        requestAd(biddingTokens, totaltimeout, needCache)
                    }
            )
        } else {
            SdkClientManager.getLocalBiddingTokens(biddingTokens, adSDKBiddingArray)
            requestAd(biddingTokens, totaltimeout, needCache)
        }
    }

    /**
     * 请求开屏广告
     */
    private fun requestSplashAd(needCache: Boolean) {
        // Uses the larger of the caller's tolerance and the configured seconds × 1000. For
        // example, tolerateTime 3000 with the default config of 5 gives 5000 ms.
        val totaltimeout = Math.max(param.tolerateTime, OblatixAdConfigManager.getAdIntConfig("adTotalTimeOut", 5) * 1000L)
        val adSDKBiddingArray = OblatixAdConfigManager.getAdSDKBiddingArray()
        if (adSDKBiddingArray != null && adSDKBiddingArray.length() > 0) {
            adLog("OblatixAdEngine, requestAd 获取tokens信息")
            logTracker.adRequestTokens(adSDKBiddingArray.toString())
            // Cold mode uses locally held tokens but makes sure at least 500 ms have passed since
            // they started loading. For example, 200 ms ago posts the request with a 300 ms delay.
            // A missing load time makes duration the whole clock value, so the request goes out at
            // once.
            if (param.coldMode) {
                val duration = (System.currentTimeMillis() - (OblatixAdVariable.AD_TOKENS_LOAD_TIME.get() ?: 0L))
                adLog("OblatixAdEngine, requestAd 获取tokens信息 duration:$duration")
                if (duration in 0..500) {
                    mainHandler.postDelayed({
                        val biddingTokens = JSONArray()
                        SdkClientManager.getLocalBiddingTokens(biddingTokens, adSDKBiddingArray)
                        requestAd(biddingTokens, totaltimeout, needCache)
                    }, 500 - duration)
                } else {
                    val biddingTokens = JSONArray()
                    SdkClientManager.getLocalBiddingTokens(biddingTokens, adSDKBiddingArray)
                    requestAd(biddingTokens, totaltimeout, needCache)
                }
            } else {
                adLog("OblatixAdEngine, requestBiddingAd 获取tokens信息")
                requestBiddingAd(adSDKBiddingArray, totaltimeout, needCache)
            }
        } else {
            requestAd(null, totaltimeout, needCache)
        }
        // Armed right after the request is scheduled on every path, so any token wait counts
        // against the global timeout.
        monitorTotalTimeout(totaltimeout)
    }

    /**
     * Uses the view's size; if either side is 0 it falls back. For splash, width is the container
     * width or the screen width. Non-SDK templates 2 and 3 take the full height; others take 5/6
     * of it, e.g. 1920 gives 1600. Non-splash types use the container size, which may stay 0.
     */
    private fun setAdViewSize(adView: View?, adInfo: AdvertisementInfo?) {
        width = adView?.width ?: 0
        height = adView?.height ?: 0
        if (width == 0 || height == 0) {
            if (type == OblatixAdType.AD_TYPE_SPLASH) {
                val isSdkAd = adInfo != null && adInfo.isSdkAd()
                val isSlideDownType = adInfo != null && adInfo.adTemplateType == 2
                val isSlideUpType = adInfo != null && adInfo.adTemplateType == 3
                val isFullHeight = !isSdkAd && (isSlideDownType || isSlideUpType)
                val containerWidth = container?.width ?: 0
                val containerHeight = container?.height ?: 0
                width = if (containerWidth > 0) containerWidth else LocalInfo.getInstance().screenWidth
                height = if (isFullHeight) {
                    if (containerHeight > 0) containerHeight else LocalInfo.getInstance().screenHeight
                } else {
                    val screenHeight = if (containerHeight > 0) containerHeight else LocalInfo.getInstance().screenHeight
                    (screenHeight * 5 / 6.0f).toInt()
                }
            } else {
                width = container?.width ?: 0
                height = container?.height ?: 0
            }
        }
        adLog("OblatixAdEngine, setAdViewSize width:$width height:$height")
    }

    /**
     * Clears any previous detector first. A new one starts only when the type and an Activity are
     * known, and it reports through onAdExposeDetect, onAdClickDetect and the other detector
     * callbacks.
     */
    private fun startDetect(adView: View?) {
        detector?.clear()
        val adType = type
        val activity = getActivity()
        if (adType != null && activity != null) {
            detector = AdViewDetector(adType, activity, adView, this)
            detector?.startDetect()
        }
    }

    /**
     * Clears the previous loader before building the next, so two loaders never run side by side
     * in the serial walk. The process* methods either set loader or report a failure, and only a
     * loader that was built is started. A null advertisementInfo does nothing.
     */
    private fun startLoad() {
        loader?.clear()
        loader = null
        val adInfo = advertisementInfo
        if (adInfo != null) {
            when (type) {
                OblatixAdType.AD_TYPE_SPLASH -> {
                    processSplash(adInfo)
                    adLog("OblatixAdEngine, ${adInfo.adTitle} 广告加载开始")
                }
                OblatixAdType.AD_TYPE_BANNER -> {
                    processBanner(adInfo)
                }
                OblatixAdType.AD_TYPE_NATIVE -> {
                    processNative(adInfo)
                }

                else -> {
                    // Reward and any other type have no loader path and fail with code 9.
                    logTracker.adNotNeeded("广告类型不支持")
                    onAdFail(9, "广告类型不支持")
                }
            }
            loader?.loadAd()
        }
    }

    /**
     * Runs once. The view is closed before release clears the loader and manager it closes
     * through.
     */
    override fun closeAd() {
        if (isClosed) {
            return
        }
        isClosed = true
        closeAdView()
        release()
    }

    /**
     * Drops the container only after closeAd, because release needs it to unregister from
     * AdLifeCycleManager.
     */
    fun destory() {
        closeAd()
        container = null
    }

    override fun downloadFailed(adInfo: AdvertisementInfo?, errorMsg: String) {
        logTracker.downloadVideoFailed(adInfo, errorMsg)
    }

    override fun downloadStart(adInfo: AdvertisementInfo?) {
        logTracker.downloadVideoStart(adInfo)
    }

    override fun downloadSuccess(adInfo: AdvertisementInfo?) {
        logTracker.downloadVideoSuccess(adInfo)
    }

    /**
     * Third-party bid price of the current ad, or 0.0 when no ad is set.
     */
    fun getECPM(): Double {
        return advertisementInfo?.thirdMediaBidPrice ?: 0.0
    }

    fun isAdReady(): Boolean {
        return isLoaded
    }


    /**
     * Fields must be set before loadAd, which reads type, container and param. The logger's cold
     * mode is 1 for cold and 2 otherwise.
     */
    fun loadBannerAd(container: ViewGroup, param: OblatixAdParam) {
        this.type = OblatixAdType.AD_TYPE_BANNER
        this.container = container
        this.param = param
        logTracker.adSlot = param.adSlot
        logTracker.coldMode = if (param.coldMode) 1 else 2
        loadAd()
    }

    fun loadNativeAd(container: ViewGroup, param: OblatixAdParam) {
        this.type = OblatixAdType.AD_TYPE_NATIVE
        this.container = container
        this.param = param
        LocalInfo.getInstance().areaID = param.areaId
        logTracker.adSlot = param.adSlot
        logTracker.coldMode = if (param.coldMode) 1 else 2
        loadAd()
    }

    /**
     * Load-only splash with no container; showAd shows the result later.
     */
    fun loadSplashAd(param: OblatixAdParam) {
        loadSplashAd(null, param, true)
    }

    /**
     * SDK ads handle their own clicks, so only a sub-click is logged. API ads stop the countdown,
     * log, notify and run the click action; when handleAdClickDirect returns false for a splash,
     * onSplashAdClose is also sent.
     */
    override fun onAdClickDetect(downXY: IntArray, upXY: IntArray, width: Int, height: Int, clickType: Int) {
        adLog("OblatixAdEngine, onAdClickDetect, loadOut: $loadOut, info: ${advertisementInfo?.adInfo()}")
        if (advertisementInfo?.isSdkAd() == true) {
            logTracker.sdkAdSubClick(advertisementInfo, downXY, upXY, width, height)
        } else {
            loader?.stopCountDown()
            logTracker.adClick(advertisementInfo, downXY, upXY, width, height, clickType)
            param.adSdkCallBack?.onAdClick()
            val info = advertisementInfo
            if (info != null) {
                if (!AdUtils.handleAdClickDirect(logTracker, info, type == OblatixAdType.AD_TYPE_SPLASH) && type == OblatixAdType.AD_TYPE_SPLASH) {
                    param.adSdkCallBack?.onSplashAdClose()
                }
            }
        }
    }

    /**
     * The callback can return true to handle the close itself. A null callback or false logs the
     * close and closes the view without releasing.
     */
    override fun onAdClose(view: View?) {
        param.adSdkCallBack.run {
            if (this == null || !onAdClose(view)) {
                logTracker.adClose(advertisementInfo)
                closeAdView()
            }
        }
    }

    override fun onAdCountDownFinish() {
        adLog("OblatixAdEngine, onAdCountDownFinish start")
        onAdCountDownFinish(advertisementInfo)
    }

    /**
     * For SDK ads only a sub-exposure is logged here, since their own exposure arrives through
     * onAdSdkExpose. API ads are measured, logged, notified and counted for the day.
     */
    override fun onAdExposeDetect() {
        adLog("OblatixAdEngine, onAdExposeDetect, loadOut: $loadOut, info: ${advertisementInfo?.adInfo()}")
        loadOut = true
        if (advertisementInfo?.isSdkAd() == true) {
            logTracker.sdkAdSubExposed(this.advertisementInfo)
        } else {
            setAdViewSize(detector?.adView, advertisementInfo)
            logTracker.adExposed(advertisementInfo, width, height)
            param.adSdkCallBack?.onAdExposed()
            reportAdExposeLog()
        }
    }

    /**
     * A carousel page change. The current ad switches to that API banner so later clicks and
     * exposures log the right ad. A null list counts as size 0, so the position is then only
     * forwarded to the callback.
     */
    override fun onAdItemChecked(position: Int) {
        param.adSdkCallBack?.onAdItemChecked(position)
        if (position < bannerApiAdInfoList?.size ?: 0) {
            advertisementInfo = bannerApiAdInfoList?.get(position)
            detector?.setPosition(position)
        }
    }

    /**
     * Ignored after the global timeout. Invalid or reward loads fail at once. Otherwise the chain
     * is: next ad in the list, next level, cover ad, failure. Example: with 3 ads, a failure at
     * index 2 makes adIndex 3, which goes to onRtbNextLevel if levels exist.
     */
    override fun onAdLoadFail(errorCode: Int, errorMsg: String) {
        adLog("OblatixAdEngine, onAdLoadFail, totalTimeout:$totalTimeout errorCode:$errorCode errorMsg:$errorMsg")
        if (totalTimeout) {
            return
        }
        val isBannerPager = isBannerPager()
        if (!isBannerPager) {
            if (advertisementInfo != null && advertisementInfo?.isSdkAd() == true) {
                logTracker.sdkAdLoadFail(advertisementInfo, errorCode, errorMsg)
            } else {
                logTracker.apiAdLoadFail(advertisementInfo, errorCode, errorMsg)
            }
        }

        if (!valid || type == OblatixAdType.AD_TYPE_REWARD) {
            onAdFail(errorCode, errorMsg)
            return
        }

        adIndex++
        val size = advertisementInfoList?.size ?: 0
        if (adIndex < size) {
            adLog("OblatixAdEngine, onAdLoadFail, startLoad adIndex:$adIndex/$size")
            advertisementInfo = advertisementInfoList?.get(adIndex)
            startLoad()
        } else if (rtbLevelSize > 0) { //多层轮询竞价
            onRtbNextLevel()
        } else {
            if (rtbLevelManager?.hasCoverAd() == true) {  //兜底广告
                adLog("OblatixAdEngine, onAdLoadFail 展示兜底广告")
                loadOut = true
                rtbLevelManager?.showCoverAd(getActivity())
            } else {
                onAdFail(errorCode, errorMsg)
            }
        }
    }

    /**
     * A null current ad is logged as an API ad.
     */
    override fun onAdLoadStart() {
        val bannerPager = isBannerPager()
        if (!bannerPager) {
            if (advertisementInfo == null || !advertisementInfo!!.isSdkAd()) {
                logTracker.apiAdLoadStart(advertisementInfo)
            } else {
                logTracker.sdkAdLoadStart(advertisementInfo)
            }
        }
    }

    /**
     * Ignored after the global timeout. Otherwise it marks the outcome, logs the load and, unless
     * loadOnly, the show, then notifies. Detection is posted on the view so it runs from the
     * view's message queue, after the view has been attached.
     */
    override fun onAdLoadSuccess(adView: View?) {
        adLog("OblatixAdEngine, onAdLoadSuccess, totalTimeout:$totalTimeout loadOut:$loadOut")
        if (totalTimeout) {
            return
        }
        loadOut = true
        val bannerPager = isBannerPager()
        if (!bannerPager) {
            if (advertisementInfo == null || !advertisementInfo!!.isSdkAd()) {
                logTracker.apiAdLoadSuccess(advertisementInfo)
            } else {
                logTracker.sdkAdLoadSuccess(advertisementInfo)
            }
            if (!loadOnly) {
                logTracker.adShow(advertisementInfo)
            }
        }
        isLoaded = true
        param.adSdkCallBack?.onAdLoaded()
        if (!loadOnly && adView != null) {
            adView.post { startDetect(adView) }
        }
    }

    /**
     * Unlike a load failure, a render failure does not try the next ad; it goes straight to the
     * cover ad or fails.
     */
    override fun onAdRenderFail(adInfo: AdvertisementInfo, errorCode: Int, errorMsg: String) {
        adLog("OblatixAdEngine, onAdRenderFail totalTimeout:$totalTimeout errorCode:$errorCode errorMsg:$errorMsg")
        if (totalTimeout) {
            return
        }

        loader?.stopCountDown()
        logTracker.sdkAdRenderFail(adInfo, errorCode, errorMsg)
        if (!valid || type == OblatixAdType.AD_TYPE_REWARD) {
            onAdFail(errorCode, errorMsg)
            return
        }

        if (rtbLevelManager?.hasCoverAd() == true) { //兜底广告
            adLog("OblatixAdEngine, onAdRenderFail 展示兜底广告")
            loadOut = true
            rtbLevelManager?.showCoverAd(getActivity())
        } else {
            onAdFail(errorCode, errorMsg)
        }
    }

    /**
     * A null ad means nothing to show, so the empty callback is sent. A non-null ad is loaded as a
     * one-item list; createBannerApiAdInfoList leaves one-item lists unchanged.
     */
    override fun onAdRequestEmpty(adInfo: AdvertisementInfo?) {
        adLog("OblatixAdEngine, onAdRequestEmpty, totalTimeout: $totalTimeout")
        if (totalTimeout) {
            return
        }
        logTracker.adRequestEmpty(adInfo)
        if (adInfo == null) {
            adLog("OblatixAdEngine, onAdRequestEmpty, loadOut: $loadOut")
            loadOut = true
            param.adSdkCallBack?.onAdEmpty()
        } else {
            val adList: ArrayList<AdvertisementInfo> = ArrayList()
            adList.add(adInfo)
            advertisementInfoList = adList
            createBannerApiAdInfoList(adList)

            advertisementInfo = adInfo
            adIndex = 0
            startLoad()
        }
    }

    /**
     * Same fallback as onAdRequestEmpty, but a null ad reports the request error.
     */
    override fun onAdRequestFail(errorCode: Int, errorMsg: String, adInfo: AdvertisementInfo?) {
        adLog("OblatixAdEngine, onAdRequestFail, totalTimeout: $totalTimeout, code: $errorCode, msg: $errorMsg")
        if (totalTimeout) {
            return
        }
        logTracker.adRequestFail(adInfo, errorCode, errorMsg)
        if (adInfo == null) {
            onAdFail(errorCode, errorMsg)
        } else {
            val adList: ArrayList<AdvertisementInfo> = ArrayList()
            adList.add(adInfo)
            advertisementInfoList = adList
            createBannerApiAdInfoList(adList)

            advertisementInfo = adInfo
            adIndex = 0
            startLoad()
        }
    }

    override fun onAdRequestStart() {
        logTracker.adRequestStart()
    }

    /**
     * The default ad is cached for the slot, flagged as default and, for splash, given to
     * rtbLevelManager as the cover ad, possibly null. A non-empty list starts the serial walk at
     * its first ad; an empty list shows the cover ad or reports empty.
     */
    override fun onAdRequestSuccess(adInfoList: MutableList<AdvertisementInfo>, defaultAdInfo: AdvertisementInfo?) {
        adLog("OblatixAdEngine, onAdRequestSuccess, size: ${adInfoList.size} totalTimeout: $totalTimeout")
        if (totalTimeout) {
            return
        }
        val hasAdList = adInfoList.isNotEmpty()
        if (hasAdList) {
            if (isBannerPager()) {
                logTracker.adRequestSuccess(adInfoList[0])
            } else {
                logTracker.adListRequestSuccess(adInfoList)
            }
        }
        if (defaultAdInfo != null) {
            AdUtils.cacheAd(param.adSlot, defaultAdInfo)
            defaultAdInfo.defaultAdv = 1
            logTracker.adRequestSuccess(defaultAdInfo)
        }
        if (type == OblatixAdType.AD_TYPE_SPLASH) {
            rtbLevelManager?.loadCoverAd(defaultAdInfo, false)
        }
        if (adInfoList.isNotEmpty()) {
            this.advertisementInfoList = adInfoList
            createBannerApiAdInfoList(adInfoList)
            this.advertisementInfo = adInfoList[0]
            this.adIndex = 0
            startLoad()
        } else if (rtbLevelManager?.hasCoverAd() == true) {  //展示兜底广告
            adLog("OblatixAdEngine, RTB展示兜底广告")
            loadOut = true
            rtbLevelManager?.showCoverAd(getActivity())
        } else {
            adLog("OblatixAdEngine, 无兜底广告")
            loadOut = true
            param.adSdkCallBack?.onAdEmpty()
        }
    }

    override fun onAdSdkClick() {
        adLog("OblatixAdEngine, onAdSdkClick")
        onAdSdkClick(advertisementInfo)
    }

    /**
     * In loadOnly mode only SDK ads are logged here; otherwise every exposure is measured, logged,
     * notified and counted.
     */
    override fun onAdSdkExpose() {
        adLog("OblatixAdEngine, onAdSdkExpose, loadOut: $loadOut")
        loadOut = true
        if (!loadOnly || (advertisementInfo != null && advertisementInfo?.isSdkAd() == true)) {
            setAdViewSize(detector?.adView, this.advertisementInfo)
            logTracker.adExposed(advertisementInfo, width, height)
            param.adSdkCallBack?.onAdExposed()
            reportAdExposeLog()
        }
    }

    override fun onAdSdkLoaded(adInfo: AdvertisementInfo) {
        adLog("OblatixAdEngine, onAdSdkLoaded info:${adInfo.adInfo()}")
        logTracker.sdkAdLoaded(adInfo)
    }

    override fun onAdSdkPlayComplete() {
        logTracker.adPlayComplete(advertisementInfo)
    }

    override fun onAdSdkReward() {
        param.adSdkCallBack?.onAdReward()
        logTracker.adReward(advertisementInfo)
    }

    /**
     * Stores the latest sensor readings on logTracker.
     */
    override fun onAdSensorChanged(speed: FloatArray, angle: FloatArray) {
        this.logTracker.speed = speed
        this.logTracker.angle = angle
    }

    override fun onAdSkip() {
        adLog("OblatixAdEngine, onAdSkip")
        onAdSkip(advertisementInfo)
    }

    /**
     * A false result from the loader turns the shake into a click of type 2, using the last
     * measured size. A true result or a missing loader does nothing.
     */
    override fun onAdVibrateDetect(downXY: IntArray, upXY: IntArray) {
        val flag = loader?.onVibrateEvent()
        adLog("OblatixAdEngine, 收到摇一摇事件, flag: $flag")
        if (flag == false) {
            onAdClickDetect(downXY, upXY, width, height, 2)
        }
    }

    /**
     * The loader sees the host's destruction before closeAd releases it.
     */
    override fun onHostDestroy() {
        loader?.hostDestroy()
        closeAd()
    }

    override fun onHostPause() {
        loader?.hostPause()
    }

    override fun onHostResume() {
        loader?.hostResume()
    }

    /**
     * The detector is resumed and paused together with the host.
     */
    override fun onHostStart() {
        detector?.resumeDetect()
        loader?.hostStart()
    }

    override fun onHostStop() {
        detector?.pauseDetect()
        loader?.hostStop()
    }

    /**
     * A preload failure ends the load; a preload success is only logged.
     */
    override fun onPreLoadFail(errorCode: Int, errorMsg: String) {
        onAdFail(errorCode, errorMsg)
    }

    override fun onPreLoadSuccess(view: View) {
        adLog("OblatixAdEngine, onPreLoadSuccess")
    }

    /**
     * Routes to the SDK or API log by the ad's kind; a null ad counts as API.
     */
    override fun onResourceLoadFail(errorCode: Int, errorMsg: String, adInfo: AdvertisementInfo?) {
        if (adInfo != null && adInfo.isSdkAd()) {
            logTracker.sdkAdLoadFail(adInfo, errorCode, errorMsg)
        } else {
            logTracker.apiAdLoadFail(adInfo, errorCode, errorMsg)
        }
    }

    override fun onResourceLoadStart(adInfo: AdvertisementInfo?) {
        if (adInfo != null && adInfo.isSdkAd()) {
            logTracker.sdkAdLoadStart(adInfo)
        } else {
            logTracker.apiAdLoadStart(adInfo)
        }
    }

    override fun onResourceLoadSuccess(width: Int, height: Int, adInfo: AdvertisementInfo?) {
        if (adInfo != null && adInfo.isSdkAd()) {
            logTracker.sdkAdLoadSuccess(adInfo)
        } else {
            logTracker.apiAdLoadSuccess(adInfo)
        }
    }

    override fun onRtbAdClick(adInfo: AdvertisementInfo) {
        adLog("OblatixAdEngine, onRtbAdClick RTB(${adInfo.adInfo()})点击")
        onAdSdkClick(adInfo)
    }

    override fun onRtbAdCountDownFinish(adInfo: AdvertisementInfo) {
        adLog("OblatixAdEngine, RTB(${adInfo.adInfo()})倒计时结束")
        onAdCountDownFinish(adInfo)
    }

    /**
     * With bidding type 2 the events come from parallel bidding and are only logged, since the
     * outcome arrives through onRtbAdShow or onRtbNextLevel. Other bidding types are serial, so
     * the events are forwarded to the regular load handlers.
     */
    override fun onRtbAdLoadFail(errorCode: Int, errorMsg: String, adInfo: AdvertisementInfo) {
        if (biddingType == 2) {
            adLog("OblatixAdEngine, onRtbAdLoadFail, totalTimeout:$totalTimeout code: $errorCode, msg: $errorMsg")
            if (totalTimeout) {
                return
            }
            logTracker.adLoadRtbFail(errorCode, errorMsg, adInfo)
        } else {
            onAdLoadFail(errorCode, errorMsg)
        }
    }

    override fun onRtbAdLoadStart(adInfo: AdvertisementInfo) {
        if (biddingType == 2) {
            adLog("OblatixAdEngine, RTB(${adInfo.adInfo()})广告请求开始")
            logTracker.adLoadRtbStart(adInfo)
        } else {
            onAdLoadStart()
        }
    }

    override fun onRtbAdLoadSuccess(adView: View?, adInfo: AdvertisementInfo) {
        if (biddingType == 2) {
            adLog("OblatixAdEngine, onRtbAdLoadSuccess, info:${adInfo.adInfo()}, totalTimeout:$totalTimeout")
            if (totalTimeout) {
                return
            }
            if (adInfo.isSdkAd()) {
                logTracker.sdkAdLoadSuccess(adInfo)
            } else {
                logTracker.apiAdLoadSuccess(adInfo)
            }
        } else {
            onAdLoadSuccess(adView)
        }
    }

    /**
     * Adopts the winning loader from rtbLevelManager as the engine's loader after clearing the old
     * one, so showAd, closeAd, stopCountDown and the host callbacks reach it. The show is logged
     * only when displayed into a container.
     */
    override fun onRtbAdShow(adLoader: OblatixAdLoader?, adInfo: AdvertisementInfo?) {
        adLog("OblatixAdEngine, RTB竞价成功展示, loadOut:$loadOut")
        loadOut = true
        loader?.clear()
        this.loader = adLoader
        advertisementInfo = adInfo
        isLoaded = true
        param.adSdkCallBack?.onAdLoaded()
        if (!loadOnly && container != null) {
            logTracker.adShow(advertisementInfo)
        }
    }

    override fun onRtbAdSkip(adInfo: AdvertisementInfo) {
        adLog("OblatixAdEngine, onRtbAdSkip RTB(${adInfo.adInfo()})点击跳过")
        onAdSkip(adInfo)
    }

    /**
     * Ignored after the global timeout. In mixed mode, ads with parallelFlag become level 1, type
     * 2, and the rest level 0, type 1. In RTB mode each ad takes its level key, type and base
     * price. Every ad from a non-empty level is logged as one list.
     */
    override fun onRtbInfoRequestSuccess(rtbInfo: RtbInfo) {
        adLog("OblatixAdEngine, onRtbInfoRequestSuccess, grayTypeFlag:${rtbInfo.grayTypeFlag} totalTimeout: $totalTimeout")
        if (totalTimeout) {
            return
        }
        rtbAdsMap = rtbInfo.adsMap
        curRtbIndex = 0
        grayTypeFlag = rtbInfo.grayTypeFlag
        logTracker.grayTypeFlag = grayTypeFlag
        val adList: ArrayList<AdvertisementInfo> = ArrayList()
        rtbAdsMap?.let {
            for (entry in it.entries) {
                adLog("OblatixAdEngine, onRtbInfoRequestSuccess, biddingLevel:${entry.key} biddingType:${entry.value.adBiddingType}")
                val adsList = entry.value.adsList
                if (!adsList.isNullOrEmpty()) {
                    rtbLevelList.add(entry.key)
                    for (info in adsList) {
                        //混合竞价
                        if (grayTypeFlag == 2) {
                            if (info.parallelFlag) {
                                info.biddingLevel = 1
                                info.biddingType = 2
                                info.adBiddingType = entry.value.adBiddingType
                                parallelAdsList.add(info)
                            } else {
                                info.biddingLevel = 0
                                info.biddingType = 1
                                info.adBiddingType = entry.value.adBiddingType
                                serialAdsList.add(info)
                            }
                        } else {  //RTB竞价
                            info.biddingLevel = entry.key
                            info.biddingType = entry.value.adBiddingType
                            info.adBiddingType = entry.value.adBiddingType
                            info.basePrice = entry.value.ecmpPrice
                        }
                    }
                    adList.addAll(adsList)
                }
            }
        }
        logTracker.adListRequestSuccess(adList)

        val adDefaultInfo = rtbInfo.adDefaultInfo
        if (adDefaultInfo != null) {
            AdUtils.cacheAd(param.adSlot, adDefaultInfo)
            adDefaultInfo.defaultAdv = 1
            logTracker.adRequestSuccess(adDefaultInfo)
        }
        if (type == OblatixAdType.AD_TYPE_SPLASH) {
            // For splash the default ad becomes the cover ad that later fallbacks show.
            rtbLevelManager?.loadCoverAd(rtbInfo.adDefaultInfo)
        }
        // Mixed mode counts one layer per non-empty list (0 to 2). RTB mode sorts the non-empty
        // keys, e.g. {3: ads, 1: ads, 2: none} gives [1, 3] and size 2. With size 0, dispatchAdRTB
        // goes straight to the fallback chain.
        if (grayTypeFlag == 2) {
            if (serialAdsList.isNotEmpty()) {
                rtbLevelSize += 1
                adLog("OblatixAdEngine, 混合竞价串行层, 广告数:${serialAdsList.size}")
            }
            if (parallelAdsList.isNotEmpty()) {
                rtbLevelSize += 1
                adLog("OblatixAdEngine, 混合竞价并行层, 广告数:${parallelAdsList.size}")
            }
            adLog("OblatixAdEngine, 当前广告为混合竞价模式，共${rtbLevelSize}层")
        } else {
            rtbLevelList.sort()
            rtbLevelSize = rtbLevelList.size
            adLog("OblatixAdEngine, 当前广告为RTB竞价模式，共${rtbLevelSize}层")
        }
        dispatchAdRTB()
    }

    /**
     * For parallel bidding, SDK exposures are logged here, and API ads are left to the detector
     * started below. For serial loading this is handled as onAdSdkExpose. Either way, detection
     * starts on the shown view.
     */
    override fun onRtbLoadDetectExposed(adView: View?, adInfo: AdvertisementInfo) {
        if (biddingType == 2) {
            adLog("OblatixAdEngine, RTB(${adInfo.adInfo()})广告曝光")
            loadOut = true
            if (adInfo.isSdkAd()) {
                setAdViewSize(adView, adInfo)
                logTracker.adExposed(adInfo, width, height)
                param.adSdkCallBack?.onAdExposed()
                reportAdExposeLog()
            }
            adView?.let { startDetect(it) }
        } else {
            onAdSdkExpose()
            adView?.let { startDetect(it) }
        }
    }

    /**
     * Called both by onAdLoadFail and by rtbLevelManager. After the global timeout no further
     * level starts.
     */
    override fun onRtbNextLevel() {
        if (totalTimeout) {
            adLog("OblatixAdEngine, 已触发全局5s超时，不进行后续轮次比价")
            return
        }
        adLog("OblatixAdEngine, RTB竞价共${rtbLevelSize}层，后续为第${curRtbIndex}层")
        curRtbIndex += 1
        dispatchAdRTB()
    }

    override fun onSplashAdClose(jumpToMain: Boolean) {
        param.adSdkCallBack?.onSplashAdClose(jumpToMain)
    }

    /**
     * Returns when already invalid. Parallel bidding clears the manager. A serial splash keeps its
     * loader for 30 s (SDK ad) or 5 s (API ad) before clearing it, and tells SdkClientManager to
     * destroy the splash ad. Other types clear the loader at once.
     */
    override fun release() {
        if (!this.valid) {
            return
        }
        super.release()
        request?.clear()
        if (biddingType == 2) {
            rtbLevelManager?.clear()
        } else if (type == OblatixAdType.AD_TYPE_SPLASH) {
            val releaseTime = if (advertisementInfo != null && advertisementInfo!!.isSdkAd()) 30000L else 5000L
            mainHandler.postDelayed({ loader?.clear() }, releaseTime)
            SdkClientManager.destroySplashAd()
        } else {
            loader?.clear()
        }
        detector?.clear()
        AdLifeCycleManager.unregisterAdManger(container)
    }

    /**
     * Works only after a load-only splash load; otherwise it returns. It attaches the container,
     * replaces the callback, registers for lifecycle events and asks the loader to show the loaded
     * ad there.
     */
    fun showAd(
        container: ViewGroup,
        adSdkCallBack: AdSdkCallBack? = null
    ) {
        if (!loadOnly) {
            return
        }
        this.container = container
        this.param.adSdkCallBack = adSdkCallBack
        val adContext: Activity? = getActivity()
        if (adContext != null) {
            AdLifeCycleManager.registerAdManger(adContext, this)
        }
        AdLifeCycleManager.registerAdManger(container, this)
        loader?.showRtbAd(getActivity(), container)
        logTracker.adShow(this.advertisementInfo)
    }

    fun loadSplashAd(container: ViewGroup, param: OblatixAdParam) {
        loadSplashAd(container, param, false)
    }

    /**
     * Fails with code 20 when isNeedAd rejects the request as too frequent. In cold mode, tokens
     * whose loading began more than 1500 ms ago (or never) are reloaded before the ad request. For
     * example, 2000 ms ago triggers a reload.
     */
    private fun loadSplashAd(container: ViewGroup?, param: OblatixAdParam, loadOnly: Boolean) {
        this.type = OblatixAdType.AD_TYPE_SPLASH
        this.container = container
        this.loadOnly = loadOnly
        this.param = param
        LocalInfo.getInstance().areaID = param.areaId
        logTracker.adSlot = param.adSlot
        logTracker.coldMode = if (param.coldMode) 1 else 2
        if (!isNeedAd(param.adSlot, param.coldMode, logTracker)) {
            onAdFail(20, "广告请求太频繁")
        } else {
            if (param.coldMode) {
                val duration = (System.currentTimeMillis() - (OblatixAdVariable.AD_TOKENS_LOAD_TIME.get() ?: 0L))
                adLog("OblatixAdEngine, loadSplashAd 获取tokens信息 duration:$duration")
                if (duration > 1500L) {
                    SdkClientManager.loadBiddingTokens(true)
                }
            }
            loadAd()
        }
    }

    /**
     * Shared by serial and RTB callbacks, which pass whichever ad triggered the event; the
     * countdown is stopped before notifying.
     */
    private fun onAdCountDownFinish(adInfo: AdvertisementInfo?) {
        loader?.stopCountDown()
        logTracker.adCountDownFinish(adInfo)
        param.adSdkCallBack?.onAdCountDownFinish()
    }

    /**
     * These clicks carry no touch data, so zeroed coordinates and size are logged.
     */
    private fun onAdSdkClick(adInfo: AdvertisementInfo?) {
        loader?.stopCountDown()
        logTracker.adClick(adInfo, IntArray(2), IntArray(2), 0, 0, 0)
        param.adSdkCallBack?.onAdClick()
    }

    /**
     * Also records the skip time and the daily skip count for the slot.
     */
    private fun onAdSkip(adInfo: AdvertisementInfo?) {
        loader?.stopCountDown()
        logTracker.adSkip(adInfo)
        param.adSdkCallBack?.onAdSkip()
        reportAdSkipLog()
    }

    companion object {
        const val TAG = "OblatixAdEngine"
    }
}
