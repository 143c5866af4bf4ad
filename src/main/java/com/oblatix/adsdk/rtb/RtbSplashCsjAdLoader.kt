/*
 * Loads and shows a CSJ (TTAdSdk) splash ad as one bidder in a real-time-bidding round. It reports
 * each stage to an AdLoaderListener and each bidding outcome to an RTBBiddingAdListener. loadAd
 * starts the SDK, then initSuccess builds an AdSlot sized to the container and requests the ad
 * with this object as the load callback. onSplashRenderSuccess keeps the ad, while the fail
 * callbacks report a coded failure. Later, showRtbAd attaches the ImageSplashAdView to the
 * container, shows the stored ad inside it and registers this object for show, click, close and
 * download events. Boolean flags act as one-shot latches so most listener events fire at most
 * once, and one Disposable holds whichever 6-second timer is current.
 */
package com.oblatix.adsdk.rtb

import android.app.Activity
import android.content.Context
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

/**
 * Acts as both the SDK's load and show listener and as an RTBBiddingAdListener. Bidding results
 * pass through its own report methods before they reach biddingListener.
 */
class RtbSplashCsjAdLoader(
    private val activity: Context,
    private val advertisementInfo: AdvertisementInfo,
    private var adContainer: ViewGroup?,
    private val config: SplashAdLoadConfig,
    private val loaderListener: AdLoaderListener?,
    private val detectorListener: AdDetectorListener?,
    private val biddingListener: RTBBiddingAdListener?
) : BaseTaskManager(), OblatixAdLoader, TTAdNative.CSJSplashAdListener, CSJSplashAd.SplashAdListener,
    TTAppDownloadListener, RTBBiddingAdListener {

    companion object {
        const val TAG = "RTB_穿山甲"

    }

    /**
     * Stays 0.0 until onBiddingAdWin stores a nonzero price. After that, later wins are ignored.
     */
    private var biddingLossPrice: Double = 0.0
    private var biddingWinPrice = 0.0

    /**
     * 0 means no loss has been recorded. onBiddingAdLoss keeps only the first nonzero reason, and
     * reportBiddingFailed copies it onto the AdvertisementInfo.
     */
    private var biddingLossReason = 0

    /**
     * Holds either the show-timeout timer from rtbAdShow or the countdown timer from
     * onSplashAdShow. stopCountDown and clear dispose whichever one is current.
     */
    private var countDownDisposable: Disposable? = null

    /**
     * Set only by onSplashRenderSuccess. It stays null until then, so rtbAdShow's safe calls do
     * nothing when no ad has rendered.
     */
    private var csjSplashAd: CSJSplashAd? = null

    private val splashAdView: SplashAdView = ImageSplashAdView(
        activity, detectorListener, config, advertisementInfo
    )
    private var hasShowDownload = false
    private var isAdExpose = false
    private var isAdRenderFail = false
    /**
     * Latches once the ad has ended through a click, a close, the countdown timer or clear. After
     * that, click and timer events are dropped and a close only forwards onSplashAdClose.
     */
    private var isAdStop = false
    private var isInitSuccess = false
    private var isLoadSuccess = false
    private var isStartShow = false
    /**
     * Set by rtbLevelTimeout. If it is set before initSuccess reaches the request, the SDK is
     * never asked for an ad.
     */
    private var rtbLevelTimeout: Boolean = false
    /**
     * loadIn marks that loadAd has started. loadOut marks that a load outcome (failure or success)
     * has been reported, so only one outcome is sent per loader.
     */
    private var loadIn = false
    private var loadOut = false

    private fun adLoadFail(code: Int, msg: String?) {
        adLog("$TAG, adLoadFail, code: $code, msg: $msg")
        // Drops failures reported before loadAd ran, failures after an outcome was already sent,
        // and failures after the task became invalid.
        if (!valid || !loadIn || loadOut) {
            return
        }
        loadOut = true
        loaderListener?.onRtbAdLoadFail(code, msg ?: "", advertisementInfo)
    }

    private fun addAdView() {
        val rootView = splashAdView.getRootView()
        // Clears the container first so repeated calls do not stack several root views.
        adContainer?.removeAllViews()
        adContainer?.addView(rootView)
    }

    private fun initSuccess() {
        // Guards against repeated SDK init callbacks sending a second request.
        if (isInitSuccess) {
            return
        }
        isInitSuccess = true
        val ttAdManager = SdkClientManager.getTTAdManager(advertisementInfo.appId)
        val ttAdNative: TTAdNative? = ttAdManager?.createAdNative(activity)
        if (ttAdNative != null) {
            val containerWidth = adContainer?.width ?: 0
            val containerHeight = adContainer?.height ?: 0
            // A container not yet laid out reports 0, so the screen size is used instead. For
            // example, a 1080x2340 container gives adWidth 1080 and adHeight 2340*5/6 = 1950.
            val adWidth = if (containerWidth > 0) containerWidth else LocalInfo.getInstance().screenWidth
            val adHeight = ((if (containerHeight > 0) containerHeight else LocalInfo.getInstance().screenHeight) * 5 / 6f).toInt()
            adLog("$TAG, loadSplashAd containerWidth:$adWidth containerHeight:$adHeight")
            val adSlotBuilder = AdSlot.Builder()
                .setCodeId(advertisementInfo.adId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(adWidth, adHeight)
                .setExpressViewAcceptedSize(
                    Utils.px2dip(activity, adWidth).toFloat(),
                    Utils.px2dip(activity, adHeight).toFloat()
                )
                .setAdLoadType(TTAdLoadType.PRELOAD)
            if (advertisementInfo.biddingFlag) {
                val biddingInfo = advertisementInfo.biddingInfo
                if (!biddingInfo.isNullOrEmpty()) {
                    // A malformed biddingInfo makes JSONObject throw. The try in loadAd's success
                    // callback turns that into load failure code 7.
                    val json = JSONObject(biddingInfo)
                    val adm = json.optString("adm")
                    adLog("$TAG, adm:$adm")
                    adSlotBuilder.withBid(adm)
                }
            }
            val adSlot = adSlotBuilder.build()
            // This check runs after the slot is built and just before the request. The bidding
            // loss was already reported by rtbLevelTimeout, so no load failure is sent here.
            if (rtbLevelTimeout) {
                adLog("$TAG, 触发全局超时，不再执行后续广告请求")
                return
            }
            // The timeout argument is adLoadTimeOut times 1000. For example, 3 becomes 3000.
            ttAdNative.loadSplashAd(adSlot, this, AdUtils.adLoadTimeOut.toInt() * 1000)
            adLog("$TAG, loadSplashAd")
        } else {
            // Without a native loader, the bidder first reports loss reason 3, then load failure
            // code 7.
            onBiddingAdLoss(3)
            adLoadFail(7, "csj ttAdNative is null")
        }
    }

    private fun onShowError(throwable: Throwable) {
        adLog("$TAG onShowError, isAdRenderFail:$isAdRenderFail")
        // A render failure is reported only once, but the close is always forwarded so the splash
        // can be dismissed.
        if (!isAdRenderFail) {
            isAdRenderFail = true
            loaderListener?.onAdRenderFail(
                advertisementInfo,
                7,
                "csj onShowError msg:${throwable.message}"
            )
        }
        loaderListener?.onSplashAdClose()
    }

    override fun clear() {
        if (!valid) return
        adLog("$TAG, clear, loadIn: $loadIn, loadOut: $loadOut")
        // A load still in flight is closed with failure code 2. Setting loadOut afterwards stops
        // any late SDK callback from reporting a second outcome.
        if (loadIn && !loadOut) {
            adLoadFail(2, "ad biz error clear ")
        }
        loadOut = true
        isAdStop = true
        countDownDisposable?.dispose()
        csjSplashAd = null
        splashAdView.release()
        release()
    }

    override fun closeAd() {
        adLog("$TAG, closeAd")
        adContainer?.removeAllViews()
    }

    override fun isAdReady(): Boolean {
        return super.isAdReady()
    }

    override fun loadAd() {
        adLog("$TAG, load ad, loadIn: $loadIn, valid: ${valid}, adInfo: ${advertisementInfo.adInfo()}")
        // Makes loadAd run once. A second call, or a call on an invalid task, is ignored.
        if (loadIn || !valid) {
            return
        }
        loadIn = true
        // The start is reported before the id check, so an empty id still produces a start
        // followed by failure code 5.
        loaderListener?.onRtbAdLoadStart(advertisementInfo)

        if (advertisementInfo.appId.isNullOrEmpty() || advertisementInfo.adId.isNullOrEmpty()) {
            adLoadFail(5, "adId is empty")
            return
        }

        adLog("$TAG, csj init start")
        SdkClientManager.initCsjSdk(activity, advertisementInfo.appId, object : TTAdSdk.Callback{
            override fun fail(code: Int, msg: String?) {
                adLog("$TAG, csj init fail $code $msg")
                // SDK init error codes are offset by 200000, so code 4 becomes 200004. This keeps
                // them apart from the loader's own small codes.
                adLoadFail(200000 + code, "csj init fail code:$code msg:$msg")
            }

            override fun success() {
                adLog("$TAG, csj init success")
                try {
                    initSuccess()
                } catch (ce: Throwable) {
                    adLoadFail(7, "csj loadAd error msg:${ce.message}")
                }
            }

        })
    }

    override fun onBiddingAdLoss(reason: Int, winPrice: Double) {
        // A loss is ignored once showing has begun or before any load started. biddingLossReason
        // being nonzero blocks later losses.
        if (isStartShow || !loadIn) {
            return
        }
        if (biddingLossReason != 0) return
        adLog("$TAG, onBiddingAdLoss reason:$reason")
        biddingLossReason = reason
        biddingWinPrice = winPrice
        reportBiddingFailed(advertisementInfo)
    }

    override fun onBiddingAdWin(lossPrice: Double) {
        if (biddingLossPrice != 0.0) {
            return
        }
        adLog("$TAG, onBiddingAdWin")
        // A win clears any recorded loss reason before reporting success.
        biddingLossReason = 0
        biddingLossPrice = lossPrice
        reportBiddingSuccess(advertisementInfo)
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

    override fun onDownloadFinished(totalBytes: Long, fileName: String?, appName: String?) {
        adLog("$TAG, 下载完成...")
    }

    override fun onDownloadPaused(totalBytes: Long, currBytes: Long, fileName: String?, appName: String?) {
        adLog("$TAG, 下载暂停...")
    }

    override fun onIdle() {
        adLog("$TAG, onIdle")
    }

    override fun onInstalled(fileName: String?, appName: String?) {
        adLog("$TAG, 安装完成...")
    }

    override fun onSplashAdClick(ad: CSJSplashAd?) {
        adLog("$TAG, onSplashAdClick")
        if (isAdStop) return
        isAdStop = true
        loaderListener?.onRtbAdClick(advertisementInfo)
    }

    override fun onSplashAdClose(ad: CSJSplashAd?, closeType: Int) {
        adLog("$TAG, onSplashAdClose $closeType")
        // If a click or the timer already ended the ad, only the close is forwarded. Otherwise
        // closeType 1 counts as a skip, and any other value counts as a finished countdown.
        if (isAdStop) {
            loaderListener?.onSplashAdClose()
            return
        }
        isAdStop = true
        if (closeType == 1) {
            loaderListener?.onRtbAdSkip(advertisementInfo)
        } else {
            loaderListener?.onRtbAdCountDownFinish(advertisementInfo)
        }
    }

    override fun onSplashAdShow(ad: CSJSplashAd?) {
        adLog("$TAG, onSplashAdShow isAdExpose:$isAdExpose, isAdRenderFail:$isAdRenderFail")
        // Exposure is reported once, and never after a render failure or on an invalid task.
        if (isAdExpose || isAdRenderFail || !valid) return
        isAdExpose = true
        loaderListener?.onRtbLoadDetectExposed(splashAdView.getAdSdkContainer(), advertisementInfo)
        // 上报曝光之后，就会启动一个倒计时
        val timer = Observable.timer(6, TimeUnit.SECONDS)
        // Disposing here cancels the show timeout started in rtbAdShow, so an exposed ad is not
        // later reported as a render failure.
        countDownDisposable?.dispose()
        countDownDisposable = timer.subscribeAsync {
            adLog("$TAG, countDown timeout")
            // A click or close within the 6 seconds sets isAdStop, so the timer then does nothing.
            if (isAdStop || !valid) return@subscribeAsync
            isAdStop = true
            loaderListener?.onRtbAdCountDownFinish(advertisementInfo)
        }
    }

    override fun onSplashLoadFail(error: CSJAdError?) {
        adLog("$TAG, onSplashLoadFail code:${error?.code} msg:${error?.msg}")
        // SDK error 23 is recorded as loss reason 2, and any other error or a null error as reason
        // 4.
        if (error?.code == 23) {
            onBiddingAdLoss(2)
        }else{
            onBiddingAdLoss(4)
        }
        // The SDK code is offset by 200000, for example 23 becomes 200023. A null error falls back
        // to code 7.
        val code = if (error != null) 200000 + error.code else 7
        // Before an outcome has been sent, this is a load failure. Afterwards, the same failure is
        // reported at most once as a render failure.
        if (!loadOut){
            adLoadFail(code, "csj onSplashLoadFail code:${error?.code} msg:${error?.msg}")
        } else {
            if (!valid) return
            if (isAdRenderFail) return
            isAdRenderFail = true
            if (loaderListener != null) {
                loaderListener.onAdRenderFail(
                    advertisementInfo,
                    code,
                    "csj onSplashLoadFail code:${error?.code} msg:${error?.msg}"
                )
            }
        }

    }

    override fun onSplashLoadSuccess(ad: CSJSplashAd?) {
        adLog("$TAG, onSplashLoadSuccess")
    }

    /**
     * The render-fail latch is set first, so a later onSplashAdShow will not report exposure for
     * this ad.
     */
    override fun onSplashRenderFail(ad: CSJSplashAd?, error: CSJAdError?) {
        adLog("$TAG, onSplashRenderFail code:${error?.code} msg:${error?.msg}")
        if (isAdRenderFail) return
        isAdRenderFail = true

        val code = if (error != null) 200000 + error.code else 7
        if (!loadOut) {
            adLoadFail(code, "csj onSplashRenderFail code:${error?.code} msg:${error?.msg}")
            return
        }
        loaderListener?.onAdRenderFail(
            advertisementInfo,
            code,
            "csj onSplashRenderFail code:${error?.code} msg:${error?.msg}"
        )
    }

    override fun onSplashRenderSuccess(ad: CSJSplashAd?) {
        adLog("$TAG, onSplashRenderSuccess")
        // onAdSdkLoaded fires on the first render success even if a load outcome was already sent,
        // for example after clear or a failure.
        if (!isLoadSuccess) {
            isLoadSuccess = true
            loaderListener?.onAdSdkLoaded(advertisementInfo)
        }
        if (loadOut) {
            return
        }

        loadOut = true
        var sdkRequestId: Any? = null
        val map = ad?.mediaExtraInfo
        // The SDK's request_id replaces advertisementInfo.requestId only when it is a String. Any
        // other type leaves the existing id in place.
        if (map != null && map["request_id"] != null) {
            sdkRequestId = map["request_id"]
        }
        if (sdkRequestId is String) {
            advertisementInfo.requestId = sdkRequestId
        }
        // The ad is kept for rtbAdShow, and success is reported with the view's SDK container
        // where it will be shown.
        csjSplashAd = ad
        loaderListener?.onRtbAdLoadSuccess(splashAdView.getAdSdkContainer(), advertisementInfo)

    }

    override fun reportBiddingFailed(adInfo: AdvertisementInfo) {
        adLog("$TAG, reportBiddingFailed reason:$biddingLossReason")
        // The stored reason is written onto the ad info before it is forwarded, so the listener
        // receives it.
        adInfo.biddingLossReason = biddingLossReason
        biddingListener?.reportBiddingFailed(adInfo)
    }

    override fun reportBiddingSuccess(adInfo: AdvertisementInfo) {
        adLog("$TAG, reportBiddingSuccess")
        adInfo.biddingLossReason = 0
        biddingListener?.reportBiddingSuccess(adInfo)
    }


    override fun rtbAdShow(activity: Activity?) {
        adLog("$TAG, rtbAdShow, isLoadSuccess:$isLoadSuccess, isStartShow: $isStartShow")
        // Only the first show call proceeds. isStartShow also makes later bidding losses ignored.
        if (isStartShow) return
        isStartShow = true
        addAdView()
        try {
            // Any exception from showing or registering listeners goes to onShowError, which
            // reports a render failure and closes the splash.
            csjSplashAd?.showSplashView(splashAdView.getAdSdkContainer())
            csjSplashAd?.setSplashAdListener(this)
            // The download listener is attached only when interactionType is 4.
            if (csjSplashAd?.interactionType == 4) {
                csjSplashAd?.setDownloadListener(this)
            }
        } catch (throwable: Throwable) {
            onShowError(throwable)
            return
        }
        // Lets the template view set itself up for the shown ad, passing the ad's click-area limit
        // flag.
        splashAdView.onAdLoaded(
            false,
            false,
            false,
            0,
            0,
            0,
            0,
            advertisementInfo.clickAreaLimitFlag
        )
        // If neither exposure nor a render failure arrives within 6 seconds, render failure code
        // 19 is reported. onSplashAdShow cancels this timer when exposure comes first.
        val timer = Observable.timer(6, TimeUnit.SECONDS)
        countDownDisposable =
            timer.subscribeAsync {
                adLog("$TAG, show timeout isAdExpose:$isAdExpose, isAdRenderFail:$isAdRenderFail")
                if (!isAdExpose && !isAdRenderFail && valid) { // 穿山甲adShow timeout
                    isAdRenderFail = true
                    loaderListener?.onAdRenderFail(
                        advertisementInfo,
                        19, "ad show timeout"
                    )
                }
            }
    }

    override fun rtbLevelTimeout() {
        adLog("$TAG, rtbLevelTimeout")
        rtbLevelTimeout = true
        // A global timeout counts as loss reason 2 unless showing has begun or a loss was already
        // recorded.
        onBiddingAdLoss(2)
    }

    override fun showRtbAd(activity: Activity?, container: ViewGroup) {
        // The container is replaced before showing so that addAdView places the view in the
        // caller's container.
        adContainer = container
        rtbAdShow(activity)
    }

    override fun stopCountDown() {
        adLog("$TAG, stopCountDown")
        // Cancels whichever timer is pending and stops the template view's own tick.
        countDownDisposable?.dispose()
        splashAdView.stopTick()
    }

}
