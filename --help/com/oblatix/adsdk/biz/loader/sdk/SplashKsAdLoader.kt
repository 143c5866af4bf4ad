package com.oblatix.adsdk.biz.loader.sdk

import android.content.Context
import android.view.ViewGroup
import com.oblatix.adsdk.base.BaseTaskManager
import com.oblatix.adsdk.biz.detector.AdDetectorListener
import com.oblatix.adsdk.biz.loader.AdLoaderListener
import com.oblatix.adsdk.biz.loader.OblatixAdLoader
import com.oblatix.adsdk.biz.loader.config.SplashAdLoadConfig
import com.oblatix.adsdk.biz.loader.view.SplashAdView
import com.oblatix.adsdk.biz.loader.view.template.splash.ImageSplashAdView
import com.oblatix.adsdk.biz.manager.SdkClientManager
import com.oblatix.adsdk.data.model.AdvertisementInfo
import com.oblatix.adsdk.ext.adLog
import com.oblatix.adsdk.util.AdUtils
import com.kwad.sdk.api.KsAdSDK
import com.kwad.sdk.api.KsLoadManager
import com.kwad.sdk.api.KsScene
import com.kwad.sdk.api.KsSplashScreenAd
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

class SplashKsAdLoader(private val activity: Context,
                       private val advertisementInfo: AdvertisementInfo,
                       private val adContainer: ViewGroup,
                       private val config: SplashAdLoadConfig,
                       private val loaderListener: AdLoaderListener?,
                       private val detectorListener: AdDetectorListener?) : BaseTaskManager(), OblatixAdLoader,
        KsLoadManager.SplashScreenAdListener, KsSplashScreenAd.SplashScreenAdInteractionListener {
    private val splashAdView: SplashAdView = ImageSplashAdView(activity, detectorListener, config, advertisementInfo)
    private var ksSplashScreenAd: KsSplashScreenAd? = null

    private var loadIn = false
    private var loadOut = false
    private var isAdExpose = false
    private var isAdStop = false
    private var isLoadSuccess = false
    private var isAdRenderFail = false
    private var totalTimeout = false
    private var countDownDisposable: Disposable? = null

    companion object {
        private const val TAG = "SplashKsAdLoader"
    }

    override fun onSkippedAd() {
        adLog("$TAG, onSkippedAd")
        // The first skip reports onAdSkip; once isAdStop is set (by a click, the countdown, clear
        // or an earlier skip), a further skip reports onSplashAdClose instead.
        if (isAdStop) {
            loaderListener?.onSplashAdClose()
        } else {
            isAdStop = true
            loaderListener?.onAdSkip()
        }
    }

    private fun adLoadFail(errorCode: Int, errorMsg: String?) {
        // loadOut makes the load outcome terminal: at most one onAdLoadFail, and never one after a
        // success; calls before loadAd or after release are ignored.
        if (valid && loadIn && !loadOut) {
            loadOut = true
            loaderListener?.onAdLoadFail(errorCode, errorMsg ?: "")
        }
    }

    private fun addAdView() {
        val adRootView = splashAdView.getRootView()
        // Only one splash view is kept in the container.
        adContainer.removeAllViews()
        adContainer.addView(adRootView)
    }

    private fun onShowError(msg: String?) {
        adLog("$TAG onShowError, isAdRenderFail:$isAdRenderFail")
        // The render failure is reported at most once, but onSplashAdClose fires on every call.
        if (!isAdRenderFail) {
            isAdRenderFail = true
            loaderListener?.onAdRenderFail(advertisementInfo,
                    7,
                    "ks onShowError msg:${msg}")
        }
        loaderListener?.onSplashAdClose() // 上报 广告显示异常时，回调adClose
    }

    override fun loadAd() {
        //去重
        if (loadIn || !valid) {
            return
        }
        loadIn = true
        loaderListener?.onAdLoadStart()
        if (advertisementInfo.appId.isNullOrEmpty() || advertisementInfo.adId.isNullOrEmpty()) {
            adLoadFail(5, "adId is empty")
            return
        }

        // The body runs only at subscription, so totalTimeout is read at that moment. A
        // non-numeric adId throws in toLong and ends in onError with code 7.
        val observable = Observable.defer {
            //校验SDKInit和ThirdAppid
            SdkClientManager.initKSSDK(advertisementInfo.appId)
            val posId: Long = advertisementInfo.adId?.toLong() ?: 0L
            val builder = KsScene.Builder(posId)
            if (advertisementInfo.biddingFlag) {
                if (!advertisementInfo.biddingInfo.isNullOrEmpty()) {
                    adLog("$TAG, setBidResponseV2:${advertisementInfo.biddingInfo}")
                    builder.setBidResponseV2(advertisementInfo.biddingInfo)
                }
            }
            //创建请求参数
            val scene = builder.build()
            //请求广告
            val ksLoadManager = KsAdSDK.getLoadManager()
            if (ksLoadManager == null) {
                Observable.error<Boolean>(NullPointerException())
            } else {
                if (totalTimeout) {
                    // 触发全局5s超时，不再执行后续广告请求
                    adLog("$TAG, 触发全局5s超时，不再执行后续广告请求")
                    Observable.just(false)
                } else {
                    ksLoadManager.loadSplashScreenAd(scene, this@SplashKsAdLoader)
                    adLog("$TAG, loadSplashScreenAd")
                    Observable.just(true)
                }
            }
        }.timeout(AdUtils.adLoadTimeOut, TimeUnit.SECONDS)
        this.subscribeAsync(observable, onError = {
            adLoadFail(7, "ks loadAd error msg:${it.message}")
        })
    }

    override fun isAdReady(): Boolean {
        // A throwing isAdEnable is treated as not ready.
        return try {
            ksSplashScreenAd?.isAdEnable == true
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    override fun closeAd() {
        adLog("$TAG, closeAd")
        adContainer.removeAllViews()
    }

    override fun totalTimeout() {
        adLog("$TAG, totalTimeout, 全局超时")
        totalTimeout = true
    }

    override fun clear() {
        if (!valid) return
        adLog("${TAG}, clear, loadIn: $loadIn, loadOut: $loadOut, totalTimeout: $totalTimeout")
        // A pending load is failed with code 2 only if the global timeout has not already ended
        // it; loadOut is then set so late SDK callbacks are dropped.
        if (!totalTimeout && loadIn && !loadOut) {
            adLoadFail(2, "ad biz error clear ")
        }
        loadOut = true
        isAdStop = true
        countDownDisposable?.dispose()
        splashAdView.release()
        this.release()
    }

    /**
     * 广告请求成功的回调，展示开屏广告
     */
    override fun onSplashScreenAdLoad(ksSplashScreenAd: KsSplashScreenAd?) {
        adLog("$TAG, onSplashScreenAdLoad")
        // The SDK load is reported even when the result arrives too late to be shown.
        if (!isLoadSuccess) {
            isLoadSuccess = true
            loaderListener?.onAdSdkLoaded(advertisementInfo)
        }
        if (loadOut) return
        if (totalTimeout) {
            // 触发全局5s超时，不再执行后续广告请求
            adLog("$TAG, 触发全局5s超时，不再执行后续广告请求")
            return
        }
        loadOut = true //广告加载成功，外层超时逻辑只生效一次
        this.ksSplashScreenAd = ksSplashScreenAd
        // Success is reported before the readiness check, so the listener may receive success
        // followed by a render failure.
        loaderListener?.onAdLoadSuccess(splashAdView.getAdSdkContainer())
        if (!isAdReady()) {
            onShowError("KsSplashScreenAd is not valid")
            return
        }
        addAdView()
        try {
            val splashScreenView = ksSplashScreenAd?.getView(activity, this)
            val adSdkContainer = splashAdView.getAdSdkContainer()
            adSdkContainer.removeAllViews()
            splashScreenView?.layoutParams =
                ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT)
            adSdkContainer.addView(splashScreenView)
        } catch (e: Throwable) {
            onShowError(e.message)
            return
        }
        // 设置点击区限制标志
        splashAdView.onAdLoaded(false, false, false, 0, 0, 0, 0, advertisementInfo.clickAreaLimitFlag)
        // 6秒内未曝光则上报渲染超时
        val observable = Observable.timer(6, TimeUnit.SECONDS)
        // If this timer fires first, isAdRenderFail is set and a later onAdShowStart is ignored.
        countDownDisposable = this.subscribeAsync(observable, onNext = {
            adLog("$TAG, show timeout isAdExpose:$isAdExpose")
            if (!isAdExpose && valid && !isAdRenderFail) {
                isAdRenderFail = true
                loaderListener?.onAdRenderFail(advertisementInfo, 19, "ad show timeout")
            }
        })
    }

    override fun onError(code: Int, msg: String?) {
        adLog("$TAG, onError code:$code msg:$msg")
        if (!loadOut) {
            // The offset keeps SDK codes apart from local ones, e.g. code 40003 becomes 240003.
            // Before loadOut this is a load failure; after it, at most one render failure.
            adLoadFail(200000 + code, "ks onError code:${code} msg:${msg}")
        } else {
            if (valid && !isAdRenderFail) {
                isAdRenderFail = true
                loaderListener?.onAdRenderFail(advertisementInfo,
                        200000 + code,
                        "ks onError code:${code} msg:${msg}")
            }
        }
    }

    override fun onRequestResult(adNumber: Int) {
        adLog("$TAG, onRequestResult:$adNumber")
    }

    override fun onDownloadTipsDialogShow() {
        adLog("$TAG, onDownloadTipsDialogShow")

    }

    override fun onDownloadTipsDialogDismiss() {
        adLog("$TAG, onDownloadTipsDialogDismiss")

    }

    override fun onDownloadTipsDialogCancel() {
        adLog("$TAG, onDownloadTipsDialogCancel")
    }

    override fun onAdShowStart() {
        adLog("$TAG, onAdShowStart isAdExpose:$isAdExpose, isAdRenderFail:$isAdRenderFail")
        // Exposure is handled once, and not after a render failure or release.
        if (isAdExpose || isAdRenderFail || !valid) {
            return
        }
        isAdExpose = true
        loaderListener?.onAdSdkExpose()
        //start tick
        var timeLen = advertisementInfo.openScreenDuring * 1000
        adLog("$TAG, onAdTick: $timeLen")
        splashAdView.onAdTick(timeLen) //开始计时
        splashAdView.getAdSkipView().setOnClickListener {
            adLog("$TAG, onAdSkip")
            if (isAdStop) {
                loaderListener?.onSplashAdClose()
            } else {
                isAdStop = true
                loaderListener?.onAdSkip()
            }
        }
        //clear count down
        countDownDisposable?.dispose()
        val timerObservable = Observable.timer(timeLen.toLong(), TimeUnit.MILLISECONDS)
        countDownDisposable = this.subscribeAsync(timerObservable, onNext = {
            if (!isAdStop) {
                isAdStop = true
                loaderListener?.onAdCountDownFinish()
            }
        })
    }

    override fun onAdShowError(code: Int, msg: String?) {
        adLog("$TAG, onAdShowError code:$code msg:$msg")
        if (!loadOut) {
            adLoadFail(200000 + code, "ks onAdShowError code:${code} msg:${msg}")
        } else {
            if (valid && !isAdRenderFail) {
                isAdRenderFail = true
                loaderListener?.onAdRenderFail(advertisementInfo,
                        200000 + code,
                        "ks onAdShowError code:${code} msg:${msg}")
            }
        }
    }

    override fun onAdClicked() {
        adLog("$TAG, onAdClicked")

        if (isAdStop) {
            return
        }
        // A later onSkippedAd then reports onSplashAdClose instead of another skip.
        isAdStop = true //关闭广告，在onSkippedAd按照isAdStop逻辑进行处理
        loaderListener?.onAdSdkClick()
        // 1: 下载应用类型广告，此时关闭闪屏页面
        if (ksSplashScreenAd?.interactionType == 1) {
            adLog("$TAG, 关闭广告下载应用")
            loaderListener?.onSplashAdClose()
        }
    }

    override fun onAdShowEnd() {
        adLog("$TAG, onAdShowEnd")
    }

    override fun stopCountDown() {
        adLog("$TAG, stopCountDown")
        // This cancels whichever timer is active, either the render timeout or the countdown.
        countDownDisposable?.dispose()
        splashAdView.stopTick()
    }
}
