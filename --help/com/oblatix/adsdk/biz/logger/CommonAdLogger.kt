package com.oblatix.adsdk.biz.logger

import android.text.TextUtils

import com.oblatix.adsdk.app.ApplicationInfo
import com.oblatix.adsdk.app.OblatixAdDataInstance
import com.oblatix.adsdk.app.OblatixAdSdk
import com.oblatix.adsdk.base.BaseTaskManager
import com.oblatix.adsdk.data.cache.OblatixAdVariable
import com.oblatix.adsdk.data.model.AdvertisementInfo
import com.oblatix.adsdk.data.model.LocalInfo
import com.oblatix.adsdk.ext.adLog
import com.oblatix.adsdk.log.AppAdInfo
import com.oblatix.adsdk.util.AdUtils
import com.oblatix.adsdk.util.AesEcbPkcd5Util
import com.oblatix.adsdk.util.MacroReplaceUtil
import com.oblatix.ezvizlog.OblatixLog
import com.oblatix.ezvizlog.LogType

import java.util.UUID

/**
 * Turns ad lifecycle callbacks into AppAdInfo events with numeric type codes and fires the
 * matching tracking URLs. Once totalTimeout is set, the request and load result callbacks are
 * dropped, so late results after a splash timeout are not reported.
 */
class CommonAdLogger : BaseTaskManager(), OblatixAdLogger {
    private var totalTimeout: Boolean = false
    private var requestFinish: Boolean = false
    private var requestTime = 0L
    private var curType = 0
    private var curTime = 0L
    private var adLoadStartList: MutableList<AdvertisementInfo> = mutableListOf()

    /**
     * One id per logger instance. It is sent as appReqId and as bid, and its encrypted hex form
     * goes in signature, so every event from this instance can be joined on it.
     */
    val bid: String = UUID.randomUUID().toString()
    var speed: FloatArray? = null
    var angle: FloatArray? = null
    var coldMode: Int = 0
    var grayTypeFlag: Int = 0
    var adSlot: Int = 0

    private fun createAppInfo(advertisementInfo: AdvertisementInfo?): AppAdInfo {
        val appAdInfo = AppAdInfo()

        appAdInfo.appReqId = bid
        appAdInfo.signature = AesEcbPkcd5Util.encryptHex(bid)
        appAdInfo.bid = bid
        appAdInfo.adPosition = adSlot
        appAdInfo.grayTypeFlag = grayTypeFlag
        appAdInfo.coldMode = coldMode

        // Only indices 0 to 2 are read, so the arrays need at least three elements or this throws.
        speed?.let {
            appAdInfo.speed = "x:${it[0]},y:${it[1]},z:${it[2]}"
        }
        angle?.let {
            appAdInfo.angle = "x:${it[0]},y:${it[1]},z:${it[2]}"
        }

        appAdInfo.mediaId = OblatixAdVariable.MEDIA_ID.get() ?: ""
        val applicationInfo: ApplicationInfo? = OblatixAdVariable.APPLICATION_INFO.get()
        appAdInfo.packageName = applicationInfo?.packageName ?: ""
        appAdInfo.oaid = OblatixAdDataInstance.applicationInfo.oaid ?: ""
        appAdInfo.gaid = OblatixAdDataInstance.applicationInfo.gaid ?: ""

        appAdInfo.sdkVersion = OblatixAdSdk.getSdkVersion()
        appAdInfo.areaId = LocalInfo.getInstance().areaID
        advertisementInfo?.let {
            appAdInfo.adId = it.id ?: ""
            appAdInfo.adSource = it.adType
            appAdInfo.adTitle = it.adTitle ?: ""
            appAdInfo.adMaterialId = it.adMaterialId ?: ""
            appAdInfo.appId = it.appId ?: ""
            appAdInfo.miniProgramId = it.miniProgramId ?: ""
            appAdInfo.miniProgramPath = it.miniProgramPath ?: ""
            appAdInfo.contentShowFlag = it.contentShowFlag
            appAdInfo.clickAreaLimitFlag = it.clickAreaLimitFlag
            appAdInfo.biddingLevel = it.biddingLevel
            appAdInfo.biddingType = it.biddingType
            appAdInfo.salePrice = it.salePrice
            appAdInfo.thirdMediaBidPrice = it.thirdMediaBidPrice
            appAdInfo.advId = it.adId ?: ""
            appAdInfo.adOrderId = it.adOrderId ?: ""
            appAdInfo.adRuleId = it.adRuleId ?: ""
            appAdInfo.biddingLossReason = it.biddingLossReason
            appAdInfo.defaultAdv = it.defaultAdv
            appAdInfo.eCPMLevel = it.eCPMLevel ?: ""
            appAdInfo.requestId = it.requestId ?: ""
            // Cache code: cacheAd with cacheRes gives 3, cacheAd alone gives 1, cacheRes alone
            // gives 4, and neither gives 2.
            appAdInfo.cache = when {
                it.cacheAd -> if (it.cacheRes) 3 else 1
                it.cacheRes -> 4
                else -> 2
            }
            appAdInfo.biddingFlag = if (it.biddingFlag) 1 else 0
            appAdInfo.parallelFlag = if (it.parallelFlag) 1 else 0
        }
        // The per-ad previous event takes priority over the logger-level one. duration is the
        // milliseconds since that event was logged; for example, curTime 10_000 and now 10_750
        // give 750. The check uses the type AppAdInfo starts with, because callers assign the real
        // type only after this returns.
        if (advertisementInfo != null && advertisementInfo.curType != 0 && appAdInfo.type != curType) {
            appAdInfo.fromType = advertisementInfo.curType
            appAdInfo.duration = System.currentTimeMillis() - advertisementInfo.curTime
        } else if (curType != 0 && appAdInfo.type != curType) {
            appAdInfo.fromType = curType
            appAdInfo.duration = System.currentTimeMillis() - curTime
        }
        return appAdInfo
    }

    private fun requestAdExposedUrls(advertisementInfo: AdvertisementInfo?, exposedWidth: Int, exposedHeight: Int) {
        // Without an ad there are no URLs to fire, so nothing is sent.
        val advertisementInfo2 = advertisementInfo ?: return
        val es = advertisementInfo2.es
        val values = es?.values
        val arrayList = ArrayList<String>()
        // es values are URL collections; all of them are flattened into one list. Null and empty
        // entries are skipped. URLs containing "appReqId" are replaced by the result of
        // parseAppReqIdFromDclogUrl; the rest are kept as they are.
        if (values != null) {
            val iterator = values.iterator()
            while (iterator.hasNext()) {
                for (next in iterator.next()) {
                    if (next != null && !TextUtils.isEmpty(next)) {
                        if (next.contains("appReqId")) {
                            MacroReplaceUtil.parseIPFromDclogUrl(next)
                            arrayList.add(MacroReplaceUtil.parseAppReqIdFromDclogUrl(next))
                        } else {
                            arrayList.add(next)
                        }
                    }
                }
            }
        }
        // Cached ads get their URLs handled with this logger's bid.
        if (advertisementInfo2.cacheAd) {
            AdUtils.handleCacheAdLogUrls(arrayList, bid)
        }
        // Click and show macro handling applies only to ads that are neither SDK ads nor Oblatix
        // ads.
        if (!advertisementInfo2.isSdkAd() && !advertisementInfo2.isOblatixAd()) {
            AdUtils.handleAdShowLogUrls(arrayList, advertisementInfo2.adType, exposedWidth, exposedHeight)
        }
        // The URLs are requested together with a fresh AppAdInfo built for this ad, tagged
        // "adshow".
        AdUtils.requestAdLogUrls(arrayList, createAppInfo(advertisementInfo2), "adshow")
    }

    private fun requestAdClickUrls(advertisementInfo: AdvertisementInfo?, clickDownXY: IntArray, clickUpXY: IntArray, clickWidth: Int, clickHeight: Int, clickType: Int) {
        val advertisementInfo2 = advertisementInfo ?: return
        val ecs = advertisementInfo2.ec
        val arrayList = ArrayList<String>()
        ecs?.let {
            for (next in it) {
                if (next != null && next.isNotEmpty()) {
                    if (next.contains("appReqId")) {
                        MacroReplaceUtil.parseIPFromDclogUrl(next)
                        arrayList.add(MacroReplaceUtil.parseAppReqIdFromDclogUrl(next))
                    } else {
                        arrayList.add(next)
                    }
                }
            }
        }

        if (advertisementInfo2.cacheAd) {
            AdUtils.handleCacheAdLogUrls(arrayList, bid)
        }
        if (!advertisementInfo2.isSdkAd() && !advertisementInfo2.isOblatixAd()) {
            AdUtils.handleAdClickLogUrls(arrayList, advertisementInfo2.adType, clickDownXY, clickUpXY, clickWidth, clickHeight, clickType, speed, angle)
        }
        // Tagged "adclick"; the speed and angle passed above come from this logger's fields.
        AdUtils.requestAdLogUrls(arrayList, createAppInfo(advertisementInfo2), "adclick")
    }

    /**
     * Ads are tracked while loading so a total timeout can report the ones that never finished.
     * Duplicates are skipped, and contains/remove depend on AdvertisementInfo equality.
     */
    private fun addAdLoadStartList(advertisementInfo: AdvertisementInfo?) {
        if (advertisementInfo != null && !adLoadStartList.contains(advertisementInfo)) {
            adLoadStartList.add(advertisementInfo)
        }
    }

    private fun removeAdLoadStartList(advertisementInfo: AdvertisementInfo?) {
        adLoadStartList.remove(advertisementInfo)
    }

    private fun logger(advertisementInfo: AdvertisementInfo?, appAdInfo: AppAdInfo, logType: LogType) {
        adLog("logger ${appAdInfo.adPosition}, ${appAdInfo.adSource}, ${appAdInfo.type}, ${appAdInfo.adTitle}, ${appAdInfo.biddingType}")
        OblatixLog.log(appAdInfo, logType)
        appAdInfo.run {
            // Events of these types are logged but never become the previous event. Later fromType
            // and duration values skip over them.
            if (this@run.type != 103 && this@run.type != 104 && this@run.type != 106 && this@run.type != 107
                && this@run.type != 108 && this@run.type != 40 && this@run.type != 42 && this@run.type != 43
            ) {
                // With an ad, the previous-event state lives on that ad; without one, it lives on
                // the logger. createAppInfo reads them in that same order.
                if (advertisementInfo != null) {
                    advertisementInfo.also {
                        it.curType = this@run.type
                        it.curTime = System.currentTimeMillis()
                    }
                } else {
                    curType = this@run.type
                    curTime = System.currentTimeMillis()
                }
            }

        }
    }

    override fun adRequestStart() {
        adLog("adRequestStart")
        requestTime = System.currentTimeMillis()
        val appAdInfo = createAppInfo(null)
        appAdInfo.type = 1
        logger(null, appAdInfo, LogType.INSTANT)
    }

    override fun adRequestSuccess(advertisementInfo: AdvertisementInfo?) {
        adLog("adRequestSuccess title:${advertisementInfo?.adTitle}")
        if (totalTimeout) {
            return
        }
        requestFinish = true
        val createAppInfo = createAppInfo(advertisementInfo)
        createAppInfo.type = 2
        // requestTime stays 0 until adRequestStart runs, so the elapsed request time is attached
        // only after a start was seen.
        if (requestTime > 0) {
            createAppInfo.extra =
                "requestTime:" + (System.currentTimeMillis() - requestTime).toString()
            adLog("adRequestSuccess, ${createAppInfo.extra}")
        }
        logger(advertisementInfo, createAppInfo, LogType.INSTANT)
    }

    override fun adRequestFail(advertisementInfo: AdvertisementInfo?, errorCode: Int, errorMsg: String) {
        adLog("adRequestFail, code: $errorCode, msg: $errorMsg")
        if (totalTimeout) {
            return
        }
        requestFinish = true
        val createAppInfo = createAppInfo(advertisementInfo)
        createAppInfo.type = 4
        createAppInfo.errorCode = errorCode
        createAppInfo.errorMsg = errorMsg
        if (requestTime > 0) {
            createAppInfo.extra = "requestTime:" + (System.currentTimeMillis() - requestTime)
            adLog("adRequestFail, ${createAppInfo.extra}")
        }
        logger(advertisementInfo, createAppInfo, LogType.INSTANT)
    }

    override fun adRequestTokens(extra: String) {
        adLog("adRequestTokens, extra: $extra")
        val appAdInfo = createAppInfo(null)
        appAdInfo.type = 105
        appAdInfo.extra = extra
        logger(null, appAdInfo, LogType.INSTANT)
    }

    override fun splashAdTotalTimeout(advertisementInfo: AdvertisementInfo?, hasAdType: Int) {
        adLog("splashAdTotalTimeout ${advertisementInfo?.adInfo()}")
        totalTimeout = true
        // If the request already returned, every ad still loading is reported as failed with code
        // 13: type 12 for SDK ads, 7 otherwise. The list is then emptied. If the request had not
        // returned, the request itself is reported as failed (type 4, code 13).
        if (requestFinish) {
            for (info in adLoadStartList) {
                createAppInfo(info).also {
                    it.type = if (info.isSdkAd()) 12 else 7
                    it.errorCode = 13
                    logger(info, it, LogType.INSTANT)
                }
            }
            adLoadStartList.clear()
        } else {
            createAppInfo(advertisementInfo).also {
                it.type = 4
                it.errorCode = 13
                logger(advertisementInfo, it, LogType.INSTANT)
            }
        }
        // The timeout marker (type 40) is logged in both branches, after the failure events.
        createAppInfo(advertisementInfo).also {
            it.type = 40
            it.extra = hasAdType.toString()
            logger(advertisementInfo, it, LogType.INSTANT)
        }
    }

    override fun apiAdLoadStart(advertisementInfo: AdvertisementInfo?) {
        addAdLoadStartList(advertisementInfo)

        val createAppInfo = createAppInfo(advertisementInfo)
        createAppInfo.type = 5
        adLog("apiAdLoadStart ${createAppInfo.adSource}, ${createAppInfo.adTitle}")
        logger(advertisementInfo, createAppInfo, LogType.INSTANT)
    }

    override fun apiAdLoadSuccess(advertisementInfo: AdvertisementInfo?) {
        if (totalTimeout) {
            return
        }
        removeAdLoadStartList(advertisementInfo)
        val createAppInfo = createAppInfo(advertisementInfo)
        createAppInfo.type = 6
        adLog("apiAdLoadSuccess ${createAppInfo.adSource}, ${createAppInfo.adTitle}")
        logger(advertisementInfo, createAppInfo, LogType.INSTANT)
    }

    override fun apiAdLoadFail(
        advertisementInfo: AdvertisementInfo?,
        errorCode: Int,
        errorMsg: String
    ) {
        adLog("apiAdLoadFail, code: $errorCode, msg: $errorMsg")
        if (totalTimeout) {
            return
        }
        removeAdLoadStartList(advertisementInfo)
        val createAppInfo = createAppInfo(advertisementInfo)
        createAppInfo.type = 7
        createAppInfo.errorCode = errorCode
        createAppInfo.errorMsg = errorMsg
        logger(advertisementInfo, createAppInfo, LogType.INSTANT)
    }

    override fun adRequestEmpty(advertisementInfo: AdvertisementInfo?) {
        adLog("adRequestEmpty")
        if (totalTimeout) {
            return
        }
        requestFinish = true
        val createAppInfo = createAppInfo(advertisementInfo)
        createAppInfo.type = 3
        if (requestTime > 0) {
            createAppInfo.extra = "requestTime:" + (System.currentTimeMillis() - requestTime)
            adLog("adRequestEmpty, ${createAppInfo.extra}")
        }
        logger(advertisementInfo, createAppInfo, LogType.INSTANT)
    }

    fun adListRequestSuccess(advertisementInfos: List<AdvertisementInfo>) {
        if (totalTimeout) {
            return
        }
        adLog("adListRequestSuccess, size:${advertisementInfos.size}")
        requestFinish = true
        // Only the first ad in the list carries the request time. An empty list still marks the
        // request finished but logs nothing.
        var isRequestTimeLog = false
        for (info in advertisementInfos) {
            val createAppInfo = createAppInfo(info)
            createAppInfo.type = 2
            if (!isRequestTimeLog && requestTime > 0) {
                createAppInfo.extra =
                    "requestTime:" + (System.currentTimeMillis() - requestTime).toString()
                adLog("adListRequestSuccess, ${createAppInfo.extra}")
                isRequestTimeLog = true
            }
            logger(info, createAppInfo, LogType.INSTANT)
        }
    }

    fun adLoadRtbStart(advertisementInfo: AdvertisementInfo) {
        adLog("adLoadRtbStart adSource:${advertisementInfo.adType} " +
            "isSdkAd():${advertisementInfo.isSdkAd()}")
        addAdLoadStartList(advertisementInfo)
        val createAppInfo = createAppInfo(advertisementInfo)
        // Mirrors sdkAdLoadStart (10) and apiAdLoadStart (5), so the timeout path can pair each
        // start with the failure type 12 or 7.
        createAppInfo.type = if (advertisementInfo.isSdkAd()) 10 else 5
        logger(advertisementInfo, createAppInfo, LogType.INSTANT)
    }

    fun adLoadRtbFail(errorCode: Int, errorMsg: String, advertisementInfo: AdvertisementInfo) {
        adLog("adLoadRtbFail adSource:${advertisementInfo.adType} isSdkAd():" +
            "${advertisementInfo.isSdkAd()} errorCode:$errorCode errorMsg:$errorMsg")
        if (totalTimeout) {
            return
        }
        removeAdLoadStartList(advertisementInfo)

        val createAppInfo = createAppInfo(advertisementInfo)
        // Failure types match the start types: 12 for SDK ads, 7 otherwise.
        createAppInfo.type = if (advertisementInfo.isSdkAd()) 12 else 7
        createAppInfo.errorCode = errorCode
        createAppInfo.errorMsg = errorMsg
        logger(advertisementInfo, createAppInfo, LogType.INSTANT)
    }

    override fun adSdkInit(adSource: Int, duration: Long, errorCode: Int, errorMsg: String?) {
        adLog("adSdkInit, adSource:$adSource duration:$duration")
        // Built directly, not through createAppInfo. It carries no ad fields, no adPosition, no
        // device ids, and no fromType or duration.
        val appAdInfo = AppAdInfo()
        appAdInfo.type = 106
        appAdInfo.appReqId = bid
        appAdInfo.signature = AesEcbPkcd5Util.encryptHex(bid)
        appAdInfo.bid = bid
        appAdInfo.coldMode = coldMode
        appAdInfo.adSource = adSource
        appAdInfo.duration = duration
        appAdInfo.errorCode = errorCode
        appAdInfo.errorMsg = errorMsg ?: ""
        logger(null, appAdInfo, LogType.INSTANT)
    }

    override fun adSdkToken(adSource: Int, duration: Long, errorCode: Int, errorMsg: String?) {
        adLog("adSdkToken, adSource:$adSource duration:$duration errorCode:$errorCode errorMsg:$errorMsg")
        val appAdInfo = AppAdInfo()
        // Built directly like adSdkInit, so only the id, signature, coldMode and the given values
        // are set.
        appAdInfo.type = 107
        appAdInfo.appReqId = bid
        appAdInfo.signature = AesEcbPkcd5Util.encryptHex(bid)
        appAdInfo.bid = bid
        appAdInfo.coldMode = coldMode
        appAdInfo.adSource = adSource
        appAdInfo.duration = duration
        appAdInfo.errorCode = errorCode
        appAdInfo.errorMsg = errorMsg ?: ""
        logger(null, appAdInfo, LogType.INSTANT)
    }

    override fun adNotNeeded(extra: String) {
        adLog("adNotNeed $extra")
        val appAdInfo = createAppInfo(null)
        appAdInfo.type = 104
        appAdInfo.extra = extra
        logger(null, appAdInfo, LogType.INSTANT)
    }

    override fun adShow(advertisementInfo: AdvertisementInfo?) {
        val appAdInfo = createAppInfo(advertisementInfo)
        appAdInfo.type = 48
        logger(advertisementInfo, appAdInfo, LogType.INSTANT)
    }

    override fun adExposed(advertisementInfo: AdvertisementInfo?, width: Int, height: Int) {
        val appAdInfo = createAppInfo(advertisementInfo)
        appAdInfo.type = 8
        if (advertisementInfo != null && advertisementInfo.isSdkAd()) {
            appAdInfo.extra = "width:$width,height:$height,deepLink:${advertisementInfo.openExternal}"
        } else {
            appAdInfo.extra = "width:$width,height:$height,showType:${advertisementInfo?.showType},skipType:${advertisementInfo?.skipType},deepLink:${advertisementInfo?.openExternal}"
        }
        adLog("adExposed ${appAdInfo.adSource}, ${appAdInfo.adTitle}, ${appAdInfo.extra}")
        logger(advertisementInfo, appAdInfo, LogType.INSTANT)
        // The exposure event is logged before the tracking URLs are requested.
        requestAdExposedUrls(advertisementInfo, width, height)
    }

    override fun sdkAdRenderFail(advertisementInfo: AdvertisementInfo?, errorCode: Int, errorMsg: String) {
        adLog("sdkAdRenderFail, code: $errorCode, msg: $errorMsg")
        val appAdInfo = createAppInfo(advertisementInfo)
        appAdInfo.type = 101
        appAdInfo.errorCode = errorCode
        appAdInfo.errorMsg = errorMsg
        logger(advertisementInfo, appAdInfo, LogType.INSTANT)
    }

    override fun sdkAdSubExposed(advertisementInfo: AdvertisementInfo?) {
        adLog("sdkAdSubExposed")
    }

    override fun sdkAdSubClick(
        advertisementInfo: AdvertisementInfo?,
        downXY: IntArray,
        upXY: IntArray,
        width: Int,
        height: Int,
    ) {
        adLog("sdkAdSubClick")
    }

    override fun adCountDownFinish(advertisementInfo: AdvertisementInfo?) {
        adLog("adCountDownFinish")
        val appAdInfo = createAppInfo(advertisementInfo)
        appAdInfo.type = 16
        advertisementInfo?.let {
            if (!it.isSdkAd()) {
                appAdInfo.extra = "showType:${it.showType},skipType:${it.skipType}"
            }
        }
        logger(advertisementInfo, appAdInfo, LogType.INSTANT)
    }

    override fun adPlayComplete(advertisementInfo: AdvertisementInfo?) {
        adLog("adPlayComplete")
        val createAppInfo = createAppInfo(advertisementInfo)
        createAppInfo.type = 19
        logger(advertisementInfo, createAppInfo, LogType.INSTANT)
    }

    override fun adSkip(advertisementInfo: AdvertisementInfo?) {
        adLog("adSkip")
        val appAdInfo = createAppInfo(advertisementInfo)
        appAdInfo.type = 15
        advertisementInfo?.let {
            if (!it.isSdkAd()) {
                appAdInfo.extra = "showType:${it.showType},skipType:${it.skipType}"
            }
        }
        logger(advertisementInfo, appAdInfo, LogType.INSTANT)
    }

    override fun rewardAdTimeout(advertisementInfo: AdvertisementInfo?) {
        adLog("rewardAdTimeout")
        val appAdInfo = createAppInfo(advertisementInfo)
        appAdInfo.type = 41
        logger(advertisementInfo, appAdInfo, LogType.INSTANT)
    }

    override fun adReward(advertisementInfo: AdvertisementInfo?) {
        adLog("adReward")
        val appAdInfo = createAppInfo(advertisementInfo)
        appAdInfo.type = 18
        logger(advertisementInfo, appAdInfo, LogType.INSTANT)
    }

    override fun adClose(advertisementInfo: AdvertisementInfo?) {
        adLog("adClose")
        val appAdInfo = createAppInfo(advertisementInfo)
        appAdInfo.type = 17
        logger(advertisementInfo, appAdInfo, LogType.INSTANT)
    }

    override fun sdkAdLoadStart(advertisementInfo: AdvertisementInfo?) {
        adLog("sdkAdLoadStart")
        addAdLoadStartList(advertisementInfo)
        val appAdInfo = createAppInfo(advertisementInfo)
        appAdInfo.type = 10
        logger(advertisementInfo, appAdInfo, LogType.INSTANT)
    }

    override fun sdkAdLoadSuccess(advertisementInfo: AdvertisementInfo?) {
        if (totalTimeout) {
            return
        }
        removeAdLoadStartList(advertisementInfo)
        val appAdInfo = createAppInfo(advertisementInfo)
        appAdInfo.type = 11
        adLog("sdkAdLoadSuccess ${appAdInfo.adSource}, ${appAdInfo.adTitle}")
        logger(advertisementInfo, appAdInfo, LogType.INSTANT)
    }

    override fun sdkAdLoadFail(advertisementInfo: AdvertisementInfo?, errorCode: Int, errorMsg: String) {
        adLog("sdkAdLoadFail, code: $errorCode, msg: $errorMsg")
        if (totalTimeout) {
            return
        }
        removeAdLoadStartList(advertisementInfo)

        val appAdInfo = createAppInfo(advertisementInfo)
        appAdInfo.type = 12
        appAdInfo.errorCode = errorCode
        appAdInfo.errorMsg = errorMsg
        logger(advertisementInfo, appAdInfo, LogType.INSTANT)
    }

    override fun sdkAdLoaded(advertisementInfo: AdvertisementInfo?) {
        val appAdInfo = createAppInfo(advertisementInfo)
        appAdInfo.type = 103
        adLog("sdkAdLoaded ${appAdInfo.adSource}, ${appAdInfo.adTitle}")
        logger(advertisementInfo, appAdInfo, LogType.INSTANT)
    }

    override fun downloadVideoStart(advertisementInfo: AdvertisementInfo?) {
        adLog("downloadVideoStart, info: ${advertisementInfo?.adInfo()}")
        val createAppInfo = initDownloadVideoLogInfo(advertisementInfo)
        createAppInfo.type = 22
        logger(advertisementInfo, createAppInfo, LogType.INSTANT)
    }

    override fun downloadVideoSuccess(advertisementInfo: AdvertisementInfo?) {
        adLog("downloadVideoSuccess, info: ${advertisementInfo?.adInfo()}")
        val createAppInfo = initDownloadVideoLogInfo(advertisementInfo)
        createAppInfo.type = 23
        logger(advertisementInfo, createAppInfo, LogType.INSTANT)
    }

    override fun downloadVideoFailed(advertisementInfo: AdvertisementInfo?, errorMsg: String) {
        adLog("downloadVideoFailed, info: ${advertisementInfo?.adInfo()}")
        val createAppInfo = initDownloadVideoLogInfo(advertisementInfo)
        createAppInfo.type = 24
        createAppInfo.errorMsg = errorMsg
        logger(advertisementInfo, createAppInfo, LogType.INSTANT)
    }

    override fun adDeepLink(
        advertisementInfo: AdvertisementInfo?,
        code: Int,
        msg: String,
    ) {
        val createAppInfo = createAppInfo(advertisementInfo)
        createAppInfo.type = 108
        createAppInfo.errorCode = code
        createAppInfo.errorMsg = msg
        val redirectUrl = advertisementInfo?.redirectUrl
        val loadingUrl = advertisementInfo?.loadingUrl
        // URL presence is logged as 1 (present) or 0 (absent)
        createAppInfo.extra = "code:$code, msg:$msg, redirectUrl:${if (redirectUrl.isNullOrEmpty()) 0 else 1}, " +
            "loadingUrl:${if (loadingUrl.isNullOrEmpty()) 0 else 1}, deepLink:${advertisementInfo?.openExternal}"

        adLog("adDeepLink ${createAppInfo.extra}")
        logger(advertisementInfo, createAppInfo, LogType.INSTANT)
    }

    override fun adClick(
        advertisementInfo: AdvertisementInfo?,
        downXY: IntArray,
        upXY: IntArray,
        width: Int,
        height: Int,
        clickType: Int,
    ) {
        val createAppInfo = createAppInfo(advertisementInfo)
        createAppInfo.type = 9
        if (advertisementInfo != null && advertisementInfo.isSdkAd()) {
            createAppInfo.extra = "width:$width,height:$height,deepLink:${advertisementInfo.openExternal}"
        } else {
            createAppInfo.extra = "width:$width,height:$height,clickType:$clickType,showType:${advertisementInfo?.showType},skipType:${advertisementInfo?.skipType},deepLink:${advertisementInfo?.openExternal}"
        }
        adLog("adClick ${createAppInfo.extra}")
        logger(advertisementInfo, createAppInfo, LogType.INSTANT)
        // The click event is logged before the click tracking URLs are requested.
        requestAdClickUrls(advertisementInfo, downXY, upXY, width, height, clickType)
    }

    fun adBiddingSuccess(advertisementInfo: AdvertisementInfo) {
        adLog("adBiddingSuccess, info:${advertisementInfo.adInfo()}")
        val createAppInfo = createAppInfo(advertisementInfo)
        createAppInfo.type = 42
        logger(advertisementInfo, createAppInfo, LogType.INSTANT)
    }

    fun adBiddingFailed(advertisementInfo: AdvertisementInfo) {
        adLog("adBiddingFailed, info: ${advertisementInfo.adInfo()}")
        val createAppInfo = createAppInfo(advertisementInfo)
        createAppInfo.type = 43
        logger(advertisementInfo, createAppInfo, LogType.INSTANT)
    }

    fun requestAdDeepUrls(advertisementInfo: AdvertisementInfo?, isSuccess: Boolean) {
        adLog("requestAdDeepUrls isSuccess: $isSuccess")
        val arrayList: MutableList<String> = ArrayList()
        // A null ad returns before any URL is collected; only the log line above is written.
        val advertisementInfo2 = advertisementInfo ?: return
        // isSuccess chooses between the success and failure monitor URL lists.
        val urls = if (isSuccess) advertisementInfo2.dpSuccessMonitorUrls else advertisementInfo2.dpFailMonitorUrls
        urls?.forEach {
            adLog("requestAdDeepUrls url: $it")
            if (it != null && it.isNotEmpty()) {
                if (it.contains("appReqId")) {
                    MacroReplaceUtil.parseIPFromDclogUrl(it)
                    arrayList.add(MacroReplaceUtil.parseAppReqIdFromDclogUrl(it))
                } else {
                    arrayList.add(it)
                }
            }
        }

        if (advertisementInfo2.cacheAd) {
            AdUtils.handleCacheAdLogUrls(arrayList, bid)
        }
        if (!advertisementInfo2.isSdkAd() && !advertisementInfo2.isOblatixAd()) {
            AdUtils.handleAdDeepLogUrls(arrayList, advertisementInfo2.adType)
        }
        // Tagged "addeep".
        AdUtils.requestAdLogUrls(arrayList, createAppInfo(advertisementInfo2), "addeep")
    }

    private fun initDownloadVideoLogInfo(adInfo: AdvertisementInfo?): AppAdInfo {
        val appAdInfo = createAppInfo(adInfo)
        appAdInfo.adId = adInfo?.id ?: ""
        // A missing ad gives adSource 0 and empty strings for id and title.
        appAdInfo.adSource = adInfo?.adType ?: 0
        appAdInfo.adTitle = adInfo?.adTitle ?: ""
        // Download events always report cache code 2, overriding whatever createAppInfo derived
        // from the ad.
        appAdInfo.cache = 2
        return appAdInfo
    }
}
