/*
 * Initializes several third-party ad SDKs, at most once per app id, and gathers per-placement
 * bidding tokens from them for server-side bidding. Each init method holds its own lock and skips
 * work when the stored app id already matches. For Baidu and CSJ it also queues callers' listeners
 * while the first init is still pending. Each token getter is a deferred observable on the IO
 * scheduler: it starts the matching init, reads or polls the SDK, appends a JSON entry to a shared
 * tokens array, caches fresh tokens and falls back to cached ones. getRemoteBiddingTokens merges
 * these getters, and loadBiddingTokens drives that from the stored bidding config.
 */
package com.oblatix.adsdk.biz.manager

import android.content.Context
import android.content.pm.ProviderInfo
import android.os.Build
import android.text.TextUtils
import com.baidu.mobads.sdk.api.BDAdConfig
import com.baidu.mobads.sdk.api.MobadsPermissionSettings
import com.baidu.mobads.sdk.api.RequestParameters
import com.baidu.mobads.sdk.api.SplashAd
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdConfig
import com.bytedance.sdk.openadsdk.TTAdLoadType
import com.bytedance.sdk.openadsdk.TTAdManager
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.oblatix.adsdk.app.OblatixAdDataInstance
import com.oblatix.adsdk.biz.logger.CommonAdLogger
import com.oblatix.adsdk.constant.Config
import com.oblatix.adsdk.data.cache.OblatixAdVariable
import com.oblatix.adsdk.data.model.LocalInfo
import com.oblatix.adsdk.ext.adLog
import com.oblatix.adsdk.ext.rxAsync
import com.oblatix.adsdk.util.AdUtils
import com.oblatix.adsdk.util.Utils
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.MobileAdsInitProvider
import com.google.android.gms.ads.RequestConfiguration
import com.jd.ad.sdk.bl.initsdk.JADYunSdk
import com.jd.ad.sdk.bl.initsdk.JADYunSdkConfig
import com.kwad.sdk.api.KsAdSDK
import com.kwad.sdk.api.KsScene
import com.kwad.sdk.api.SdkConfig
import com.qq.e.comm.managers.GDTAdSdk
import com.qq.e.comm.managers.setting.GlobalSetting
import com.ubix.ssp.open.UBiXAdPrivacyManager
import com.ubix.ssp.open.UBiXAdSetting
import com.ubix.ssp.open.UBiXInitManger
import com.ubix.ssp.open.manager.UBiXAdManager
import com.ubix.ssp.open.splash.UBiXSplashAdListener
import com.ubix.ssp.open.splash.UBiXSplashManager
import com.ubixnow.core.api.UMNAdConfig
import com.ubixnow.core.api.UMNAdManager
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.ConcurrentHashMap
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

object SdkClientManager {

    private const val TAG = "SdkClientManager"

    /**
     * App id that the CSJ SDK counts as initialized with. initCsjSdk reports success at once when
     * asked for this same id, and getTTAdManager returns a manager only for it. This object reads
     * it but never assigns it.
     */
    internal var csjAppId: String? = null
    /**
     * Assigned by initGdtSdk only after GDTAdSdk.init returns without throwing, so a failed init
     * leaves it unchanged and the next call tries again.
     */
    private var gdtAppId: String? = null
    /**
     * Assigned by initKSSDK right after KsAdSDK.init returns, before KsInitListener reports the
     * outcome.
     */
    private var ksAppId: String? = null
    /**
     * Compared with the requested id in initBaiduSdk to decide whether to report success without
     * starting init. This object never assigns it.
     */
    internal var baiduAppId: String? = null
    private var jdAppId: String? = null
    /**
     * Kept apart from ubixNowAppId so that the Merak and Now halves of initUbixSDK each run once
     * per app id, even though they share one lock.
     */
    private var ubixMerakAppId: String? = null
    private var ubixNowAppId: String? = null

    /**
     * CSJ init callbacks waiting on a pending init. The list is also the lock for initCsjSdk, and
     * its size works as the in-progress flag: the caller who makes it size 1 runs the init, and
     * later callers only wait. On a thrown init error it is emptied after every entry is failed.
     */
    internal val csjCallbacks = mutableListOf<TTAdSdk.Callback>()
    /**
     * Baidu init listeners waiting on a pending init, used exactly like csjCallbacks: it is the
     * lock for initBaiduSdk, and its size tells the first caller apart from the ones that must
     * wait.
     */
    internal val baiduInitListeners = mutableListOf<BDAdConfig.BDAdInitListener>()

    /**
     * 按广告位 id 缓存的百度开屏广告对象
     */
    private var baiduSplashAds = mutableMapOf<String, SplashAd>()

    /**
     * 按广告位 id 缓存的 Ubix 开屏广告对象
     */
    private var ubixSplashAds = mutableMapOf<String, UBiXSplashManager>()
    /**
     * Caller-supplied listeners per placement, written by createUbixSplashAd. Each entry is
     * dropped together with its ad in destroyUbixSplashAd while the ubixSplashAds lock is held.
     */
    internal var ubixSplashAdListeners = mutableMapOf<String, UBiXSplashAdListener>()

    /**
     * Becomes true once the OAID native library load has been attempted on a supported device, so
     * later calls return early even if that load threw.
     */
    private var initOaidSDK = false
    /**
     * Checked first by initAdMobSDK. Within this object it is set only on the path without a
     * listener.
     */
    internal var initAdMobSDK = false
    /**
     * One lock object per ad-source number, created on first use by getMutex and never removed.
     * Here it is used with sources 6, 33, 53 and 94.
     */
    private val mutexMap = ConcurrentHashMap<Int, Any>()

    /**
     * Shared reporter. Its coldMode field is overwritten just before each report: 0 for init
     * reports, 1 or 2 for token reports.
     */
    val logTracker = CommonAdLogger()

    /**
     * Removes and destroys the cached Baidu splash ad for one placement. Null, empty or unknown
     * ids do nothing. An exception from destroy is printed and swallowed, and the entry is already
     * gone from the map either way.
     */
    private fun destroyBaiduSplashAd(adId: String?) {
        if (adId.isNullOrEmpty()) return
        synchronized(baiduSplashAds) {
            val ad = baiduSplashAds.remove(adId)
            if (ad != null) {
                adLog("baidu SplashAd destroy $adId")
                try {
                    ad.destroy()
                } catch (e: Throwable) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Destroys every cached Baidu splash ad while holding the map lock. A throwing destroy is
     * printed and does not stop the loop.
     */
    private fun destroyBaiduSplashAd() {
        synchronized(baiduSplashAds) {
            for (entry in baiduSplashAds) {
                adLog("baidu SplashAd destroy ${entry.key}")
                try {
                    entry.value.destroy()
                } catch (e: Throwable) {
                    e.printStackTrace()
                }
            }
            // The map is cleared only after the loop so that it is not modified while being
            // iterated.
            baiduSplashAds.clear()
        }
    }

    /**
     * Drops the caller listener for the placement even when no ad is cached, then destroys and
     * removes the ad if there is one. Null or empty ids return before taking the lock.
     */
    private fun destroyUbixSplashAd(adId: String?) {
        if (adId.isNullOrEmpty()) return
        synchronized(ubixSplashAds) {
            // The listener map is changed under the ubixSplashAds lock, matching
            // createUbixSplashAd, which writes it under the same lock.
            ubixSplashAdListeners.remove(adId)
            val ad = ubixSplashAds.remove(adId)
            if (ad != null) {
                adLog("ubix SplashAd destroy $adId")
                try {
                    ad.destroy()
                } catch (e: Throwable) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Destroys all cached UBiX splash ads, then empties both the ad map and the listener map while
     * still holding the lock.
     */
    private fun destroyUbixSplashAd() {
        synchronized(ubixSplashAds) {
            for (entry in ubixSplashAds) {
                adLog("ubix SplashAd destroy ${entry.key}")
                try {
                    entry.value.destroy()
                } catch (e: Throwable) {
                    e.printStackTrace()
                }
            }
            ubixSplashAds.clear()
            ubixSplashAdListeners.clear()
        }
    }

    /**
     * Deferred IO task for source 50. It starts Baidu init, rebuilds the placement's splash ad,
     * then polls that ad every 100 ms, up to 30 times (about 3 s). The token is read only after
     * the init listener has reported success. A fresh token is appended, cached and reported with
     * code 0. If none arrives, the cached token is appended instead and code 1 is reported. A
     * thrown error does the same fallback, reports code 2 and emits the error.
     */
    private fun getBaiduBiddingToken(
        tokens: JSONArray?,
        appId: String,
        adId: String,
        coldMode: Boolean
    ): Observable<JSONObject> {
        return Observable.defer {
            // initBaiduSdk calls success() synchronously when this app id is already initialized,
            // so the flag can be true before polling starts. Otherwise the flag waits on the
            // queued listener.
            var success = false
            initBaiduSdk(appId, object : BDAdConfig.BDAdInitListener {
                override fun success() {
                    success = true
                }

                override fun fail() {

                }
            })
            val startTime = System.currentTimeMillis()
            val params = JSONObject()
            try {

                // createBaiduSplashAd returns a cached instance when one exists, so the old ad is
                // destroyed first to force a newly constructed one for this request.
                destroyBaiduSplashAd(adId)
                val lazyAd = createBaiduSplashAd(adId)
                var token: String? = null
                var retry = 0
                // Stops at the first non-empty token, after 30 rounds, or at once when the ad is
                // null (then retry stays 0). For example, a token first readable at the 5th round
                // ends the loop with retry 5 after about 500 ms of sleep.
                while (token.isNullOrEmpty() && lazyAd != null && retry < 30) {
                    try {
                        Thread.sleep(100)
                    } catch (e: InterruptedException) {
                        e.printStackTrace()
                    }
                    if (success) {
                        token = lazyAd.biddingToken
                    }
                    retry++
                }
                val spendTime = System.currentTimeMillis() - startTime
                adLog("$adId baidu token耗时:$spendTime count:$retry token:$token")
                if (!token.isNullOrEmpty()) {
                    putSdkToken(50, tokens, params, adId, token)
                    OblatixAdVariable.setAdSdkToken(50, adId, token)
                    reportAdSdkToken(50, spendTime, coldMode, 0, "")
                } else {
                    // 如果当次缺失token，但上次获取成功，仍然参与竞价
                    token = OblatixAdVariable.getAdSdkToken(50, adId)
                    // putSdkToken skips the entry when the cached value is also null or empty, so
                    // this placement then drops out of the bid.
                    putSdkToken(50, tokens, params, adId, token)
                    reportAdSdkToken(50, spendTime, coldMode, 1, "token is empty")
                }
                // Emits params even when nothing was appended; in that case it is an empty
                // JSONObject.
                Observable.just(params)
            } catch (e: Throwable) {
                val spendTime = System.currentTimeMillis() - startTime
                adLog("$adId baidu token耗时:$spendTime 获取失败:${e.message}")
                // 如果当次缺失token，但上次获取成功，仍然参与竞价
                val token = OblatixAdVariable.getAdSdkToken(50, adId)
                putSdkToken(50, tokens, params, adId, token)
                reportAdSdkToken(50, spendTime, coldMode, 2, e.message)
                // The error still reaches the subscriber. Under mergeDelayError in
                // getRemoteBiddingTokens, the other sources' results are emitted before it.
                Observable.error(e)
            }
        }.subscribeOn(Schedulers.io())
    }

    /**
     * Deferred IO task for source 20. Same flow as the Baidu getter, but it polls every 200 ms up
     * to 30 times (about 6 s), and there is no early exit for a missing ad object. The request
     * slot is built once before polling, and each successful-init round asks the SDK's manager for
     * a token.
     */
    private fun getCsjBiddingToken(
        tokens: JSONArray?,
        appId: String,
        adId: String,
        coldMode: Boolean
    ): Observable<JSONObject> {
        return Observable.defer {
            var success = false
            initCsjSdk(appId, object : TTAdSdk.Callback {
                override fun success() {
                    success = true
                }

                override fun fail(code: Int, msg: String?) {

                }
            })
            val startTime = System.currentTimeMillis()
            val params = JSONObject()
            try {
                val width = LocalInfo.getInstance().screenWidth
                // The slot is sized to full screen width and five sixths of screen height. For
                // example, 1080 × 2400 px gives a height of 2000f. Pixel sizes are used for the
                // image size and dp conversions for the express view size.
                val height = LocalInfo.getInstance().screenHeight * 5 / 6f
                adLog("$adId csj token width:$width height:$height")
                val adSlot = AdSlot.Builder().setCodeId(adId)
                    .setSupportDeepLink(true)
                    .setImageAcceptedSize(width, height.toInt())
                    .setExpressViewAcceptedSize(
                        Utils.px2dip(
                            OblatixAdDataInstance.application,
                            width
                        ).toFloat(),
                        Utils.px2dip(
                            OblatixAdDataInstance.application,
                            height
                        ).toFloat()
                    )
                    .setAdLoadType(TTAdLoadType.PRELOAD)
                    .build()
                var token: String? = null
                var retry = 0
                while (token.isNullOrEmpty() && retry < 30) {
                    try {
                        Thread.sleep(200)
                    } catch (e: InterruptedException) {
                        e.printStackTrace()
                    }
                    if (success) {
                        // getTTAdManager returns null unless appId equals csjAppId. In that case
                        // the token stays null for the round and polling continues.
                        val tTAdManager = getTTAdManager(appId)
                        token = tTAdManager?.getBiddingToken(adSlot, true, 3)
                    }
                    retry++
                }
                val spendTime = System.currentTimeMillis() - startTime
                adLog("$adId csj token耗时:$spendTime count:$retry token:$token")

                if (!token.isNullOrEmpty()) {
                    putSdkToken(20, tokens, params, adId, token)
                    OblatixAdVariable.setAdSdkToken(20, adId, token)
                    reportAdSdkToken(20, spendTime, coldMode, 0, "")
                } else {
                    // 如果当次缺失token，但上次获取成功，仍然参与竞价
                    token = OblatixAdVariable.getAdSdkToken(20, adId)
                    putSdkToken(20, tokens, params, adId, token)
                    reportAdSdkToken(20, spendTime, coldMode, 1, "token is empty")
                }
                Observable.just(params)
            } catch (e: Throwable) {
                val spendTime = System.currentTimeMillis() - startTime
                adLog("$adId csj token耗时:$spendTime 获取失败:${e.message}")

                // 如果当次缺失token，但上次获取成功，仍然参与竞价
                val token = OblatixAdVariable.getAdSdkToken(20, adId)
                putSdkToken(20, tokens, params, adId, token)
                reportAdSdkToken(20, spendTime, coldMode, 2, e.message)
                Observable.error(e)
            }
        }.subscribeOn(Schedulers.io())
    }

    /**
     * Deferred IO task for source 6. initGdtSdk runs synchronously, so the buyer id and the SDK
     * info for the placement are read once, with no polling. Both must be non-empty for the fresh
     * path. Otherwise the cached buyer id and cached SDK info are used together.
     */
    private fun getGdtBiddingToken(
        tokens: JSONArray?,
        appId: String,
        adId: String,
        coldMode: Boolean
    ): Observable<JSONObject> {
        return Observable.defer {
            initGdtSdk(appId)
            val startTime = System.currentTimeMillis()
            val params = JSONObject()
            try {
                val extras = HashMap<String, Any>()
                val manager = GDTAdSdk.getGDTAdManger()
                val buyerId = manager.getBuyerId(extras)
                val token = manager.getSDKInfo(adId)

                val spendTime = System.currentTimeMillis() - startTime
                adLog("$adId gdt token耗时:$spendTime buyerId:$buyerId, sdkInfo:$token")

                if (!buyerId.isNullOrEmpty() && !token.isNullOrEmpty()) {
                    putGdtToken(6, tokens, params, adId, buyerId, token)
                    // The buyer id is cached once for all placements, while the SDK info is cached
                    // per source 6 and placement.
                    OblatixAdVariable.AD_GDT_BUYER_ID.set(buyerId)
                    OblatixAdVariable.setAdSdkToken(6, adId, token)
                    reportAdSdkToken(6, spendTime, coldMode, 0, "")
                } else {
                    // 如果当次缺失token，但上次获取成功，仍然参与竞价
                    val localBuyerId = OblatixAdVariable.AD_GDT_BUYER_ID.get()
                    val localSdkInfo = OblatixAdVariable.getAdSdkToken(6, adId)
                    putGdtToken(6, tokens, params, adId, localBuyerId, localSdkInfo)
                    reportAdSdkToken(6, spendTime, coldMode, 1, "token is empty")
                }
                Observable.just(params)
            } catch (e: Throwable) {
                val spendTime = System.currentTimeMillis() - startTime
                adLog("$adId gdt token耗时:$spendTime 获取失败:${e.message}")

                // 如果当次缺失token，但上次获取成功，仍然参与竞价
                val localBuyerId = OblatixAdVariable.AD_GDT_BUYER_ID.get()
                val localSdkInfo = OblatixAdVariable.getAdSdkToken(6, adId)
                putGdtToken(6, tokens, params, adId, localBuyerId, localSdkInfo)
                reportAdSdkToken(6, spendTime, coldMode, 2, e.message)
                Observable.error(e)
            }
        }.subscribeOn(Schedulers.io())
    }

    /**
     * Deferred IO task for source 33, read once after the synchronous initKSSDK. A placement id
     * that is not numeric makes toLong throw NumberFormatException, which takes the catch path:
     * cached fallback, code 2, error emitted.
     */
    private fun getKsBiddingToken(
        tokens: JSONArray?,
        appId: String,
        adId: String,
        coldMode: Boolean
    ): Observable<JSONObject> {
        return Observable.defer {
            initKSSDK(appId)
            val startTime = System.currentTimeMillis()
            val params = JSONObject()
            try {
                val scene = KsScene.Builder(adId.toLong()).build()
                val manager = KsAdSDK.getLoadManager()
                // A null load manager yields a null token, which is treated like an empty one:
                // cached fallback and code 1.
                val token = manager?.getBidRequestTokenV2(scene)

                val spendTime = System.currentTimeMillis() - startTime
                adLog("$adId ks token耗时:$spendTime token:$token")

                if (!token.isNullOrEmpty()) {
                    putSdkToken(33, tokens, params, adId, token)
                    OblatixAdVariable.setAdSdkToken(33, adId, token)
                    reportAdSdkToken(33, spendTime, coldMode, 0, "")
                } else {
                    // 如果当次缺失token，但上次获取成功，仍然参与竞价
                    val localSdkInfo = OblatixAdVariable.getAdSdkToken(33, adId)
                    putSdkToken(33, tokens, params, adId, localSdkInfo)
                    reportAdSdkToken(33, spendTime, coldMode, 1, "token is empty")
                }
                Observable.just(params)
            } catch (e: Throwable) {
                val spendTime = System.currentTimeMillis() - startTime
                adLog("$adId ks token耗时:$spendTime 获取失败:${e.message}")

                // 如果当次缺失token，但上次获取成功，仍然参与竞价
                val localSdkInfo = OblatixAdVariable.getAdSdkToken(33, adId)
                putSdkToken(33, tokens, params, adId, localSdkInfo)
                reportAdSdkToken(33, spendTime, coldMode, 2, e.message)
                Observable.error(e)
            }
        }.subscribeOn(Schedulers.io())
    }

    /**
     * Locks are created lazily and kept for the life of the process, so each source number always
     * maps to the same object.
     */
    private fun getMutex(adSource: Int): Any {
        // 原子地取得或创建该广告源的锁对象，保证并发调用拿到同一把锁
        return mutexMap.getOrPut(adSource) { Any() }
    }

    /**
     * Deferred IO task for source 53. It initializes only the Merak SDK, recreates the placement's
     * spread ad and reads its bidding token once, right after creation, with no polling. The
     * fallback and reporting rules match the other getters.
     */
    private fun getUbixBiddingToken(
        tokens: JSONArray?,
        appId: String,
        adId: String,
        coldMode: Boolean
    ): Observable<JSONObject> {
        return Observable.defer {
            val app = OblatixAdDataInstance.application
            initUbixSDK(app, appId, true)
            val startTime = System.currentTimeMillis()
            val params = JSONObject()
            try {
                // The old ad and its caller listener are removed first, because createUbixSplashAd
                // would otherwise return the cached ad.
                destroyUbixSplashAd(adId)
                // Passing null leaves the placement without a caller listener, since the destroy
                // call just removed it. Only the internal UbixSplashAdListener stays attached.
                val lazyAd = createUbixSplashAd(adId, null)
                val token = lazyAd?.biddingToken
                val spendTime = System.currentTimeMillis() - startTime
                adLog("$adId ubix token耗时:$spendTime token:$token")
                if (!token.isNullOrEmpty()) {
                    putSdkToken(53, tokens, params, adId, token)
                    OblatixAdVariable.setAdSdkToken(53, adId, token)
                    reportAdSdkToken(53, spendTime, coldMode, 0, "")
                } else {
                    // 如果当次缺失token，但上次获取成功，仍然参与竞价
                    val localSdkInfo = OblatixAdVariable.getAdSdkToken(53, adId)
                    putSdkToken(53, tokens, params, adId, localSdkInfo)
                    reportAdSdkToken(53, spendTime, coldMode, 1, "token is empty")
                }
                Observable.just(params)
            } catch (e: Throwable) {
                e.printStackTrace()
                val spendTime = System.currentTimeMillis() - startTime
                adLog("$adId ubix token耗时:$spendTime 获取失败:${e.message}")
                // 如果当次缺失token，但上次获取成功，仍然参与竞价
                val localSdkInfo = OblatixAdVariable.getAdSdkToken(53, adId)
                putSdkToken(53, tokens, params, adId, localSdkInfo)
                reportAdSdkToken(53, spendTime, coldMode, 2, e.message)
                Observable.error(e)
            }
        }.subscribeOn(Schedulers.io())
    }

    /**
     * Builds the UBiX Merak privacy and settings objects from privacyConfig and applicationInfo,
     * then launches the SDK. It is called only from initUbixSDK under the source-53 lock, and that
     * caller records the app id only if this returns without throwing.
     */
    private fun initUbixMerakSdk(context: Context, appId: String) {
        val adPrivacy = UBiXAdPrivacyManager.Builder()
            .setCanUseLocation(OblatixAdDataInstance.privacyConfig.isCanUseLocation)
            .setCanUseWifiState(OblatixAdDataInstance.privacyConfig.isCanUseWifiState)
            .setCanUseWriteExternal(OblatixAdDataInstance.privacyConfig.isCanUseWriteExternal)
            .setCanUseMacAddress(OblatixAdDataInstance.privacyConfig.isCanUseMacAddress)
            .setCanUseOaid(false)
            .setCanUsePhoneState(OblatixAdDataInstance.privacyConfig.isCanUsePhoneState)
            .setCanGetAppList(OblatixAdDataInstance.privacyConfig.isCanUseAppList)
            .setCanUseAndroidId(OblatixAdDataInstance.privacyConfig.isCanUseAndroidId)
            .setLocation(
                LocalInfo.getInstance().longitude,
                LocalInfo.getInstance().latitude
            )
            .setAppList(OblatixAdConfigManager.getInstalledPackages())
            .setDevImei(OblatixAdDataInstance.applicationInfo.imei)
            .setDevOaid(OblatixAdDataInstance.applicationInfo.oaid)
            .setAndroidId(OblatixAdDataInstance.applicationInfo.androidId)
            .setMacAddress(OblatixAdDataInstance.applicationInfo.macAddress)
            .build()
        val adSetting = UBiXAdSetting.Builder()
            .setUseTextureView(true)
            .setPrivacyManager(adPrivacy)
            .setUserId(LocalInfo.getInstance().userID)
            .build()
        // Launch comes before the debug-log switch and the version log, all on the same
        // init-manager instance.
        UBiXInitManger.getInstance(context).also {
            it.launchSDK(appId, adSetting)
            it.setDebugLog(Config.LOGGING)
            adLog("SdkClientManager, Ubix Merak sdkVersion ${it.sdkVersion}")
        }
    }

    /**
     * Initializes the UBiX Now SDK with the app id, the logging flag and a UbixNowPrivacyConfig.
     * Any exception propagates to initUbixSDK, which reports it with the "Now" prefix.
     */
    private fun initUbixNowSdk(context: Context, appId: String) {
        val umnAdConfig =
            UMNAdConfig.Builder().setAppId(appId).setDebug(Config.LOGGING)
                .setPrivacyConfig(UbixNowPrivacyConfig())
                .build()
        UMNAdManager.getInstance().init(context, umnAdConfig)
        adLog("SdkClientManager, Ubix Now sdkVersion ${UMNAdManager.getSdkVersion()}")
    }

    /**
     * Returns false in non-international builds (Config.isIntl false). Otherwise it probes for the
     * class with initialize set to false, so no static initializer runs, and it logs and returns
     * false when the class is absent.
     */
    fun isSupportAdMob(): Boolean {
        if (Config.isIntl.not()) return false
        return try {
            Class.forName("com.google.android.gms.ads.MobileAds", false, SdkClientManager::class.java.classLoader)
            true
        } catch (e: Throwable) {
            adLog("SdkClientManager com.google.android.gms.ads.MobileAds AdMob sdk not find")
            false
        }
    }

    /**
     * Same gate as isSupportAdMob (international builds only), probing for the advertising-id
     * client class.
     */
    fun isSupportAdvertisingIdClient(): Boolean {
        if (Config.isIntl.not()) return false
        return try {
            Class.forName(
                "com.google.android.gms.ads.identifier.AdvertisingIdClient",
                false,
                SdkClientManager::class.java.classLoader
            )
            true
        } catch (e: Throwable) {
            adLog("SdkClientManager com.google.android.gms.ads.identifier.AdvertisingIdClient not find")
            false
        }
    }

    /**
     * The opposite gate from the AdMob checks: false whenever Config.isIntl is true, otherwise a
     * class-presence probe. The following domestic checks follow the same pattern.
     */
    fun isSupportBaidu(): Boolean {
        if (Config.isIntl) return false
        return try {
            Class.forName("com.baidu.mobads.sdk.api.BDAdConfig", false, SdkClientManager::class.java.classLoader)
            true
        } catch (e: Throwable) {
            adLog("SdkClientManager com.baidu.mobads.sdk.api.BDAdConfig baidu sdk not find")
            false
        }
    }

    fun isSupportCsj(): Boolean {
        if (Config.isIntl) return false
        return try {
            Class.forName("com.bytedance.sdk.openadsdk.TTAdSdk", false, SdkClientManager::class.java.classLoader)
            true
        } catch (e: Throwable) {
            adLog("SdkClientManager com.bytedance.sdk.openadsdk.TTAdSdk csj sdk not find")
            false
        }
    }

    /**
     * Probes for the DeviceIdentifier class, in domestic builds only.
     */
    fun isSupportDeviceIdentifier(): Boolean {
        if (Config.isIntl) return false
        return try {
            Class.forName(
                "com.github.gzuliyujiang.oaid.DeviceIdentifier",
                false,
                SdkClientManager::class.java.classLoader
            )
            true
        } catch (e: Throwable) {
            adLog("SdkClientManager com.github.gzuliyujiang.oaid.DeviceIdentifier not find")
            false
        }
    }

    fun isSupportGdt(): Boolean {
        if (Config.isIntl) return false
        return try {
            Class.forName("com.qq.e.comm.managers.GDTAdSdk", false, SdkClientManager::class.java.classLoader)
            true
        } catch (e: Throwable) {
            adLog("SdkClientManager com.qq.e.comm.managers.GDTAdSdk gdt sdk not find")
            false
        }
    }

    fun isSupportJd(): Boolean {
        if (Config.isIntl) return false
        return try {
            Class.forName("com.jd.ad.sdk.bl.initsdk.JADYunSdk", false, SdkClientManager::class.java.classLoader)
            true
        } catch (e: Throwable) {
            adLog("SdkClientManager com.jd.ad.sdk.bl.initsdk.JADYunSdk jd sdk not find")
            false
        }
    }

    fun isSupportKs(): Boolean {
        if (Config.isIntl) return false
        return try {
            Class.forName("com.kwad.sdk.api.KsAdSDK", false, SdkClientManager::class.java.classLoader)
            true
        } catch (e: Throwable) {
            adLog("SdkClientManager com.kwad.sdk.api.KsAdSDK ks sdk not find")
            false
        }
    }

    /**
     * Domestic builds only, and the API level must also be Lollipop or higher. On older devices it
     * returns false without probing or logging.
     */
    fun isSupportOaid(): Boolean {
        if (Config.isIntl) return false
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                Class.forName("com.bun.miitmdid.core.MdidSdkHelper", false, SdkClientManager::class.java.classLoader)
                return true
            } catch (e: Throwable) {
                adLog("SdkClientManager com.bun.miitmdid.core.MdidSdkHelper oaid sdk not find")
            }
        }
        return false
    }

    /**
     * Probes for the UMConfigure class, in domestic builds only.
     */
    fun isSupportUMConfigure(): Boolean {
        if (Config.isIntl) return false
        return try {
            Class.forName("com.umeng.commonsdk.UMConfigure", false, SdkClientManager::class.java.classLoader)
            true
        } catch (e: Throwable) {
            adLog("SdkClientManager com.umeng.commonsdk.UMConfigure not find")
            false
        }
    }

    /**
     * True only when both the Merak and the Now libraries are present, even though
     * getUbixBiddingToken initializes only Merak.
     */
    fun isSupportUbix(): Boolean {
        if (Config.isIntl) return false
        return isSupportUbixMerak() && isSupportUbixNow()
    }

    /**
     * No build gate here; isSupportUbix applies it before calling.
     */
    private fun isSupportUbixMerak(): Boolean {
        return try {
            Class.forName("com.ubix.ssp.open.UBiXInitManger", false, SdkClientManager::class.java.classLoader)
            true
        } catch (e: Throwable) {
            adLog("SdkClientManager com.ubix.ssp.open.UBiXInitManger uix merak sdk not find")
            false
        }
    }

    private fun isSupportUbixNow(): Boolean {
        return try {
            Class.forName("com.ubixnow.core.api.UMNAdManager", false, SdkClientManager::class.java.classLoader)
            true
        } catch (e: Throwable) {
            adLog("SdkClientManager com.ubixnow.core.api.UMNAdManager ubixnow sdk not find")
            false
        }
    }

    /**
     * Fills json and appends it to tokens only when tokens is non-null and both buyerId and
     * sdkInfo are non-empty. With tokens null, as loadBiddingTokens passes, nothing is collected.
     * JSON errors are printed and swallowed.
     */
    private fun putGdtToken(
        adSource: Int,
        tokens: JSONArray?,
        json: JSONObject,
        adId: String,
        buyerId: String?,
        sdkInfo: String?
    ) {
        try {
            if (tokens != null && !buyerId.isNullOrEmpty() && !sdkInfo.isNullOrEmpty()) {
                json.put("adSource", adSource)
                json.put("posId", adId)
                json.put("buyerId", buyerId)
                json.put("SDKInfo", sdkInfo)
                tokens.put(json)
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    /**
     * Fills params with source, placement id and token, then appends it to tokens. It does nothing
     * when tokens is null or the token is null or empty. The same params object the caller later
     * emits is the one placed in the array.
     */
    private fun putSdkToken(
        adSource: Int,
        tokens: JSONArray?,
        params: JSONObject,
        adId: String,
        token: String?
    ) {
        try {
            if (tokens != null && !token.isNullOrEmpty()) {
                params.put("adSource", adSource)
                params.put("posId", adId)
                params.put("sdkToken", token)
                tokens.put(params)
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    /**
     * Marks init reports with coldMode 0 before forwarding. The errorCode values used in this
     * object are 0 for success, 1 for missing parameters and 2 for a thrown error.
     */
    internal fun reportAdSdkInit(
        adSource: Int,
        duration: Long,
        errorCode: Int,
        errorMsg: String?
    ) {
        logTracker.coldMode = 0
        logTracker.adSdkInit(adSource, duration, errorCode, errorMsg)
    }

    /**
     * Maps coldMode true to 1 and false to 2 on the shared tracker, then reports. The errorCode is
     * 0 for a fresh token, 1 for an empty token and 2 for an exception.
     */
    private fun reportAdSdkToken(
        adSource: Int,
        duration: Long,
        coldMode: Boolean,
        errorCode: Int,
        errorMsg: String?
    ) {
        logTracker.coldMode =
            if (coldMode) 1 else 2
        logTracker.adSdkToken(adSource, duration, errorCode, errorMsg)
    }

    /**
     * Returns the cached Baidu splash ad for the placement, or creates one, caches it and returns
     * it. The whole lookup and creation runs under the map lock, so concurrent calls for one id
     * get a single instance. Null or empty ids return null.
     */
    fun createBaiduSplashAd(adId: String?): SplashAd? {
        if (adId.isNullOrEmpty()) return null
        synchronized(baiduSplashAds) {
            var ad = baiduSplashAds[adId]
            if (ad == null) {
                adLog("baidu SplashAd create $adId")
                val width = LocalInfo.getInstance().screenWidth
                // Same sizing as the CSJ slot: full width and five sixths of height, converted to
                // dp, with request type 3.
                val height = LocalInfo.getInstance().screenHeight * 5 / 6f
                adLog("$adId baidu SplashAd width:$width height:$height")
                ad = SplashAd(
                    OblatixAdDataInstance.application,
                    adId,
                    createRequestParameters(
                        Utils.px2dip(OblatixAdDataInstance.application, width),
                        Utils.px2dip(OblatixAdDataInstance.application, height),
                        3
                    ), BaiduSplashAdListener(adId)
                )
                baiduSplashAds[adId] = ad
            }
            return ad
        }
    }

    /**
     * Builds Baidu request parameters. The timeout extra is in milliseconds: an adLoadTimeOut of 5
     * gives "5000". Custom extras describing the last recorded bidding win are added only when
     * that win is less than 24 hours old.
     */
    fun createRequestParameters(width: Int, height: Int, type: Int): RequestParameters {
        val builder = RequestParameters.Builder()
            .addExtra("timeout", ((AdUtils.adLoadTimeOut * 1000).toString()))
            .addExtra("fetchAd", "true")
            .addExtra("displayDownloadInfo", "true")
            .addExtra("use_dialog_frame", "false")
            .addExtra("display_region", "true")
            .addExtra("region_click", "true")
            .setWidth(width).setHeight(height)
        val winTime = OblatixAdVariable.AD_BIDDING_WIN_TIME.get()
        // 24 * 3600 * 1000 = 86,400,000 ms, which fits in an Int and is promoted for the Long
        // comparison. A win 2 hours ago adds the extras; one 25 hours ago, or a null or
        // non-positive time, skips them.
        if (winTime != null && winTime > 0 && System.currentTimeMillis() - winTime < 24 * 3600 * 1000) {
            val source = OblatixAdVariable.AD_BIDDING_WIN_SOURCE.get()
            // 20 maps to "1", 50 to "2", 6 to "3" and 33 to "4". Any other value, including null,
            // gives "5".
            val sourceStr = when (source) {
                20 -> "1"
                50 -> "2"
                6 -> "3"
                33 -> "4"
                else -> "5"
            }
            builder.addCustExt("A", sourceStr)
                .addCustExt("B", "${OblatixAdVariable.AD_BIDDING_WIN_ECPM.get()}")
                .addCustExt("C", "$type")
                .addCustExt("S", "${OblatixAdVariable.AD_BIDDING_WIN_EXPOSED.get()}")
        }
        return builder.build()
    }

    /**
     * Returns the cached UBiX spread ad for the placement, or creates it and starts its splash
     * load with an internal UbixSplashAdListener. A non-null adListener is stored separately and
     * replaces any earlier one for the id; a null one leaves the existing entry alone. Null or
     * empty ids return null.
     */
    fun createUbixSplashAd(
        adId: String?,
        adListener: UBiXSplashAdListener?
    ): UBiXSplashManager? {
        if (adId.isNullOrEmpty()) return null
        synchronized(ubixSplashAds) {
            var ad = ubixSplashAds[adId]
            if (ad == null) {
                adLog("ubix SplashAd create $adId")
                // Loading starts when the ad is created, so the first caller for a placement
                // triggers the request and later callers get the same loading instance.
                ad = UBiXAdManager.createSpreadAd().apply {
                    loadSplashAd(
                        OblatixAdDataInstance.application, adId,
                        UbixSplashAdListener(adId)
                    )
                }
                ubixSplashAds[adId] = ad
            }
            if (adListener != null) {
                ubixSplashAdListeners[adId] = adListener
            }
            return ad
        }
    }

    /**
     * Passes the destruction of all cached Baidu splash ads to rxAsync inside a deferred
     * observable. Only the Baidu cache is cleared here.
     */
    fun destroySplashAd() {
        rxAsync(Observable.defer {
            destroyBaiduSplashAd()
            Observable.just(true)
        })
    }

    /**
     * Synchronous, cache-only counterpart of getRemoteBiddingTokens. Each string placement id
     * under sources 20, 50, 53 or 33 is appended through putSdkToken, and source 6 through
     * putGdtToken with the shared buyer id. Other sources, non-array posId values and non-string
     * ids are skipped. A JSON error stops the loop, but entries already appended stay in tokens.
     */
    fun getLocalBiddingTokens(tokens: JSONArray, adSDKBiddingArray: JSONArray) {
        try {
            val len = adSDKBiddingArray.length()
            adLog("getLocalBiddingTokens adSDKLen:$len")
            if (len > 0) {
                for (i in 0 until len) {
                    // getJSONObject throws if an element is not an object, which ends the whole
                    // scan through the outer catch.
                    val jo = adSDKBiddingArray.getJSONObject(i)
                    val adSource = jo.optInt("adSource")
                    val adIds = jo.opt("posId")
                    if (adIds is JSONArray) {
                        val adIdArrayLen = adIds.length()
                        for (j in 0 until adIdArrayLen) {
                            val adId = adIds.get(j)
                            if (adId is String) {
                                when (adSource) {
                                    20, 50, 53, 33 -> {
                                        var token =
                                            OblatixAdVariable.getAdSdkToken(adSource, adId)
                                        putSdkToken(
                                            adSource,
                                            tokens,
                                            JSONObject(),
                                            adId,
                                            token
                                        )
                                    }
                                    6 -> {
                                        val localBuyerId = OblatixAdVariable.AD_GDT_BUYER_ID.get()
                                        var token =
                                            OblatixAdVariable.getAdSdkToken(adSource, adId)
                                        putGdtToken(
                                            adSource,
                                            tokens,
                                            JSONObject(),
                                            adId,
                                            localBuyerId,
                                            token
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    /**
     * Builds one deferred token observable for each supported (source, placement) pair and merges
     * them. Nothing runs until subscription, and then each getter subscribes on the IO scheduler.
     * For example, source 20 with posId ["a","b"] gives two CSJ tasks. It returns null when the
     * array is empty, when no pair qualifies, or when a JSON error is thrown while building.
     */
    fun getRemoteBiddingTokens(
        tokens: JSONArray?,
        adSDKBiddingArray: JSONArray,
        coldMode: Boolean
    ): Observable<JSONObject>? {
        try {
            val len = adSDKBiddingArray.length()
            adLog("getRemoteBiddingTokens adSDKLen:$len")
            if (len > 0) {
                val observableList = mutableListOf<Observable<JSONObject>>()
                for (i in 0 until len) {
                    val jo = adSDKBiddingArray.getJSONObject(i)
                    val adSource = jo.optInt("adSource")
                    // optString yields an empty string when appId is missing. The init methods
                    // then treat it as missing, report code 1 and do not initialize.
                    val appId = jo.optString("appId")
                    val adIds = jo.opt("posId")
                    if (adIds is JSONArray) {
                        val adIdArrayLen = adIds.length()
                        for (j in 0 until adIdArrayLen) {
                            val adId = adIds.get(j)
                            if (adId is String) {
                                when (adSource) {
                                    20 -> {
                                        // 穿山甲
                                        if (isSupportCsj()) {
                                            observableList.add(
                                                getCsjBiddingToken(
                                                    tokens,
                                                    appId,
                                                    adId,
                                                    coldMode
                                                )
                                            )
                                        }
                                    }
                                    6 -> {
                                        // 广点通
                                        if (isSupportGdt()) {
                                            observableList.add(
                                                getGdtBiddingToken(
                                                    tokens,
                                                    appId,
                                                    adId,
                                                    coldMode
                                                )
                                            )
                                        }
                                    }
                                    50 -> {
                                        // 百度
                                        if (isSupportBaidu()) {
                                            observableList.add(
                                                getBaiduBiddingToken(
                                                    tokens,
                                                    appId,
                                                    adId,
                                                    coldMode
                                                )
                                            )
                                        }
                                    }
                                    33 -> {
                                        // 快手
                                        if (isSupportKs()) {
                                            observableList.add(
                                                getKsBiddingToken(
                                                    tokens,
                                                    appId,
                                                    adId,
                                                    coldMode
                                                )
                                            )
                                        }
                                    }
                                    53 -> { // ubix
                                        if (isSupportUbix()) {
                                            observableList.add(
                                                getUbixBiddingToken(
                                                    tokens,
                                                    appId,
                                                    adId,
                                                    coldMode
                                                )
                                            )
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                if (observableList.isNotEmpty()) {
                    // mergeDelayError lets every source finish and emit before any error is
                    // delivered, so one failing SDK does not cancel the others.
                    return Observable.mergeDelayError(observableList)
                }
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * Returns the global CSJ manager only when appId equals csjAppId (TextUtils.equals treats two
     * nulls as equal), and null for any other id.
     */
    fun getTTAdManager(appId: String?): TTAdManager? {
        if (TextUtils.equals(appId, csjAppId)) {
            return TTAdSdk.getAdManager()
        }
        return null
    }

    /**
     * Linear scan that returns true at the first entry whose adSource matches. Entries without
     * adSource read as 0 via optInt, so asking for 0 matches them. A non-object element makes
     * getJSONObject throw JSONException.
     */
    @Throws(JSONException::class)
    fun hasAdSDKBidding(adSDKBiddingArray: JSONArray, adSource: Int): Boolean {
        val len = adSDKBiddingArray.length()
        for (i in 0 until len) {
            val jo = adSDKBiddingArray.getJSONObject(i)
            if (adSource == jo.optInt("adSource")) {
                return true
            }
        }
        return false
    }

    /**
     * Loads the ad_mark native library only when privacyConfig allows it. A load failure is
     * printed and swallowed, and nothing records whether it succeeded.
     */
    fun initAdMark() {
        if (OblatixAdDataInstance.privacyConfig.isCanUseMark.not()) return
        try {
            System.loadLibrary("ad_mark")
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    /**
     * Runs only when logging is on. It registers the device's own GAID as an AdMob test device,
     * and skips when the GAID is empty or AdMob classes are absent.
     */
    fun initAdMobConfig() {
        if (Config.LOGGING) {
            if (OblatixAdDataInstance.applicationInfo.gaid.isNullOrEmpty() || !isSupportAdMob()) {
                return
            }
            val testDeviceIds =
                listOf(OblatixAdDataInstance.applicationInfo.gaid)
            val configuration =
                RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build()
            MobileAds.setRequestConfiguration(configuration)
            adLog("SdkClientManager, MobileAds setRequestConfiguration")
        }
    }

    /**
     * Attaches a MobileAdsInitProvider by hand, with authority packageName +
     * ".MobileAdsInitProvider", not exported and init order 100. Any failure, including missing
     * classes, is printed and logged, and initAdMobSDK carries on.
     */
    fun initAdMobProvider(context: Context) {
        try {
            val provider = MobileAdsInitProvider()
            val info = ProviderInfo()
            info.authority =
                OblatixAdDataInstance.applicationInfo.packageName + ".MobileAdsInitProvider"
            info.exported = false
            info.initOrder = 100
            provider.attachInfo(context, info)
        } catch (e: Throwable) {
            e.printStackTrace()
            adLog("SdkClientManager, MobileAdsInitProvider not find")
        }
    }

    /**
     * Uses the stored application context; does nothing at all when it is null, so the listener is
     * never called.
     */
    fun initAdMobSDK(onSdkInitListenter: OnSdkInitListenter?) {
        OblatixAdDataInstance.application?.let {
            initAdMobSDK(it, onSdkInitListenter)
        }
    }

    /**
     * Under the listener-list lock: an empty id reports code 1 and fails this listener only; an
     * already-initialized id succeeds at once; otherwise the listener is queued, and only the
     * caller who made the queue size 1 starts init. The async outcome is delivered through
     * BaiduBdAdInitListener. A synchronous exception fails every queued listener and empties the
     * queue so a later call can retry. Listeners are invoked while the lock is held.
     */
    fun initBaiduSdk(appId: String?, initListener: BDAdConfig.BDAdInitListener) {
        synchronized(baiduInitListeners) {
            if (appId.isNullOrEmpty()) {
                adLog("百度 SDK appId为空")
                reportAdSdkInit(50, 0, 1, "appId为空")
                initListener.fail()
                return
            }
            if (TextUtils.equals(appId, baiduAppId)) {
                adLog("百度 SDK 已初始化")
                initListener.success()
                return
            }
            baiduInitListeners.add(initListener)
            // Size above 1 means an earlier caller already started init, and this listener will be
            // notified with the rest. For example, a second caller during a pending init makes the
            // size 2 and returns.
            if (baiduInitListeners.size > 1) {
                adLog("百度 SDK 初始化中")
                return
            }
            val startTime = System.currentTimeMillis()
            try {
                adLog("百度 SDK 初始化")
                // Device-ID, app-list, location, storage, OAID and device-info permissions follow
                // privacyConfig, while running-app and app-update permissions are fixed to true.
                MobadsPermissionSettings.setPermissionReadDeviceID(
                    OblatixAdDataInstance.privacyConfig.isCanUsePhoneState
                )
                MobadsPermissionSettings.setPermissionAppList(
                    OblatixAdDataInstance.privacyConfig.isCanUseAppList
                )
                MobadsPermissionSettings.setPermissionLocation(
                    OblatixAdDataInstance.privacyConfig.isCanUseLocation
                )
                MobadsPermissionSettings.setPermissionStorage(
                    OblatixAdDataInstance.privacyConfig.isCanUseWriteExternal
                )
                MobadsPermissionSettings.setPermissionOAID(
                    OblatixAdDataInstance.privacyConfig.isCanUseOaid
                )
                MobadsPermissionSettings.setPermissionDeviceInfo(
                    OblatixAdDataInstance.privacyConfig.isCanUseAndroidId
                )
                MobadsPermissionSettings.setPermissionRunningApp(true)
                MobadsPermissionSettings.setPermissionAppUpdate(true)
                val config = BDAdConfig.Builder().setAppName(
                    OblatixAdDataInstance.applicationInfo.appName
                )
                    .setAppsid(appId)
                    .setBDAdInitListener(BaiduBdAdInitListener(appId, startTime))
                    .setHttps(true)
                    .setWXAppid(
                        OblatixAdVariable.WX_APPID.get()
                    )
                    .setDebug(Config.LOGGING)
                    .setSplashLog(Config.LOGGING)
                    .build(OblatixAdDataInstance.application)
                // Only exceptions thrown synchronously by init reach the catch below; the later
                // result goes to BaiduBdAdInitListener.
                config.init()
                adLog("百度 SDK 初始化完成")
            } catch (e: Throwable) {
                val spendTime = System.currentTimeMillis() - startTime
                adLog("百度 SDK 初始化失败，time:$spendTime, msg:${e.message}")
                reportAdSdkInit(50, spendTime, 2, e.message)
                // A snapshot is taken before clearing, so each listener is failed exactly once
                // even if a listener calls back into this method.
                val listeners = baiduInitListeners.toList()
                baiduInitListeners.clear()
                listeners.forEach { it.fail() }
            }
        }
    }

    fun initCsjSdk(appId: String?, initCallback: TTAdSdk.Callback) {
        initCsjSdk(OblatixAdDataInstance.application, appId, initCallback)
    }

    fun initGdtSdk(appId: String?) {
        initGdtSdk(OblatixAdDataInstance.application, appId)
    }

    fun initJDSdk(appId: String?) {
        initJDSdk(OblatixAdDataInstance.application, appId)
    }

    /**
     * Under the source-33 lock: an empty id reports code 1; the same id returns without work;
     * otherwise it initializes synchronously. It takes no callback, so callers do not wait for
     * KsInitListener's outcome. A thrown error reports code 2 and leaves ksAppId unchanged so the
     * next call retries.
     */
    fun initKSSDK(appId: String?) {
        synchronized(getMutex(33)) {
            if (appId.isNullOrEmpty()) {
                adLog("快手 SDK appId为空")
                reportAdSdkInit(33, 0, 1, "appId为空")
                return
            }
            if (TextUtils.equals(appId, ksAppId)) {
                adLog("快手 SDK 已初始化")
                return
            }
            val startTime = System.currentTimeMillis()
            try {
                adLog("快手 SDK 初始化")
                KsAdSDK.init(
                    OblatixAdDataInstance.application,
                    SdkConfig.Builder().appId(appId)
                        .appName(OblatixAdDataInstance.applicationInfo.appName)
                        .showNotification(true)
                        .customController(KsPrivacyController())
                        .debug(Config.LOGGING)
                        .canReadNearbyWifiList(OblatixAdDataInstance.privacyConfig.isCanUseWifiState)
                        .setInitCallback(KsInitListener(startTime))
                        .build()
                )
                ksAppId = appId
                adLog("快手 SDK 初始化完成")
            } catch (e: Throwable) {
                val spendTime = System.currentTimeMillis() - startTime
                adLog("快手 SDK 初始化失败，time:$spendTime, msg:${e.message}")
                reportAdSdkInit(33, spendTime, 2, e.message)
            }
        }
    }

    /**
     * Returns when privacyConfig forbids OAID or the library load was already attempted. When
     * isSupportOaid is false, the flag stays false, so every later call probes again.
     */
    fun initOaidSDK() {
        if (OblatixAdDataInstance.privacyConfig.isCanUseOaid.not()) return
        if (initOaidSDK) return
        if (isSupportOaid()) {
            adLog("initOaidSDK " + Build.VERSION.SDK_INT)
            try {
                // A load failure is printed only; the flag below is still set, so the load is not
                // retried.
                System.loadLibrary("msaoaidsec")
            } catch (e: Throwable) {
                e.printStackTrace()
            }
            initOaidSDK = true
        }
    }

    fun initUbixSDK(appId: String?, isMerak: Boolean) {
        initUbixSDK(OblatixAdDataInstance.application, appId, isMerak)
    }

    /**
     * Both variants share the source-53 lock but keep separate app ids, so each initializes once.
     * A null context or empty id reports code 1. A success reports code 0 with "Merak" or "Now" as
     * the message. A skip for an id already initialized returns from inside the try without any
     * report.
     */
    private fun initUbixSDK(context: Context?, appId: String?, isMerak: Boolean) {
        synchronized(getMutex(53)) {
            val type = if (isMerak) "Merak" else "Now"
            if (context == null || appId.isNullOrEmpty()) {
                adLog("UBIX $type SDK 参数为空")
                reportAdSdkInit(53, 0, 1, "appId为空")
                return
            }
            adLog("SdkClientManager, UBIX $type SDK 初始化")
            val startTime = System.currentTimeMillis()
            try {
                if (isMerak) {
                    if (TextUtils.equals(appId, ubixMerakAppId)) {
                        adLog("UBIX $type SDK 已初始化")
                        return
                    }
                    initUbixMerakSdk(context, appId)
                    ubixMerakAppId = appId
                } else {
                    if (TextUtils.equals(appId, ubixNowAppId)) {
                        adLog("UBIX $type SDK 已初始化")
                        return
                    }
                    initUbixNowSdk(context, appId)
                    ubixNowAppId = appId
                }
                val spendTime = System.currentTimeMillis() - startTime
                adLog("UBIX $type SDK 初始化完成耗时:$spendTime")
                reportAdSdkInit(53, spendTime, 0, type)
            } catch (e: Throwable) {
                val spendTime = System.currentTimeMillis() - startTime
                adLog("UBIX $type SDK 初始化失败，time:$spendTime, msg:${e.message}")
                reportAdSdkInit(53, spendTime, 2, "$type:${e.message}")
            }
        }
    }

    /**
     * Same queueing scheme as initBaiduSdk but for CSJ. Missing parameters report code 1 and fail
     * only this callback with code 0, without queueing it. The first queued caller runs
     * TTAdSdk.init and then start, and CsjInitCallback receives the async result. A synchronous
     * exception fails all queued callbacks with code 2 and empties the queue.
     */
    fun initCsjSdk(context: Context?, appId: String?, initCallback: TTAdSdk.Callback) {
        synchronized(csjCallbacks) {
            if (appId.isNullOrEmpty() || context == null) {
                reportAdSdkInit(20, 0, 1, "appId为空")
                initCallback.fail(0, "穿山甲 SDK 参数为空")
                return
            }
            if (TextUtils.equals(appId, csjAppId)) {
                adLog("穿山甲 SDK 已初始化")
                initCallback.success()
                return
            }
            csjCallbacks.add(initCallback)
            if (csjCallbacks.size > 1) {
                adLog("穿山甲 SDK 初始化中")
                return
            }
            val startTime = System.currentTimeMillis()
            try {
                adLog("穿山甲 SDK 初始化")
                val config = TTAdConfig.Builder()
                    .appId(appId)
                    .useTextureView(true)
                    .appName(OblatixAdDataInstance.applicationInfo.appName)
                    .titleBarTheme(0)
                    .allowShowNotify(true)
                    .debug(Config.LOGGING)
                    .supportMultiProcess(false)
                    .customController(TtAdCustomController())
                    .build()
                TTAdSdk.init(context, config)
                val cb = CsjInitCallback(appId, startTime, context)
                // init must come before start. Only exceptions thrown synchronously by these two
                // calls reach the catch below.
                TTAdSdk.start(cb)
                adLog("穿山甲 SDK 初始化完成")
            } catch (e: Throwable) {
                val spendTime = System.currentTimeMillis() - startTime
                adLog("穿山甲 SDK 初始化失败，time:$spendTime, msg:${e.message}")
                reportAdSdkInit(20, spendTime, 2, e.message)
                val callbacks = csjCallbacks.toList()
                csjCallbacks.clear()
                callbacks.forEach { it.fail(2, e.message) }
            }
        }
    }

    /**
     * Under the source-6 lock, initializes GDT synchronously and records the app id only after
     * init returns. It reports code 0 with the elapsed time on success and code 2 on an exception.
     * Unlike the CSJ and JD variants, it does not check context for null.
     */
    fun initGdtSdk(context: Context?, appId: String?) {
        synchronized(getMutex(6)) {
            if (appId.isNullOrEmpty()) {
                adLog("gdt SDK appId为空")
                reportAdSdkInit(6, 0, 1, "appId为空")
                return
            }
            if (TextUtils.equals(appId, gdtAppId)) {
                adLog("gdt SDK 已初始化")
                return
            }
            val startTime = System.currentTimeMillis()
            try {
                adLog("gdt SDK 初始化")
                // The privacy map passes the MAC, Android ID and device-ID permissions from
                // privacyConfig before init. App-install collection and the privacy strategy are
                // set to true.
                GlobalSetting.setEnableCollectAppInstallStatus(true)
                val privacyParams = HashMap<String, Boolean>()
                privacyParams["mac_address"] =
                    OblatixAdDataInstance.privacyConfig.isCanUseMacAddress
                privacyParams["android_id"] =
                    OblatixAdDataInstance.privacyConfig.isCanUseAndroidId
                privacyParams["device_id"] =
                    OblatixAdDataInstance.privacyConfig.isCanUsePhoneState
                GlobalSetting.setAgreeReadPrivacyInfo(privacyParams)
                GlobalSetting.setAgreePrivacyStrategy(true)
                GDTAdSdk.init(context, appId)
                gdtAppId = appId
                val spendTime = System.currentTimeMillis() - startTime
                adLog("gdt SDK 初始化完成耗时:$spendTime")
                reportAdSdkInit(6, spendTime, 0, "")
            } catch (e: Throwable) {
                val spendTime = System.currentTimeMillis() - startTime
                adLog("gdt SDK 初始化失败，time:$spendTime, msg:${e.message}")
                reportAdSdkInit(6, spendTime, 2, e.message)
            }
        }
    }

    /**
     * Under the source-94 lock. A missing id or null context reports code 1, the same id returns
     * without work, and a thrown error reports code 2. Unlike initGdtSdk, a successful init is
     * only logged and not reported.
     */
    fun initJDSdk(context: Context?, appId: String?) {
        synchronized(getMutex(94)) {
            if (appId.isNullOrEmpty() || context == null) {
                adLog("京媒 SDK appId为空")
                reportAdSdkInit(94, 0, 1, "appId为空")
                return
            }
            if (TextUtils.equals(appId, jdAppId)) {
                adLog("京媒 SDK 已初始化")
                return
            }
            val startTime = System.currentTimeMillis()
            try {
                adLog("京媒 SDK 初始化")
                val jadYunSdkConfig = JADYunSdkConfig.Builder()
                    .setAppId(appId)
                    .setEnableLog(Config.LOGGING)
                    .setPrivateController(JdPrivateController())
                    .setSupportMultiProcess(true)
                    .build()
                JADYunSdk.init(context, jadYunSdkConfig)
                jdAppId = appId
                adLog("京媒 SDK 初始化完成")
            } catch (e: Throwable) {
                val spendTime = System.currentTimeMillis() - startTime
                adLog("京媒 SDK 初始化失败，time:$spendTime, msg:${e.message}")
                reportAdSdkInit(94, spendTime, 2, e.message)
            }
        }
    }

    /**
     * Returns success at once when the flag is already set. With a listener, completion, flag and
     * reporting are left to AdMobInitListener. Without one, the flag is set right after initialize
     * is called, the test-device config is applied, and a success is reported. Exceptions report
     * code 2, and the listener is not told.
     */
    fun initAdMobSDK(context: Context, onSdkInitListenter: OnSdkInitListenter?) {
        if (initAdMobSDK) {
            onSdkInitListenter?.onInitSuccess()
            return
        }
        val startTime = System.currentTimeMillis()
        try {
            adLog("admob SDK 初始化")
            // 兼容无MobileAdsInitProvider参与
            initAdMobProvider(context)
            adLog("SdkClientManager, AdMob SDK version:" + MobileAds.getVersion().toString())
            if (onSdkInitListenter != null) {
                MobileAds.initialize(
                    context,
                    AdMobInitListener(startTime, onSdkInitListenter)
                )
            } else {
                MobileAds.initialize(context)
                initAdMobSDK = true
                initAdMobConfig()
                val spendTime = System.currentTimeMillis() - startTime
                adLog("admob SDK 初始化完成耗时:$spendTime")
                reportAdSdkInit(6, spendTime, 0, "")
            }
        } catch (e: Throwable) {
            val spendTime = System.currentTimeMillis() - startTime
            adLog("AdMob SDK 初始化失败，time:$spendTime, msg:${e.message}")
            reportAdSdkInit(6, spendTime, 2, e.message)
        }
    }

    /**
     * Refreshes the token cache from the stored bidding config. It passes null tokens, so the
     * getters only cache and report, and no array is filled. In cold mode the load time is stored
     * before the merged work is handed to rxAsync, whose next and failure handlers get the start
     * time for timing.
     */
    fun loadBiddingTokens(coldMode: Boolean) {
        val adSDKBiddingArray = OblatixAdConfigManager.getAdSDKBiddingArray()
        // A missing or empty config returns before logging or recording anything.
        if (adSDKBiddingArray == null || adSDKBiddingArray.length() <= 0) {
            return
        }
        adLog("SdkClientManager, loadBiddingTokens 获取tokens信息")
        val start = System.currentTimeMillis()
        val observable = getRemoteBiddingTokens(null, adSDKBiddingArray, coldMode)
        if (observable != null) {
            if (coldMode) {
                OblatixAdVariable.AD_TOKENS_LOAD_TIME.set(System.currentTimeMillis())
            }
            rxAsync(
                observable,
                LoadBiddingTokensNext(start),
                BiddingTokensFailureLogger(start)
            )
        }
    }
}
