package com.oblatix.adsdk.biz.loader.sdk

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
import com.qq.e.ads.splash.SplashAD
import com.qq.e.ads.splash.SplashADListener
import com.qq.e.comm.util.AdError
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import org.json.JSONObject

/**
 * @description 广点通开屏广告加载器
 */
class SplashGdtAdLoader(
    private val activity: Context,
    private val advertisementInfo: AdvertisementInfo,
    private val adContainer: ViewGroup,
    private val config: SplashAdLoadConfig,
    private val loaderListener: AdLoaderListener?,
    private val detectorListener: AdDetectorListener?
) : BaseTaskManager(), OblatixAdLoader, SplashADListener {

    private val splashAdView: SplashAdView =
        ImageSplashAdView(activity, detectorListener, config, advertisementInfo)
    private var splashAd: SplashAD? = null

    private var isAdClick = false
    private var isTickFinish = false
    private var isAdStop = false
    private var isLoadSuccess = false

    private var countDownDisposable: Disposable? = null

    private var loadIn = false
    private var loadOut = false
    private var totalTimeout = false

    internal var isAdRenderFail = false
    internal var isAdExpose = false

    companion object {
        const val TAG = "SplashGdtAdLoader"
    }

    override fun loadAd() {
        adLog("$TAG, loadAd, loadIn: $loadIn, valid: $valid")
        if (loadIn) {
            return
        }
        if (!valid) {
            return
        }
        loadIn = true

        loaderListener?.onAdLoadStart()

        if (TextUtils.isEmpty(advertisementInfo.appId) || TextUtils.isEmpty(advertisementInfo.adId)) {
            adLoadFail(5, "adId is empty")
            return
        }
        // Deferred so SDK init and SplashAD construction run on subscription and count toward the
        // timeout below. Any error or timeout there reports load failure code 7.
        val loadAdObservable = Observable.defer {
            SdkClientManager.initGdtSdk(advertisementInfo.appId)
            if (advertisementInfo.biddingFlag && !advertisementInfo.biddingInfo.isNullOrEmpty()) {
                val token = JSONObject(advertisementInfo.biddingInfo!!).optString("token")
                adLog("$TAG, SplashAD token:$token")
                splashAd = SplashAD(
                    activity,
                    advertisementInfo.adId,
                    this,
                    AdUtils.getAdLoadTimeOut().toInt() * 1000,
                    token
                )
            } else {
                splashAd = SplashAD(activity, advertisementInfo.adId, this)
            }
            // Checked after construction but before fetchAdOnly, so a global timeout that fired
            // meanwhile stops the request from being sent.
            if (totalTimeout) {
                adLog("$TAG, 触发全局5s超时，不再执行后续广告请求")
                return@defer Observable.just(false)
            }
            splashAd?.fetchAdOnly()
            adLog("$TAG, fetchAdOnly")
            return@defer Observable.just(true)
        }.timeout(AdUtils.getAdLoadTimeOut(), TimeUnit.SECONDS)
        subscribeAsync(loadAdObservable, null, {
            adLoadFail(7, "gdt loadAd error msg:${it.message}")
        })
    }

    override fun clear() {
        if (!valid) {
            return
        }
        adLog("$TAG, clear, loadIn: $loadIn, loadOut: $loadOut, totalTimeout: $totalTimeout")
        // Clearing while a load is still pending reports failure code 2, unless the global timeout
        // already ended it.
        if (!totalTimeout && loadIn && !loadOut) {
            adLoadFail(2, "ad biz error clear ")
        }
        loadOut = true
        isAdStop = true
        countDownDisposable?.dispose()
        splashAd = null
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

    override fun stopCountDown() {
        adLog("$TAG, stopCountDown")
        countDownDisposable?.dispose()
        splashAdView.stopTick()
    }

    override fun isAdReady(): Boolean {
        // Any exception from the SDK's validity check is treated as not ready.
        return try {
            splashAd?.isValid == true
        } catch (e: Throwable) {
            e.printStackTrace()
            false
        }
    }

    override fun onADLoaded(expireTimestamp: Long) {
        adLog("$TAG, onADLoaded $expireTimestamp")
        // SDK-level loading is reported once, even when the load outcome was already settled or
        // the global timeout has passed.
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
        // loadOut is set before notifying success so a later clear() or onNoAD() is not reported
        // as a load failure.
        loadOut = true
        loaderListener?.onAdLoadSuccess(splashAdView.getAdSdkContainer())

        // If the ad expired or is unusable, this is a render failure, not a load failure, since
        // success was already reported.
        if (!isAdReady()) {
            onShowError("splashAd is not valid")
            return
        }

        addAdView()

        // Posted so showAd runs after the root view has been added to the container.
        adContainer.post {
            try {
                (splashAd?.extraInfo?.get("request_id") as? String)?.let { requestId ->
                    advertisementInfo.requestId = requestId
                }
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
                advertisementInfo.clickAreaLimitFlag
            )

            // Fallback countdown for when onADExposure never arrives. Exposure disposes it and
            // starts its own timer.
            val countDownObservable = Observable.timer(
                6L,
                TimeUnit.SECONDS
            )
            countDownDisposable = subscribeAsync(countDownObservable, {
                if (!valid) {
                    return@subscribeAsync
                }
                adLog("$TAG, CountDownFinish.call, isAdStop: $isAdStop")
                if (!isAdStop && !isAdClick) {
                    isAdStop = true
                    loaderListener?.onAdCountDownFinish()
                }
            })
        }
    }

    private fun onShowError(msg: String?) {
        adLog("$TAG onShowError, isAdRenderFail:$isAdRenderFail")
        if (!isAdRenderFail) {
            isAdRenderFail = true
            loaderListener?.onAdRenderFail(
                advertisementInfo,
                7,
                "gdt onShowError msg:$msg"
            )
        }
        // Close is always signalled, even if the render failure was reported earlier.
        loaderListener?.onSplashAdClose()
    }

    private fun addAdView() {
        val adSdkView = splashAdView.getRootView()
        adContainer.removeAllViews()
        adContainer.addView(adSdkView)
    }

    override fun onNoAD(error: AdError?) {
        adLog("$TAG, onNoAD loadOut:$loadOut code:${error?.errorCode} msg:${error?.errorMsg}")

        // An SDK error code is shifted by 200000 so it cannot collide with the loader's own small
        // codes: SDK code 4011 becomes 204011. A null error falls back to 7.
        val errorCode = if (error != null) error.errorCode + 200000 else 7

        // Before the load outcome this counts as a load failure. Afterwards it is reported once as
        // a render failure.
        if (!loadOut) {
            adLoadFail(errorCode, "gdt onNoAD code:${error?.errorCode} msg:${error?.errorMsg}")
        } else {
            if (valid && !isAdRenderFail) {
                isAdRenderFail = true
                loaderListener?.onAdRenderFail(
                    advertisementInfo,
                    errorCode,
                    "gdt onNoAD code:${error?.errorCode} msg:${error?.errorMsg}"
                )
            }
        }
    }

    /**
     * 广告加载失败
     */
    private fun adLoadFail(errorCode: Int, errorMsg: String) {
        adLog("$TAG, adLoadFail errorCode:$errorCode errorMsg:$errorMsg")
        // Only one load outcome is ever reported, and only after loadAd() has started.
        if (!valid || !loadIn) {
            return
        }
        if (loadOut) {
            return
        }
        loadOut = true
        loaderListener?.onAdLoadFail(errorCode, errorMsg)
    }

    override fun onADExposure() {
        adLog("$TAG, onADExposure isAdExpose:$isAdExpose, isAdRenderFail:$isAdRenderFail")
        // Exposure is reported at most once and never after a render failure.
        if (isAdExpose || isAdRenderFail) {
            return
        }
        if (!valid) {
            return
        }
        isAdExpose = true
        loaderListener?.onAdSdkExpose()

        val countDownObservable = Observable.timer(
            6L,
            TimeUnit.SECONDS
        )
        countDownDisposable?.dispose()
        countDownDisposable = subscribeAsync(countDownObservable, {
            adLog("$TAG, countDown timeout, isAdStop:$isAdStop, isAdClick:$isAdClick")
            if (!isAdStop && !isAdClick) {
                if (!valid) {
                    return@subscribeAsync
                }
                isAdStop = true
                loaderListener?.onAdCountDownFinish()
            }
        })
    }

    override fun onADClicked() {
        adLog("$TAG, onADClicked, isAdStop:$isAdStop, isAdClick:$isAdClick")
        // Clicks after the ad has stopped are ignored, so they cannot turn a finished countdown
        // into a click.
        if (isAdStop) {
            return
        }
        isAdClick = true
        loaderListener?.onAdSdkClick()
    }

    override fun onADTick(tick: Long) {
        if (isAdStop) {
            return
        }
        adLog("$TAG, onADTick $tick")
        // A tick of 500 or less marks the countdown as run out, so the dismissal is reported as
        // countdown finish rather than skip.
        if (tick <= 500) {
            isTickFinish = true
        }
    }

    override fun onADDismissed() {
        adLog("$TAG, onADDismissed, isAdStop: $isAdStop, isAdClick:$isAdClick, isTickFinish: $isTickFinish, isAdExpose:$isAdExpose")
        // A dismissal after the loader already stopped the ad only closes the splash.
        if (isAdStop) {
            loaderListener?.onSplashAdClose()
            return
        }
        isAdStop = true

        if (isTickFinish) {
            loaderListener?.onAdCountDownFinish()
        } else {
            // Skip is reported only for an exposed, unclicked ad. Otherwise it is a plain close.
            if (isAdExpose && !isAdClick) {
                loaderListener?.onAdSkip()
            } else {
                loaderListener?.onSplashAdClose()
            }
        }
    }

    override fun onADPresent() {
        adLog("$TAG, onADPresent")
    }
}
