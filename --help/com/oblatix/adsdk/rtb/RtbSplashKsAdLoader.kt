package com.oblatix.adsdk.rtb

import android.app.Activity
import android.content.Context
import android.text.TextUtils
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

class RtbSplashKsAdLoader(
    private val activity : Context,
    private val advertisementInfo: AdvertisementInfo,
    private var adContainer: ViewGroup?,
    private val config: SplashAdLoadConfig,
    private val loaderListener: AdLoaderListener?,
    private val detectorListener: AdDetectorListener?,
    private val biddingListener: RTBBiddingAdListener?) :
    BaseTaskManager(),
    OblatixAdLoader,
    KsLoadManager.SplashScreenAdListener,
    KsSplashScreenAd.SplashScreenAdInteractionListener,
    RTBBiddingAdListener {

    private val splashAdView: SplashAdView = ImageSplashAdView(activity,detectorListener,config,advertisementInfo)
    private var ksSplashScreenAd: KsSplashScreenAd? = null
    private var isLoadSuccess: Boolean = false
    private var isStartShow: Boolean = false

    private var loadIn = false
    // 是否最终成功/失败调用过
    private var loadOut = false
    private var isAdExpose = false
    private var isAdStop = false
    private var rtbLevelTimeout = false
    // 广告渲染失败
    private var isAdRenderFail = false

    private var countDownDisposable: Disposable? = null

    private var biddingLossReason = 0
    private var biddingLossPrice: Double = 0.0
    private var biddingWinPrice: Double = 0.0

    companion object {
        private const val TAG = "RTB_快手"
    }

    private fun adLoadFail(errorCode: Int, errorMsg: String) {
        adLog("${TAG}, adLoadFail, code: $errorCode, msg: $errorMsg")
        // Reports a load failure at most once, and only after loadAd started it; setting loadOut
        // makes later success or error callbacks ignore this load.
        if (valid && loadIn && !loadOut) {
            loadOut = true
            loaderListener?.onRtbAdLoadFail(errorCode, errorMsg, advertisementInfo)
        }
    }

    private fun addAdView() {
        val container = splashAdView.getRootView()
        adContainer?.removeAllViews()
        adContainer?.addView(container)
    }

    private fun onShowError(msg: String?) {
        adLog("${TAG} onShowError, isAdRenderFail:${isAdRenderFail}")
        if (!isAdRenderFail) {
            isAdRenderFail = true
            // Render failure is reported once, but the close callback runs on every call.
            loaderListener?.onAdRenderFail(advertisementInfo, 7, "ks onShowError msg:${msg}")
        }
        //无论是否消费广告 都要手动调用一下关闭接口
        loaderListener?.onSplashAdClose()
    }

    override fun clear() {
        if (!valid) return
        adLog("${TAG}, clear, loadIn: $loadIn, loadOut: $loadOut")
        // Must run before loadOut is set below, or the pending load would end without a failure
        // report.
        if (loadIn && !loadOut) {
            adLoadFail(2, "ad biz error clear ")
        }
        loadOut = true
        isAdStop = true
        countDownDisposable?.dispose()

        ksSplashScreenAd = null

        splashAdView.release()
        release()
    }

    override fun closeAd() {
        adLog("${TAG}, closeAd")
        adContainer?.removeAllViews()
    }

    override fun isAdReady(): Boolean {
        try {
            // isAdEnable may throw; that counts as not ready.
            return ksSplashScreenAd != null && ksSplashScreenAd!!.isAdEnable
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return false
    }

    override fun loadAd() {
        adLog("${TAG}, load ad, loadIn: $loadIn, loadOut: $loadOut, valid: $valid, adInfo: ${advertisementInfo.adInfo()}")
        if (!loadIn && valid) {
            loadIn = true
            loaderListener?.onRtbAdLoadStart(advertisementInfo)
            if (TextUtils.isEmpty(advertisementInfo.appId) || TextUtils.isEmpty(advertisementInfo.adId)) {
                adLoadFail(5, "adId is empty")
                return
            }

            // Deferred so SDK init and the request run when subscribed. An exception here,
            // including a non-numeric adId from toLong, ends in onErrorAction with code 7.
            val observable = Observable.defer {
                SdkClientManager.initKSSDK(advertisementInfo.appId)
                val scene = KsScene.Builder(advertisementInfo.adId?.toLong() ?: 0)
                if (advertisementInfo.biddingFlag && !(advertisementInfo.biddingInfo.isNullOrEmpty())) {
                    scene.setBidResponseV2(advertisementInfo.biddingInfo)
                }
                val request = scene.build()
                val loadManager = KsAdSDK.getLoadManager()
                if (loadManager != null) {
                    // Checked just before requesting, so a level timeout that arrives during SDK
                    // init still stops the request.
                    if (rtbLevelTimeout) {
                        adLog("${TAG}, 触发全局超时，不再执行后续广告请求")
                        return@defer Observable.just(false)
                    }

                    loadManager.loadSplashScreenAd(request, this@RtbSplashKsAdLoader)
                    adLog("${TAG}, loadSplashScreenAd")
                    return@defer Observable.just(true)
                }
                // A missing load manager takes the same code 7 path as a timeout.
                Observable.error(NullPointerException())
            }.timeout(
                AdUtils.adLoadTimeOut,
                TimeUnit.SECONDS
            )
            subscribeAsync(
                observable,
                onError = { err ->
                    adLoadFail(7, "ks loadAd error msg:${err.message}")
                }
            )
        }
    }

    override fun onAdClicked() {
        adLog("${TAG}, onAdClicked")
        if (isAdStop) return

        isAdStop = true
        loaderListener?.onRtbAdClick(advertisementInfo)
        ksSplashScreenAd?.let {
            // With interaction type 1 the splash is closed straight after the click.
            if (it.interactionType == 1) {
                adLog("${TAG}, 关闭广告下载应用")
                loaderListener?.onSplashAdClose()
            }
        }
    }

    override fun onAdShowEnd() {
        adLog("${TAG}, onAdShowEnd")
    }

    override fun onAdShowError(code: Int, msg: String?) {
        adLog("${TAG}, onAdShowError, code: $code, msg: $msg")
        // Reason 4 is recorded only if no earlier loss reason was stored and showing has not
        // started.
        onBiddingAdLoss(4)
        // Before a load result exists this is a load failure; afterwards it becomes a render
        // failure, reported once. SDK codes are offset by 200000, so code 5 is reported as 200005.
        if (!loadOut) {
            adLoadFail(code + 200000, "ks onAdShowError code:$code msg:$msg")
        } else if (valid && !isAdRenderFail) {
            isAdRenderFail = true
            loaderListener?.onAdRenderFail(advertisementInfo, code + 200000, "ks onAdShowError code:$code msg:$msg")
        }
    }

    override fun onAdShowStart() {
        adLog("${TAG}, onAdShowStart isAdExpose:$isAdExpose, isAdRenderFail:${isAdRenderFail}")
        if (!isAdExpose && !isAdRenderFail && valid) {
            isAdExpose = true
            loaderListener?.onRtbLoadDetectExposed(splashAdView.getAdSdkContainer(), advertisementInfo)
            // openScreenDuring is in seconds; 5 gives a 5000 ms countdown.
            val during = advertisementInfo.openScreenDuring * 1000
            adLog("${TAG}, onAdTick: $during")
            splashAdView.onAdTick(during)
            // Click, skip and countdown end share isAdStop: the first one is reported, and a skip
            // after that only closes the splash.
            splashAdView.getAdSkipView().setOnClickListener {
                if (isAdStop) {
                    loaderListener?.onSplashAdClose()
                    return@setOnClickListener
                }

                isAdStop = true
                loaderListener?.onRtbAdSkip(advertisementInfo)
            }

            val disposable = countDownDisposable
            if (disposable != null) {
                disposable.dispose()
            }

            // The 6 second render timer from rtbAdShow shares countDownDisposable, so exposure
            // cancels it before the countdown starts.
            val observable = Observable.timer(during.toLong(), TimeUnit.MILLISECONDS)
            countDownDisposable = subscribeAsync(observable, {
                if (isAdStop) return@subscribeAsync

                isAdStop = true
                loaderListener?.onRtbAdCountDownFinish(advertisementInfo)
            })
        }
    }

    override fun onBiddingAdLoss(reason: Int, winPrice: Double) {
        // The first loss reason wins; once rtbAdShow has set isStartShow, no loss is reported.
        if (!isStartShow && loadIn && biddingLossReason == 0) {
            adLog("${TAG}, reportBiddingFailed reason:$reason")
            biddingLossReason = reason
            biddingWinPrice = winPrice
            reportBiddingFailed(advertisementInfo)
        }
    }

    override fun onBiddingAdWin(lossPrice: Double) {
        // Later wins are ignored once a nonzero loss price has been stored.
        if (biddingLossPrice != 0.0) return

        adLog("${TAG}, onBiddingAdWin")
        biddingLossReason = 0
        biddingLossPrice = lossPrice
        reportBiddingSuccess(advertisementInfo)
    }

    override fun onDownloadTipsDialogCancel() {
        adLog("${TAG}, onDownloadTipsDialogCancel")
    }

    override fun onDownloadTipsDialogDismiss() {
        adLog("${TAG}, onDownloadTipsDialogDismiss")
    }

    override fun onDownloadTipsDialogShow() {
        adLog("${TAG}, onDownloadTipsDialogShow")
    }

    override fun onError(code: Int, msg: String?) {
        adLog("${TAG}, onError, code: $code, msg: $msg")
        onBiddingAdLoss(4)
        // Same split as onAdShowError: a load failure until loadOut is set, a one-time render
        // failure after it.
        if (!loadOut) {
            adLoadFail(code + 200000, "ks onError code:$code msg:$msg")
        } else if (valid && !isAdRenderFail) {
            isAdRenderFail = true
            loaderListener?.onAdRenderFail(advertisementInfo, code + 200000, "ks onError code:$code msg:$msg")
        }
    }

    override fun onRequestResult(adNumber: Int) {
        adLog("${TAG}, onRequestResult:$adNumber")
    }

    override fun onSkippedAd() {
        adLog("${TAG}, onSkippedAd")
        if (isAdStop) {
            loaderListener?.onSplashAdClose()
            return
        }
        isAdStop = true
        loaderListener?.onRtbAdSkip(advertisementInfo)
    }

    override fun onSplashScreenAdLoad(splashScreenAd: KsSplashScreenAd?) {
        adLog("${TAG}, onSplashScreenAdLoad")
        // onAdSdkLoaded fires even for a late result, but the ad is kept only while the load is
        // still open.
        if (!isLoadSuccess) {
            isLoadSuccess = true
            loaderListener?.onAdSdkLoaded(advertisementInfo)
        }

        if (loadOut) {
            return
        }

        loadOut = true
        ksSplashScreenAd = splashScreenAd
        loaderListener?.onRtbAdLoadSuccess(splashAdView.getAdSdkContainer(), advertisementInfo)
    }

    override fun reportBiddingFailed(adInfo: AdvertisementInfo) {
        adLog("${TAG}, reportBiddingFailed reason:${biddingLossReason}")
        adInfo.biddingLossReason = biddingLossReason
        biddingListener?.reportBiddingFailed(adInfo)
    }

    override fun reportBiddingSuccess(adInfo: AdvertisementInfo) {
        adLog("${TAG}, reportBiddingSuccess")
        adInfo.biddingLossReason = 0
        biddingListener?.reportBiddingSuccess(adInfo)
    }

    override fun rtbAdShow(activity: Activity?) {
        adLog("${TAG}, rtbAdShow, isLoadSuccess:$isLoadSuccess, isStartShow: $isStartShow")
        if (isStartShow) return

        // A missing or disabled ad ends the show with a render failure and a close.
        if (!isAdReady()) {
            onShowError("KsSplashScreenAd is not valid")
            return
        }

        // Set before any view work so repeated calls return early, even if the view setup below
        // fails.
        isStartShow = true
        addAdView()
        try {
            val adView = ksSplashScreenAd?.getView(activity, this)
            val adSdkContainer = splashAdView.getAdSdkContainer()
            adSdkContainer.removeAllViews()
            adView?.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            adSdkContainer.addView(adView)
        } catch (e: Throwable) {
            onShowError(e.message)
            return
        }
        splashAdView.onAdLoaded(false, false, false, 0, 0, 0, 0, advertisementInfo.clickAreaLimitFlag)

        // If no exposure arrives within 6 seconds, one render failure with code 19 is reported.
        val observable = Observable.timer(6, TimeUnit.SECONDS)
        countDownDisposable = subscribeAsync(observable, {
            adLog("${TAG}, show timeout isAdExpose:$isAdExpose")
            if (!isAdExpose && valid && !isAdRenderFail) {
                isAdRenderFail = true
                loaderListener?.onAdRenderFail(advertisementInfo, 19, "ad show timeout")
            }
        })
    }

    override fun rtbLevelTimeout() {
        adLog("${TAG}, rtbLevelTimeout")
        // Blocks a request that has not been sent yet, and records loss reason 2.
        rtbLevelTimeout = true
        onBiddingAdLoss(2)
    }

    override fun showRtbAd(activity: Activity?, container: ViewGroup) {
        // The container given here replaces the constructor one before addAdView uses it.
        adContainer = container
        rtbAdShow(activity)
    }

    override fun stopCountDown() {
        adLog("${TAG}, stopCountDown")
        countDownDisposable?.dispose()
        splashAdView.stopTick()
    }
}
