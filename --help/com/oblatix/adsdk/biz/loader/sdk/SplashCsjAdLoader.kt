package com.oblatix.adsdk.biz.loader.sdk

import android.content.Context
import android.text.TextUtils
import android.view.ViewGroup
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.CSJAdError
import com.bytedance.sdk.openadsdk.CSJSplashAd
import com.bytedance.sdk.openadsdk.TTAdLoadType
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTAppDownloadListener
import com.oblatix.adsdk.base.BaseTaskManager
import com.oblatix.adsdk.biz.detector.AdDetectorListener
import com.oblatix.adsdk.biz.loader.AdLoaderListener
import com.oblatix.adsdk.biz.loader.OblatixAdLoader
import com.oblatix.adsdk.biz.loader.config.SplashAdLoadConfig
import com.oblatix.adsdk.biz.loader.view.SplashAdView
import com.oblatix.adsdk.biz.loader.view.template.splash.ImageSplashAdView
import com.oblatix.adsdk.biz.manager.SdkClientManager
import com.oblatix.adsdk.data.model.AdvertisementInfo
import com.oblatix.adsdk.data.model.LocalInfo
import com.oblatix.adsdk.ext.adLog
import com.oblatix.adsdk.util.AdUtils
import com.oblatix.adsdk.util.Utils
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import org.json.JSONObject

class SplashCsjAdLoader(
    private val activity: Context,
    private val advertisementInfo: AdvertisementInfo,
    private val adContainer: ViewGroup,
    private val config: SplashAdLoadConfig,
    private val loaderListener: AdLoaderListener?,
    private val detectorListener: AdDetectorListener?
) : BaseTaskManager(),
    OblatixAdLoader,
    TTAdNative.CSJSplashAdListener,
    CSJSplashAd.SplashAdListener,
    TTAppDownloadListener {
    private val splashAdView: SplashAdView

    /**
     * 是否初始化成功
     */
    private var isInitSuccess: Boolean = false

    /**
     * 全局超时
     */
    private var totalTimeout: Boolean = false

    /**
     * 广告请求成功
     */
    private var isLoadSuccess: Boolean = false

    /**
     * 广告渲染成功，开始曝光
     */
    private var isAdExpose: Boolean = false

    /**
     * 广告是否渲染失败
     */
    private var isAdRenderFail: Boolean = false

    /**
     * 广告是否结束
     */
    private var isAdStop: Boolean = false

    /**
     * 是否显示过下载进度
     */
    private var hasShowDownload: Boolean = false

    /*
     * 是否开始请求广告
     */
    private var loadIn: Boolean = false

    /*
     * 广告加载流程是否已结束
     */
    private var loadOut: Boolean = false

    /**
     * 开屏倒计时结束通知
     */
    private var countDownDisposable: Disposable? = null

    init {
        splashAdView = ImageSplashAdView(activity, detectorListener, config, advertisementInfo)
    }

    override fun isAdReady(): Boolean {
        return super.isAdReady()
    }

    override fun loadAd() {
        adLog("$TAG, loadAd $loadIn, valid: $valid")
        if (!loadIn && valid) {
            loadIn = true

            loaderListener?.onAdLoadStart()

            if (!TextUtils.isEmpty(advertisementInfo.appId) && !TextUtils.isEmpty(advertisementInfo.adId)) {
                adLog("$TAG, csj init start")
                SdkClientManager.initCsjSdk(activity, advertisementInfo.appId, object : TTAdSdk.Callback {
                    override fun fail(code: Int, msg: String?) {
                        adLog("$TAG, csj init fail code:$code msg:$msg")
                        // Init failures use the same 200000 offset as SDK load errors.
                        adLoadFail(200000 + code, "csj init fail code:$code msg:$msg")
                    }

                    override fun success() {
                        adLog("$TAG, csj init success")
                        try {
                            initSuccess()
                        } catch (t: Throwable) {
                            adLoadFail(7, "csj loadAd error msg:${t.message}")
                        }
                    }
                })
            } else {
                adLoadFail(5, "adId is empty")
            }
        }
    }

    override fun clear() {
        if (!valid) {
            return
        }

        adLog("$TAG, clear, loadIn: $loadIn, loadOut: $loadOut, totalTimeout: $totalTimeout")

        // Clearing mid-load reports code 2, unless the global timeout has already fired.
        if (!totalTimeout && loadIn && !loadOut) {
            adLoadFail(2, "ad biz error clear ")
        }
        // Marks the load finished so later SDK callbacks report nothing further.
        loadOut = true

        isAdStop = true
        countDownDisposable?.dispose()
        splashAdView.release()

        release()
    }

    override fun totalTimeout() {
        adLog("$TAG, totalTimeout, 全局超时")
        totalTimeout = true
    }

    override fun closeAd() {
        adLog("$TAG, closeAd")
        adContainer.removeAllViews()
    }

    override fun onSplashLoadSuccess(ad: CSJSplashAd?) {
        adLog("$TAG, onSplashLoadSuccess")
        // The SDK-loaded notice is sent even after a timeout or clear; load success is reported
        // only if neither happened.
        if (!isLoadSuccess) {
            isLoadSuccess = true
            loaderListener?.onAdSdkLoaded(advertisementInfo)
        }
        if (loadOut) {
            return
        }

        if (totalTimeout) {
            adLog("$TAG, 触发全局5s超时，不再执行后续广告请求")
            return
        }

        // Set before the view is added so re-entrant callbacks see the load as finished.
        loadOut = true
        addAdView()
        loaderListener?.onAdLoadSuccess(splashAdView.getAdSdkContainer())
    }

    override fun onSplashLoadFail(error: CSJAdError?) {
        adLog("$TAG, onSplashLoadFail code:${error?.code} msg:${error?.msg}")
        // SDK error codes are offset by 200000, so code 40001 becomes 240001; a null error maps to
        // 7.
        val errorCode = error?.code?.plus(200000) ?: 7

        // Once loading has ended (success reported, failure reported, or cleared), a late load
        // failure is reported as a render failure instead, and only once.
        if (!loadOut) {
            adLoadFail(errorCode, "csj onSplashLoadFail code:${error?.code} msg:${error?.msg}")
        } else if (valid && !isAdRenderFail) {
            isAdRenderFail = true
            loaderListener?.onAdRenderFail(advertisementInfo, errorCode, "csj onSplashLoadFail code:${error?.code} msg:${error?.msg}")
        }
    }

    override fun onSplashRenderSuccess(ad: CSJSplashAd?) {
        adLog("$TAG, onSplashRenderSuccess")

        // Any throw while attaching the ad reports render failure 7 and closes the splash, and no
        // show timer is started.
        try {
            val requestId = ad?.mediaExtraInfo?.get("request_id")
            if (requestId is String) {
                advertisementInfo.requestId = requestId
            }

            ad?.showSplashView(splashAdView.getAdSdkContainer())
            ad?.setSplashAdListener(this)
            // The download listener is attached only when the interaction type equals 4.
            val isDownloadType = ad?.interactionType == 4

            if (isDownloadType) {
                ad?.setDownloadListener(this)
            }
        } catch (t: Throwable) {
            onShowError(t.message)
            return
        }

        splashAdView.onAdLoaded(false, false, false, 0, 0, 0, 0, advertisementInfo.clickAreaLimitFlag)

        // 渲染成功后6秒内未曝光，视为展示超时
        val observable = Observable.timer(6, TimeUnit.SECONDS)

        // Reports render failure 19 if no exposure arrives within 6 seconds; stopCountDown or an
        // exposure cancels this timer.
        countDownDisposable = subscribeAsync(observable, {
            adLog("$TAG, show timeout isAdExpose:$isAdExpose, isAdRenderFail:$isAdRenderFail")

            if (!isAdExpose && !isAdRenderFail && valid) {
                isAdRenderFail = true
                loaderListener?.onAdRenderFail(advertisementInfo, 19, "ad show timeout")
            }
        })
    }

    override fun onSplashRenderFail(ad: CSJSplashAd?, error: CSJAdError?) {
        adLog("$TAG, onSplashRenderFail code:${error?.code} msg:${error?.msg}")

        // Render failure is reported once; the flag is shared with the show timeout, onShowError
        // and late load failures.
        if (isAdRenderFail) {
            return
        }

        isAdRenderFail = true
        val errorCode = error?.code?.plus(200000) ?: 7
        loaderListener?.onAdRenderFail(advertisementInfo, errorCode, "csj onSplashRenderFail code:${error?.code} msg:${error?.msg}")
    }

    override fun onSplashAdClick(ad: CSJSplashAd?) {
        adLog("$TAG, onSplashAdClick")
        if (isAdStop) {
            return
        }
        // Setting this first makes a later close forward only onSplashAdClose, not skip or finish.
        isAdStop = true
        loaderListener?.onAdSdkClick()
    }

    override fun onSplashAdClose(ad: CSJSplashAd?, closeType: Int) {
        adLog("$TAG, onSplashAdClose $closeType")

        // A click or the local countdown already ended the ad, so only the close notice is
        // forwarded.
        if (isAdStop) {
            loaderListener?.onSplashAdClose()
            return
        }

        isAdStop = true
        // Close type 1 counts as a skip; any other type counts as the countdown finishing.
        if (closeType == 1) {
            loaderListener?.onAdSkip()
        } else {
            loaderListener?.onAdCountDownFinish()
        }
    }

    override fun onSplashAdShow(ad: CSJSplashAd?) {
        adLog("$TAG, onSplashAdShow isAdExpose:$isAdExpose, isAdRenderFail:$isAdRenderFail")

        if (!isAdExpose && !isAdRenderFail && valid) {
            isAdExpose = true
            loaderListener?.onAdSdkExpose()
            val observable = Observable.timer(6, TimeUnit.SECONDS)
            // The exposure replaces the show-timeout timer with a 6-second countdown that ends the
            // ad itself if the SDK has not.
            countDownDisposable?.dispose()

            countDownDisposable = subscribeAsync(observable, {
                adLog("$TAG, countDown timeout")
                if (isAdStop || !valid) {
                    return@subscribeAsync
                }
                isAdStop = true
                loaderListener?.onAdCountDownFinish()
            })
        }
    }

    override fun onIdle() {
        adLog("$TAG, onIdle")
    }

    override fun onDownloadActive(totalBytes: Long, currBytes: Long, fileName: String?, appName: String?) {
        // Only the first progress callback is logged.
        if (!hasShowDownload) {
            adLog("$TAG, 下载中...")
            hasShowDownload = true
        }

    }

    override fun onDownloadFailed(totalBytes: Long, currBytes: Long, fileName: String?, appName: String?) {
        adLog("$TAG, 下载失败...")
    }

    override fun onDownloadPaused(totalBytes: Long, currBytes: Long, fileName: String?, appName: String?) {
        adLog("$TAG, 下载暂停...")
    }

    override fun onDownloadFinished(totalBytes: Long, fileName: String?, appName: String?) {
        adLog("$TAG, 下载完成...")

    }

    override fun onInstalled(fileName: String?, appName: String?) {
        adLog("$TAG, 安装完成...")
    }

    override fun stopCountDown() {
        adLog("$TAG, stopCountDown")
        // Disposes whichever timer is current, the show timeout or the exposure countdown.
        countDownDisposable?.dispose()

        splashAdView.stopTick()
    }

    private fun addAdView() {
        val adView = splashAdView.getRootView()
        adContainer.removeAllViews()
        adContainer.addView(adView)
    }

    private fun initSuccess() {
        // Guards against a second init success callback issuing a second request.
        if (isInitSuccess) {
            return
        }

        isInitSuccess = true

        //TTAdNative
        val ttan = SdkClientManager.getTTAdManager(advertisementInfo.appId)?.createAdNative(activity)

        if (ttan != null) {
            // Before layout the container measures 0, so screen size is used instead.
            val containerWidth = if (adContainer.width > 0) adContainer.width else LocalInfo.getInstance().screenWidth
            val containerHeight = if (adContainer.height > 0) adContainer.height else LocalInfo.getInstance().screenHeight
            val imageWidth: Int = containerWidth
            // The image may use at most 5/6 of the height: 1920 px gives 1600 px.
            val maxImageHeight = (containerHeight * 5 / 6.0f).toInt()
            adLog("$TAG, loadSplashAd containerWidth:$containerWidth containerHeight:$maxImageHeight")

            val builder = AdSlot.Builder().setCodeId(advertisementInfo.adId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(imageWidth, maxImageHeight)
                .setExpressViewAcceptedSize(
                    Utils.px2dip(activity, imageWidth).toFloat(),
                    Utils.px2dip(activity, maxImageHeight).toFloat()
                ).setAdLoadType(TTAdLoadType.PRELOAD)

            // The bid payload is the "adm" field of the biddingInfo JSON; malformed JSON throws
            // and is reported as code 7 by the init callback.
            if (advertisementInfo.biddingFlag) {
                if (!advertisementInfo.biddingInfo.isNullOrEmpty()) {
                    val admObject = JSONObject(advertisementInfo.biddingInfo!!)
                    val adm = admObject.optString("adm")
                    adLog("$TAG, adm:$adm")
                    builder.withBid(adm)
                }
            }

            val slot = builder.build()

            // Checked again just before requesting, since init may finish after the global
            // timeout.
            if (totalTimeout) {
                adLog("$TAG, 触发全局5s超时，不再执行后续广告请求")
                return
            }

            // The load timeout is converted from seconds to milliseconds: 5 becomes 5000.
            ttan.loadSplashAd(slot, this, AdUtils.adLoadTimeOut.toInt() * 1000)
            adLog("$TAG, loadSplashAd")
        } else {
            adLoadFail(7, "csj ttAdNative is null")
        }
    }

    /**
     * Each path that ends loading calls this, which reports at most once.
     */
    private fun adLoadFail(errorCode: Int, errorMsg: String) {
        adLog("$TAG, adLoadFail $errorCode $errorMsg")
        // Load failure is reported at most once, only after loadAd started and before any success,
        // failure or clear ended the load.
        if (!valid || !loadIn || loadOut) {
            return
        }
        loadOut = true
        loaderListener?.onAdLoadFail(errorCode, errorMsg)
    }

    private fun onShowError(msg: String?) {
        adLog("$TAG onShowError, isAdRenderFail:$isAdRenderFail")
        if (!isAdRenderFail) {
            isAdRenderFail = true
            loaderListener?.onAdRenderFail(advertisementInfo, 7, "csj onShowError msg:$msg")
        }
        loaderListener?.onSplashAdClose()
    }

    companion object {
        private const val TAG = "SplashCsjAdLoader"
    }
}
