package com.oblatix.adsdk.rtb

import android.app.Activity
import android.content.Context
import android.os.SystemClock
import android.text.TextUtils
import android.view.ViewGroup
import com.oblatix.adsdk.base.BaseTaskManager
import com.oblatix.adsdk.biz.detector.AdDetectorListener
import com.oblatix.adsdk.biz.loader.AdLoaderListener
import com.oblatix.adsdk.biz.loader.OblatixAdLoader
import com.oblatix.adsdk.biz.loader.config.SplashAdLoadConfig
import com.oblatix.adsdk.biz.loader.view.SplashAdView
import com.oblatix.adsdk.biz.loader.view.template.splash.ImageSplashAdView
import com.oblatix.adsdk.biz.manager.PreLoadStateListener
import com.oblatix.adsdk.biz.manager.SdkClientManager
import com.oblatix.adsdk.data.model.AdvertisementInfo
import com.oblatix.adsdk.ext.adLog
import com.oblatix.adsdk.util.AdUtils
import com.qq.e.ads.splash.SplashAD
import com.qq.e.ads.splash.SplashADListener
import com.qq.e.comm.util.AdError
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import org.json.JSONObject

class RtbSplashGdtAdLoader(
    private val activity: Context,
    private val advertisementInfo: AdvertisementInfo,
    private var adContainer: ViewGroup?,
    private val config: SplashAdLoadConfig,
    private val loaderListener: AdLoaderListener?,
    private val detectorListener: AdDetectorListener?,
    private val biddingListener: RTBBiddingAdListener?
) : BaseTaskManager(), OblatixAdLoader, SplashADListener, RTBBiddingAdListener {

    companion object {
        private const val TAG = "RTB_广点通"
    }

    private val splashAdView: SplashAdView = ImageSplashAdView(activity, detectorListener, config, advertisementInfo)

    private var splashAd: SplashAD? = null

    private var countDownDisposable: Disposable? = null

    private var loadIn = false
    private var loadOut = false

    private var isLoadSuccess = false

    /**
     * 是否自渲染失败
     */
    private var isAdRenderFail = false

    /**
     * 是否已经控制曝光
     */
    private var isAdExpose = false
    private var isStartShow = false


    /**
     * 是否完成计时
     */
    private var isTickFinish = false

    /**
     * 是否已经点击
     */
    private var isAdClick = false

    /**
     * 是否停止广告，包括计时与广告显示
     */
    private var isAdStop = false

    private var rtbLevelTimeout = false

    private var biddingLossReason = 0
    private var biddingLossPrice = 0.0
    private var biddingWinPrice = 0.0

    private fun addAdView() {
        val rootView = splashAdView.getRootView()
        // Earlier children are cleared so the container holds only this ad's root view.
        adContainer?.removeAllViews()
        adContainer?.addView(rootView)
    }

    private fun onShowError(msg: String?) {
        adLog("$TAG onShowError, isAdRenderFail:$isAdRenderFail")
        // The render failure is reported once, but the close is sent on every call.
        if (!isAdRenderFail) {
            isAdRenderFail = true
            loaderListener?.onAdRenderFail(advertisementInfo, 7, "gdt onShowError msg:$msg")
        }
        loaderListener?.onSplashAdClose()
    }

    override fun clear() {
        if (!valid) {
            return
        }
        adLog("$TAG, clear, loadIn: $loadIn, loadOut: $loadOut")
        // This must run before loadOut is set below, because adLoadFail only reports while loadOut
        // is false. A load that was started with no outcome yet ends as failure code 2.
        if (loadIn && !loadOut) {
            adLoadFail(2, "ad biz error clear ")
        }
        loadOut = true
        isAdStop = true
        countDownDisposable?.dispose()
        splashAd = null
        splashAdView.release()
        super.release()
    }

    override fun closeAd() {
        adLog("$TAG, closeAd")
        adContainer?.removeAllViews()
    }

    override fun hostDestroy() {
        super.hostDestroy()
    }

    override fun hostPause() {
        super.hostPause()
    }

    override fun hostResume() {
        super.hostResume()
    }

    override fun hostStart() {
        super.hostStart()
    }

    override fun hostStop() {
        super.hostStop()
    }

    /**
     * Any throw from the SDK check counts as not ready.
     */
    override fun isAdReady() = try {
        val splashAd = this@RtbSplashGdtAdLoader.splashAd
        splashAd != null && splashAd.isValid()
    } catch (e: Throwable) {
        e.printStackTrace()
        false
    }

    private fun adLoadFail(code: Int, msg: String?) {
        adLog("$TAG, adLoadFail, code: $code, msg: $msg")
        // A failure is reported at most once, and only between the start of a load and its
        // outcome.
        if (valid && loadIn && !loadOut) {
            loadOut = true
            loaderListener?.onRtbAdLoadFail(code, msg ?: "", advertisementInfo)
        }
    }

    override fun loadAd() {
        adLog("$TAG, load ad, loadIn: $loadIn, loadOut: $loadOut, valid: $valid, adInfo: ${advertisementInfo.adInfo()}")

        // loadIn is never reset, so each instance loads at most once.
        if (loadIn || !valid) {
            return
        }

        loadIn = true

        loaderListener?.onRtbAdLoadStart(advertisementInfo)

        if (TextUtils.isEmpty(advertisementInfo.appId) || TextUtils.isEmpty(advertisementInfo.adId)) {
            adLoadFail(5, "adId is empty")
            return
        }

        val observable = Observable.defer<Boolean> {
            SdkClientManager.initGdtSdk(advertisementInfo.appId)

            val bInfo = advertisementInfo.biddingInfo
            if (!advertisementInfo.biddingFlag || bInfo.isNullOrEmpty()) {
                splashAd = SplashAD(activity, advertisementInfo.adId, this)
            } else {
                val jsonObject = JSONObject(bInfo!!)
                val bidToken = jsonObject.optString("token")
                adLog("$TAG, SplashAD token:$bidToken")
                // The SDK timeout is in milliseconds, e.g. adLoadTimeOut 3 gives 3000.
                splashAd = SplashAD(activity, advertisementInfo.adId, this, AdUtils.adLoadTimeOut.toInt() * 1000, bidToken)
            }
            // The global timeout is checked after SplashAD is built but before fetchAdOnly, so no
            // request goes out once it has fired.
            if (rtbLevelTimeout) {
                adLog("$TAG, 触发全局超时，不再执行后续广告请求")
                return@defer Observable.just(false)
            }
            splashAd?.fetchAdOnly()
            adLog("$TAG, fetchAdOnly")
            Observable.just(true)
        }.timeout(AdUtils.adLoadTimeOut, TimeUnit.SECONDS)
        subscribeAsync(
            observable,
            onError = {
                adLoadFail(7, "gdt loadAd error msg:${it.message}")
            })
    }

    override fun onADClicked() {
        adLog("$TAG, onADClicked, isAdStop:$isAdStop, isAdClick:$isAdClick")
        // A click marks the ad so that later timers neither finish the countdown nor report a
        // skip.
        if (isAdStop) {
            return
        }
        isAdClick = true
        loaderListener?.onRtbAdClick(advertisementInfo)
    }

    override fun onADDismissed() {
        adLog("$TAG, onADDismissed, isAdStop: $isAdStop, isAdClick:$isAdClick, isTickFinish: $isTickFinish, isAdExpose:$isAdExpose")
        // After a stop only a close is sent. Otherwise the checks run in order: a finished tick
        // means countdown finish, then exposed without a click means skip, else close.
        if (isAdStop) {
            loaderListener?.onSplashAdClose()
            return
        }
        isAdStop = true
        when {
            isTickFinish -> loaderListener?.onRtbAdCountDownFinish(advertisementInfo)
            isAdExpose && !isAdClick -> loaderListener?.onRtbAdSkip(advertisementInfo)
            else -> loaderListener?.onSplashAdClose()
        }
    }

    override fun onADExposure() {
        adLog("$TAG, onADExposure isAdExpose:$isAdExpose, isAdRenderFail:$isAdRenderFail")
        // Exposure is handled once and ignored after a render failure.
        if (isAdExpose || isAdRenderFail || !valid) {
            return
        }
        isAdExpose = true
        loaderListener?.onRtbLoadDetectExposed(splashAdView.getAdSdkContainer(), advertisementInfo)

        // The timer is a 6 second cap after exposure and replaces any earlier timer. It ends the
        // countdown unless the ad was already stopped or clicked.
        val observable = Observable.timer(6, TimeUnit.SECONDS)
        countDownDisposable?.dispose()
        countDownDisposable = subscribeAsync(observable, {
            adLog("$TAG, countDown timeout, isAdStop:$isAdStop, isAdClick:$isAdClick")
            if (isAdStop || isAdClick || !valid) {
                return@subscribeAsync
            }
            isAdStop = true
            loaderListener?.onRtbAdCountDownFinish(advertisementInfo)
        })
    }

    override fun onADLoaded(expireTimestamp: Long) {
        adLog("$TAG, onADLoaded expireTimestamp: $expireTimestamp")
        // onAdSdkLoaded fires once even when the load has already ended by failure or clear. The
        // loadOut check below then stops a late success.
        if (!isLoadSuccess) {
            isLoadSuccess = true
            loaderListener?.onAdSdkLoaded(advertisementInfo)
        }
        if (loadOut) {
            return
        }
        loadOut = true
        // The expiry is measured against elapsedRealtime, e.g. 1,830,000 ms is logged as 30分30秒.
        val time = expireTimestamp - SystemClock.elapsedRealtime()
        adLog("$TAG, onADLoaded, 加载成功,广告将在:${time / 1000 / 60}分${time / 1000 % 60}秒后过期，请在此之前展示(showAd)")
        // Each SDK read has its own try, so a failed level read does not skip the price. The price
        // is kept only when it is positive.
        if (advertisementInfo.adBiddingType == 2) {
            try {
                splashAd?.getECPMLevel()?.let {
                    advertisementInfo.eCPMLevel = it
                }
            } catch (e: Throwable) {
                e.printStackTrace()
            }
            try {
                splashAd?.getECPM()?.let {
                    if (it > 0) {
                        advertisementInfo.salePrice = it
                    }
                }
                val requestId = splashAd?.getExtraInfo()?.get("request_id")
                if (requestId is String) {
                    advertisementInfo.requestId = requestId
                }
            } catch (e: Throwable) {
                e.printStackTrace()
            }
            adLog("$TAG, onADLoaded: eCPMLevel:${advertisementInfo.eCPMLevel}, salePrice: ${advertisementInfo.salePrice}")
        }
        loaderListener?.onRtbAdLoadSuccess(splashAdView.getAdSdkContainer(), advertisementInfo)
    }

    override fun onADPresent() {
        adLog("$TAG, onADPresent")
    }

    override fun onADTick(tick: Long) {
        if (isAdStop) {
            return
        }
        adLog("$TAG, onADTick tick: $tick")
        // 剩余时间不足 500ms 视为计时完成
        if (tick <= 500) {
            isTickFinish = true
        }
    }

    override fun onBiddingAdLoss(reason: Int, winPrice: Double) {
        // A loss is recorded at most once: a nonzero biddingLossReason marks it as done. It is
        // ignored once showing has started or if loading never began.
        if (isStartShow || !loadIn || biddingLossReason != 0) {
            return
        }
        adLog("$TAG, onBiddingAdLoss reason:$reason")
        biddingLossReason = reason
        biddingWinPrice = winPrice
        reportBiddingFailed(advertisementInfo)
    }

    override fun onBiddingAdWin(lossPrice: Double) {
        // A win is reported only while biddingLossPrice is still 0.0. A call with lossPrice 0.0
        // therefore leaves the next call free to report again.
        if (biddingLossPrice != 0.0) {
            return
        }
        adLog("$TAG, onBiddingAdWin")
        biddingLossReason = 0
        biddingLossPrice = lossPrice
        reportBiddingSuccess(advertisementInfo)
    }

    override fun onNoAD(error: AdError?) {
        adLog("$TAG, onNoAD loadOut:$loadOut code:${error?.errorCode} msg:${error?.errorMsg}")

        onBiddingAdLoss(2)
        // A present SDK error code is offset by 200000 so it stays apart from this loader's own
        // codes, e.g. 4001 becomes 204001. A null error falls back to 7.
        val code = error?.errorCode?.plus(200000) ?: 7
        if (!loadOut) {
            adLoadFail(code, "gdt onNoAD code:${error?.errorCode} msg:${error?.errorMsg}")
            return
        }
        // 广告预加载成功后的渲染异常、此时认为渲染失败
        if (valid && !isAdRenderFail) {
            isAdRenderFail = true
            loaderListener?.onAdRenderFail(advertisementInfo, code, "gdt onNoAD code:${error?.errorCode} msg:${error?.errorMsg}")
        }
    }

    override fun onVibrateEvent(): Boolean {
        return super.onVibrateEvent()
    }

    override fun reportBiddingFailed(adInfo: AdvertisementInfo) {
        adLog("$TAG, reportBiddingFailed reason:$biddingLossReason")
        adInfo.biddingLossReason = biddingLossReason
        biddingListener?.reportBiddingFailed(adInfo)
        // With a bidding token, only biddingListener is told. The SDK loss notification is sent
        // only on the non-token path.
        if (adInfo.biddingFlag && !adInfo.biddingInfo.isNullOrEmpty()) {
            return
        }
        try {
            val map: MutableMap<String, Any?> = hashMapOf()
            map["lossReason"] = biddingLossReason
            if (biddingLossReason == 1) {
                // The price is truncated to Int, e.g. 12.9 is sent as 12.
                map["winPrice"] = biddingWinPrice.toInt()
            }
            map["adnId"] = 2
            splashAd?.sendLossNotification(map)
            adLog("$TAG, sendLossNotification")
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    override fun reportBiddingSuccess(adInfo: AdvertisementInfo) {
        adLog("$TAG, reportBiddingSuccess")
        adInfo.biddingLossReason = 0
        biddingListener?.reportBiddingSuccess(adInfo)
        // As with losses, the SDK win notification is skipped when a bidding token was used.
        if (adInfo.biddingFlag && !adInfo.biddingInfo.isNullOrEmpty()) {
            return
        }
        try {
            val map: MutableMap<String, Any?> = hashMapOf()
            // Both prices are truncated to Int before they are sent.
            map["expectCostPrice"] = adInfo.salePrice.toInt()
            map["highestLossPrice"] = biddingLossPrice.toInt()
            splashAd?.sendWinNotification(map)
            adLog("$TAG, sendWinNotification")
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    override fun rtbAdShow(activity: Activity?) {
        adLog("$TAG, rtbAdShow, isLoadSuccess:$isLoadSuccess, isStartShow: $isStartShow")
        if (isStartShow) return
        // A failed check also sends onSplashAdClose through onShowError.
        if (!isAdReady()) {
            onShowError("splashAd is not valid")
            return
        }
        // This is set only after the ready check, so a failed attempt does not block a later show.
        isStartShow = true

        addAdView()
        // Posted so showAd runs from the container's queue after the root view has been added.
        adContainer?.post {
            try {
                splashAd?.showAd(splashAdView.getAdSdkContainer())
            } catch (e: Throwable) {
                onShowError(e.message)
                return@post
            }

            splashAdView.onAdLoaded(
                false,
                false,
                false,
                0,
                0,
                0,
                0,
                clickAreaLimitFlag = advertisementInfo.clickAreaLimitFlag
            )
            // This timer fires only if the load succeeded and the ad was neither stopped nor
            // clicked. It also stops the view's tick.
            val observable = Observable.timer(6, TimeUnit.SECONDS)
            countDownDisposable = subscribeAsync(observable, {
                adLog("$TAG, countDown timeout, isLoadSuccess:$isLoadSuccess, isAdStop:$isAdStop, isAdClick:$isAdClick")
                if (isLoadSuccess && !isAdStop && !isAdClick) {
                    isAdStop = true
                    splashAdView.stopTick()
                    loaderListener?.onRtbAdCountDownFinish(advertisementInfo)
                }
            })
        }
    }

    override fun rtbLevelTimeout() {
        adLog("$TAG, rtbLevelTimeout")
        rtbLevelTimeout = true
        onBiddingAdLoss(101)
    }

    override fun setPreInitListener(listener: PreLoadStateListener?) {
        super.setPreInitListener(listener)
    }

    override fun showRtbAd(activity: Activity?, container: ViewGroup) {
        adContainer = container
        rtbAdShow(activity)
    }

    override fun stopCountDown() {
        adLog("$TAG, stopCountDown")
        // This does not set isAdStop, so later SDK callbacks are still handled.
        countDownDisposable?.dispose()
        splashAdView.stopTick()
    }

    override fun totalTimeout() {
        super.totalTimeout()
    }
}
