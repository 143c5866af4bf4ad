/*
 * Loads and shows one splash ad through the Baidu mobile ads SDK for a single AdvertisementInfo,
 * and reports each stage to an AdLoaderListener. loadAd initializes the SDK, then initSuccess
 * builds either a bidding SplashAd or a regular one sized to the container. After that the SDK
 * calls back into this object, which acts as its interaction, card and download-dialog listener.
 * The flags loadIn and loadOut make sure a load outcome is reported at most once. isAdExpose,
 * isAdRenderFail and isAdStop guard exposure, render failure and close reporting.
 * countDownDisposable holds one RxJava timer at a time: first a show watchdog, then the display
 * countdown.
 */
package com.oblatix.adsdk.biz.loader.sdk

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.view.ViewGroup
import com.baidu.mobads.sdk.api.BDAdConfig
import com.baidu.mobads.sdk.api.SplashAd
import com.baidu.mobads.sdk.api.SplashInteractionListener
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
import com.oblatix.adsdk.util.Utils
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import org.json.JSONObject

/**
 * Passes itself to SplashAd as every listener, so all SDK events for the ad arrive at the
 * overrides below.
 */
class SplashBaiduAdLoader constructor(
    private val activity: Context,
    private val advertisementInfo: AdvertisementInfo,
    private val adContainer: ViewGroup,
    private val config: SplashAdLoadConfig,
    private val loaderListener: AdLoaderListener?,
    private val detectorListener: AdDetectorListener,
) : BaseTaskManager(), OblatixAdLoader, SplashAd.SplashAdDownloadDialogListener, SplashInteractionListener,
        SplashAd.SplashCardAdListener{

    private var isInitSuccess = false
    /**
     * loadIn is set when loadAd begins. loadOut is set once success, failure or clear has decided
     * the load outcome. After that, adLoadFail and onADLoaded no longer report load results.
     */
    private var loadIn = false
    private var loadOut = false
    private var splashAd: SplashAd? = null
    /**
     * Kept apart from splashAd so that destorySplash can tell whether the active ad came from
     * SdkClientManager and skip destroying it.
     */
    private var biddingSplashAd: SplashAd? = null
    private var countDownDisposable: Disposable? = null
    /**
     * isAdStop is set by the first of click, skip, dismiss, countdown end or clear. Later
     * close-type events only report onSplashAdClose, or are ignored in the case of clicks.
     */
    private var isAdExpose = false
    private var isAdStop = false
    private var totalTimeout = false
    private var isAdRenderFail = false
    private var isLoadSuccess = false

    private val splashAdView: SplashAdView = ImageSplashAdView(
        activity, detectorListener, config, advertisementInfo
    )

    /**
     * Ready only when an ad exists and the SDK says so. Any exception thrown by the SDK yields
     * false instead of propagating.
     */
    override fun isAdReady(): Boolean {
        return try {
            if (splashAd != null && splashAd!!.isReady) {
                return true
            }
            false
        } catch (t: Throwable) {
            t.printStackTrace()
            false
        }
    }

    /**
     * Reports only while the loader is valid, loading has started and no outcome exists yet, so
     * duplicate failures are dropped. A null message is sent as an empty string.
     */
    private fun adLoadFail(error: Int, msg: String?) {
        adLog("$TAG, adLoadFail, code: $error, msg: $msg")
        if (valid && loadIn && !loadOut) {
            loadOut = true
            loaderListener?.onAdLoadFail(error, msg ?: "")
        }
    }

    /**
     * loadIn is set before anything else, so a second call returns at once even while SDK init is
     * still pending.
     */
    override fun loadAd() {
        if (loadIn || !valid) {
            return
        }
        loadIn = true
        loaderListener?.onAdLoadStart()
        // Both the app id and the ad id are required. If either is missing, the load fails with
        // code 5 before the SDK is touched.
        if (TextUtils.isEmpty(advertisementInfo.appId) || TextUtils.isEmpty(advertisementInfo.adId)) {
            adLoadFail(5, "adId is empty")
            return
        }
        adLog("$TAG, baidu init start")
        // An exception thrown while creating or requesting the ad inside the success callback
        // becomes load failure code 7, the same code as an init failure.
        SdkClientManager.initBaiduSdk(advertisementInfo.appId, object : BDAdConfig.BDAdInitListener {
            override fun success() {
                adLog("$TAG, baidu init success")
                try {
                    initSuccess()
                } catch (t: Throwable) {
                    adLoadFail(7, "bd loadAd error msg:${t.message}")
                }
            }

            override fun fail() {
                adLog("$TAG, baidu init fail")
                adLoadFail(7, "bd init fail")
            }
        })
    }

    /**
     * Replaces whatever the container holds with the template's root view, so repeated shows never
     * stack views.
     */
    private fun addAdView() {
        val rootView = splashAdView.getRootView()
        adContainer.removeAllViews()
        adContainer.addView(rootView)
    }

    private fun initSuccess() {
        // Guards against the init success callback arriving more than once, which would create a
        // second ad.
        if (isInitSuccess) {
            return
        }
        isInitSuccess = true
        biddingSplashAd = SdkClientManager.createBaiduSplashAd(advertisementInfo.adId)
        // The bidding path needs biddingFlag, a non-empty biddingInfo and a non-null created ad.
        // biddingInfo is parsed as JSON, and its "adid" string is passed on, or empty if absent.
        if (advertisementInfo.biddingFlag && advertisementInfo.biddingInfo?.isNotEmpty() == true && biddingSplashAd != null) {
            splashAd = biddingSplashAd
            val biddingAdId = JSONObject(advertisementInfo.biddingInfo!!).optString("adid")
            adLog("$TAG, loadBiddingAd adid:$biddingAdId")
            splashAd?.setListener(this)
            splashAd?.setDownloadDialogListener(this)
            // Listeners are attached first, but the request is skipped once the global timeout has
            // fired, so no SDK request starts late.
            if (totalTimeout) {
                adLog("$TAG, 触发全局5s超时，不再执行后续广告请求")
                return
            }
            splashAd?.loadBiddingAd(biddingAdId)
            adLog("$TAG, load")
            return
        }

        var containerWidth = adContainer.width
        var containerHeight = adContainer.height
        // Before layout the container reports 0 in each dimension, so screen size is used for that
        // dimension instead.
        if (containerWidth <= 0) {
            containerWidth = LocalInfo.getInstance().screenWidth
        }
        if (containerHeight <= 0) {
            containerHeight = (LocalInfo.getInstance().screenHeight)
        }
        // The ad is requested at five sixths of the height. For example, a height of 1920 px gives
        // 1600 px, which is then converted to dp along with the width.
        val renderHeight = (containerHeight * 5 / 6.0f).toInt()
        adLog("$TAG, loadSplashAd containerWidth:${containerWidth} containerHeight:${renderHeight}")
        splashAd = SplashAd(
            activity, advertisementInfo.adId, SdkClientManager.createRequestParameters(Utils.px2dip(activity,containerWidth.toFloat()), Utils.px2dip(activity,renderHeight.toFloat()), 2), this
        )
        splashAd!!.setDownloadDialogListener(this)
        if (totalTimeout) {
            adLog("$TAG, 触发全局5s超时，不再执行后续广告请求")
            return
        }
        splashAd?.load()
        adLog("$TAG, load")
    }

    /**
     * Destroys splashAd only when it is not the bidding instance, but always drops the reference.
     * SDK exceptions are swallowed.
     */
    private fun destorySplash() {
        try {
            if (splashAd != biddingSplashAd) {
                splashAd?.destroy()
            }
            splashAd = null
        } catch (t: Throwable) {
            t.printStackTrace()
        }
    }

    override fun adDownloadWindowClose() {
        adLog("$TAG, 下载弹窗关闭回调")
    }

    override fun adDownloadWindowShow() {
        adLog("$TAG, 下载弹窗展示回调")
    }

    override fun clear() {
        if (!valid) {
            return
        }
        adLog("$TAG, clear, loadIn: $loadIn, loadOut: $loadOut")
        // A pending load is reported as failure code 2 unless the global timeout already ended it.
        // loadOut and isAdStop are then set so later SDK callbacks report no load success or
        // click.
        if (!totalTimeout && loadIn && !loadOut) {
            adLoadFail(2, "ad biz error clear ")
        }
        loadOut = true
        isAdStop = true
        countDownDisposable?.dispose()
        destorySplash()
        splashAdView.release()
        release()
    }

    override fun closeAd() {
        adLog("$TAG, closeAd")
        adContainer.removeAllViews()
    }

    /**
     * onAdSdkLoaded fires at most once, even when the load was already resolved or timed out.
     * onAdLoadSuccess and the show happen only if neither is the case.
     */
    override fun onADLoaded() {
        adLog("$TAG, onADLoaded")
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

        loadOut = true
        loaderListener?.onAdLoadSuccess(splashAdView.getAdSdkContainer())
        adLog("$TAG onADLoaded isReady:${isAdReady()}")
        addAdView()
        try { // show 异常时按展示失败处理
            // 卡片
            if (splashAd?.hasSplashCardView() == true && activity is Activity) {
                splashAd?.showSplashCardView(activity, this)
            } else {
                splashAd?.show(splashAdView.getAdSdkContainer())
            }
        } catch (t: Throwable) {
            onShowError(t.message)
            return
        }

        splashAdView.onAdLoaded(
            false,
            false,
            false,
            0,
            0,
            0,
            0,
            advertisementInfo.clickAreaLimitFlag,
            "",
            false
        )
        // Show watchdog: if neither exposure nor a render failure arrives within 6 seconds, render
        // failure 19 is reported once. onAdExposed cancels it.
        countDownDisposable = Observable.timer(6, TimeUnit.SECONDS).subscribeAsync {
            adLog("$TAG, show timeout isAdExpose:${isAdExpose}, isAdRenderFail:${isAdRenderFail}")
            if (!isAdExpose && !isAdRenderFail && valid) {
                isAdRenderFail = true
                loaderListener?.onAdRenderFail(advertisementInfo, 19, "ad show timeout")
            }
        }
    }

    override fun onAdCacheFailed() {
        adLog("$TAG, onAdCacheFailed")
    }

    override fun onAdCacheSuccess() {
        adLog("$TAG, onAdCacheSuccess")
    }

    override fun onAdClick() {
        adLog("$TAG, onAdClick")
        // Only the first stop event counts, so a click after skip, countdown end or clear is not
        // reported.
        if (isAdStop) return
        isAdStop = true
        loaderListener?.onAdSdkClick()
    }

    override fun onAdDismissed() {
        adLog("$TAG, onAdDismissed isAdStop:${isAdStop}")
        // If already stopped, only close is reported. Otherwise a dismiss after exposure counts as
        // a finished countdown, and one before exposure as a close.
        if (isAdStop) {
            loaderListener?.onSplashAdClose()
            return
        }
        isAdStop = true
        if (isAdExpose) {
            loaderListener?.onAdCountDownFinish()
        } else {
            loaderListener?.onSplashAdClose()
        }
    }

    override fun onAdExposed() {
        adLog("$TAG, onAdExposed isAdExpose:${isAdExpose}, isAdRenderFail:${isAdRenderFail}")
        // Handles only the first exposure, and none after a render failure. openScreenDuring is in
        // seconds, so 5 becomes 5000 ms for both the view tick and the timer.
        if (!isAdExpose && !isAdRenderFail && valid) {
            isAdExpose = true
            loaderListener?.onAdSdkExpose()
            val duration = advertisementInfo.openScreenDuring * 1000

            adLog("$TAG, onAdTick: $duration")
            splashAdView.onAdTick(duration)
            val skipView = splashAdView.getAdSkipView()
            // The template's own skip view follows the same rules as onAdSkip.
            skipView.setOnClickListener {
                adLog("$TAG, onAdSkip")
                if (isAdStop) {
                    loaderListener?.onSplashAdClose()
                    return@setOnClickListener
                }
                isAdStop = true
                loaderListener?.onAdSkip()
            }

            // Disposing here cancels the 6-second watchdog before the display countdown replaces
            // it. If no stop happened first, the countdown's end is reported as finish.
            countDownDisposable?.dispose()
            countDownDisposable = Observable.timer(duration.toLong(), TimeUnit.MILLISECONDS).subscribeAsync {
                adLog("$TAG, countDown timeout")
                if (!isAdStop && valid) {
                    isAdStop = true
                    loaderListener?.onAdCountDownFinish()
                }
            }
        }
    }

    override fun onAdFailed(msg: String) {
        adLog("$TAG, onAdFailed msg:$msg")

        // Before a load outcome, an SDK failure is a load failure. Afterwards it counts as a
        // render failure, reported at most once.
        if (!loadOut) {
            adLoadFail(7, "bd onAdFailed msg:$msg")
            return
        }
        if (!valid || isAdRenderFail) {
            return
        }
        isAdRenderFail = true
        loaderListener?.onAdRenderFail(advertisementInfo, 7, "bd onAdFailed msg:$msg")
    }

    override fun onAdPresent() {
        adLog("$TAG, onAdPresent")
    }

    override fun onAdSkip() {
        adLog("$TAG, onAdSkip")
        // A skip after another stop event is reported only as a close.
        if (isAdStop) {
            loaderListener?.onSplashAdClose()
            return
        }
        isAdStop = true
        loaderListener?.onAdSkip()
    }

    override fun onLpClosed() {
        adLog("$TAG, onLpClosed")
    }

    override fun onADPermissionClose() {
        adLog("$TAG, 下载广告 权限弹窗关闭回调")
    }

    override fun onADPermissionShow() {
        adLog("$TAG, 下载广告 权限弹窗展示回调")
    }

    override fun onADPrivacyLpClose() {
        adLog("$TAG, 下载广告 隐私声明关闭回调")
    }

    override fun onADPrivacyLpShow() {
        adLog("$TAG, 下载广告 隐私声明点击回调")
    }

    override fun onADFunctionLpClose() {
        adLog("$TAG, onADFunctionLpClose")
    }

    override fun onADFunctionLpShow() {
        adLog("$TAG, onADFunctionLpShow")
    }

    override fun onCardClick() {
        adLog("$TAG, onCardClick")
    }

    override fun onCardClose() {
        adLog("$TAG, onCardClose")
        // Closing the card ends the ad, so the SDK instance is destroyed here.
        destorySplash()
    }

    override fun onCardShow() {
        adLog("$TAG, onCardShow")
    }

    /**
     * Cancels whichever timer is pending, watchdog or countdown, and freezes the view's tick.
     */
    override fun stopCountDown() {
        adLog("$TAG, stopCountDown")
        countDownDisposable?.dispose()
        splashAdView.stopTick()
    }

    override fun totalTimeout() {
        adLog("$TAG, totalTimeout, 全局超时")
        // Only sets the flag, which initSuccess checks before requesting, onADLoaded checks before
        // showing, and clear checks before reporting failure.
        totalTimeout = true
    }

    private fun onShowError(msg: String?) {
        adLog("$TAG onShowError isAdRenderFail:$isAdRenderFail")
        // The render failure is reported once, but close is reported on every call.
        if (!isAdRenderFail) {
            isAdRenderFail = true
            loaderListener?.onAdRenderFail(advertisementInfo, 7, "bd onShowError msg:$msg")
        }
        loaderListener?.onSplashAdClose()
    }

    companion object {
        private const val TAG = "SplashBaiduAdLoader"
    }
}
