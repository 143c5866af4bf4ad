package com.oblatix.adsdk.biz.loader.sdk

import android.app.Activity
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
import com.oblatix.adsdk.data.model.LocalInfo
import com.oblatix.adsdk.ext.adLog
import com.oblatix.adsdk.util.AdUtils
import com.oblatix.adsdk.util.Utils
import com.ubix.ssp.open.AdError
import com.ubix.ssp.open.splash.UBiXSplashAdListener
import com.ubix.ssp.open.splash.UBiXSplashManager
import com.ubixnow.adtype.splash.api.UMNSplashAd
import com.ubixnow.adtype.splash.api.UMNSplashInfo
import com.ubixnow.adtype.splash.api.UMNSplashListener
import com.ubixnow.adtype.splash.api.UMNSplashParams
import com.ubixnow.core.api.UMNError
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import org.json.JSONObject
import java.util.concurrent.TimeUnit

/**
 * Splash loader for Ubix with two request paths: bidding through UBiXSplashManager, or a plain
 * UMNSplashAd request. It listens to both SDKs' callbacks and reports each load outcome to
 * loaderListener once.
 */
class SplashUbixAdLoader(
    private val activity: Activity,
    private val advertisementInfo: AdvertisementInfo,
    private val adContainer: ViewGroup,
    private val config: SplashAdLoadConfig,
    private val loaderListener: AdLoaderListener?,
    private val detectorListener: AdDetectorListener?,
) : BaseTaskManager(), OblatixAdLoader, UMNSplashListener, UBiXSplashAdListener {
    /**
     * loadIn is set when loading starts and loadOut when a load result has been reported. Together
     * they make success or failure reach the listener at most once.
     */
    private var loadIn = false
    private var loadOut = false
    private var ubixSplashAd: com.ubixnow.adtype.splash.api.UMNSplashAd? = null
    private val splashAdView: SplashAdView = ImageSplashAdView(activity, detectorListener, config, advertisementInfo)

    private var isLoadSuccess = false
    private var isAdRenderFail = false
    private var isAdExpose = false
    /**
     * Set by the first ending event (skip, click, close or countdown), so only one of them is
     * reported as the ad's ending.
     */
    private var isAdStop = false
    private var isTickFinish = false
    private var countDownDisposable: Disposable? = null
    private var tickDisposable: Disposable? = null
    private var totalTimeout = false
    private var splashManager: UBiXSplashManager? = null

    companion object {
        const val TAG = "SplashUbixAdLoader"
    }

    override fun loadAd() {
        // A loader instance requests at most once.
        if (loadIn || !valid) {
            return
        }
        loadIn = true
        loaderListener?.onAdLoadStart()
        if (TextUtils.isEmpty(advertisementInfo.appId) || TextUtils.isEmpty(advertisementInfo.adId)) {
            adLoadFail(5, "adId is empty")
            return
        }
        adLog("SplashUbixAdLoader SDK 初始化开始")
        // Emits as soon as the request is issued, so the timeout bounds only this setup work.
        // Setup errors, including a malformed biddingInfo JSON, become failure code 7.
        Observable.defer {
            if(advertisementInfo.biddingFlag &&
                !TextUtils.isEmpty(advertisementInfo.biddingInfo) &&
                advertisementInfo.biddingInfo!!.isNotEmpty()) {
                SdkClientManager.initUbixSDK(advertisementInfo.appId, true)
                splashManager = SdkClientManager.createUbixSplashAd(advertisementInfo.adId, this)
                val adm: String = JSONObject(advertisementInfo.biddingInfo!!).optString("adm")
                adLog("$TAG, loadBiddingAd adm:$adm")
                // Checked after SDK setup but before the request, so a global timeout during setup
                // cancels the request.
                if (totalTimeout) {
                    adLog("$TAG, 触发全局5s超时，不再执行后续广告请求")
                    return@defer Observable.just(false)
                }
                splashManager?.loadBiddingAd(adm)
                adLog("$TAG, loadAd")
                return@defer Observable.just(true)
            } else {
                SdkClientManager.initUbixSDK(advertisementInfo.appId, false)
                // Container may not be laid out yet (size 0), so screen size stands in.
                var containerWidth = adContainer.width
                if (containerWidth <= 0) {
                    //获取屏幕宽度
                    containerWidth = LocalInfo.getInstance().screenWidth
                }
                var containerHeight = adContainer.height
                if (containerHeight <= 0) {
                    //获取屏幕高度
                    containerHeight = LocalInfo.getInstance().screenHeight
                }
                // Requested height is 5/6 of the container, e.g. 1920 px becomes 1600 px.
                containerHeight = (containerHeight * 5 / 6f).toInt()
                adLog("$TAG, loadAd containerWidth:$containerWidth containerHeight:$containerHeight")
                val splashAdParams = UMNSplashParams.Builder()
                    .setSlotId(advertisementInfo.adId)
                    .setSplashHeight(Utils.px2dip(activity, containerHeight))
                    .setSplashWidth(Utils.px2dip(activity, containerWidth))
                    .build()
                ubixSplashAd = UMNSplashAd(activity, splashAdParams, this)
                if (totalTimeout) {
                    adLog("$TAG, 触发全局5s超时，不再执行后续广告请求")
                    return@defer Observable.just(false)
                }
                ubixSplashAd!!.loadAd()
                adLog("$TAG, loadAd")
                return@defer Observable.just(true)
            }
        }.timeout(AdUtils.getAdLoadTimeOut(), TimeUnit.SECONDS).subscribeAsync(onError = {
            adLoadFail(
                7,
                "ubix loadAd error msg:" + it.message)
        })
    }

    private fun adLoadFail(errorCode: Int, errorMsg: String) {
        if (!valid) {
            return
        }
        // Reports only between load start and the first outcome, so late failures are dropped.
        if (loadIn && !loadOut) {
            loadOut = true
            loaderListener?.onAdLoadFail(errorCode, errorMsg)
        }
    }

    override fun isAdReady(): Boolean {
        // The bidding path counts as ready as soon as its manager exists.
        if (splashManager != null) {
            return true
        }
        // A throwing isValid is treated as not ready.
        return try {
            ubixSplashAd != null && ubixSplashAd!!.isValid
        } catch (e: Throwable) {
            e.printStackTrace()
            false
        }
    }

    override fun closeAd() {
        adLog("$TAG, closeAd")
        adContainer.removeAllViews()
    }

    //开屏广告成功加载，展示广告
    override fun onAdLoadSucceed(){
        adLog("$TAG, onAdLoadSucceed")
        onAdLoadSuccess(null)
    }

    //开屏广告加载失败
    override fun onAdLoadFailed(splashAdError: AdError?) {
        adLog("$TAG, onAdLoadFailed, code:${splashAdError?.getErrorCode()}, msg:${splashAdError?.getErrorMessage()}")
        // SDK codes are offset by 200000, e.g. 3 becomes 200003. A null error gives 7.
        adLoadFail(splashAdError?.getErrorCode()?.plus(200000) ?: 7,
            "ubix onAdLoadFailed code:${splashAdError?.getErrorCode()} msg:${splashAdError?.getErrorMessage()}")
    }

    //开屏广告曝光成功
    override fun onAdExposed() {
        adLog("$TAG onAdExposed");
        onAdExposure()
    }

    //开屏广告关闭
    override fun onAdClosed() {
        adLog("$TAG, onAdClosed, isAdStop:$isAdStop, isTickFinish: $isTickFinish")
        // Once the ad has already ended, a further close is passed on only as a plain close.
        if (isAdStop) {
            loaderListener?.onSplashAdClose()
            return
        }
        isAdStop = true
        // After the 3.7 s tick a close counts as the countdown finishing. Before it, a close is a
        // skip if the ad was exposed, otherwise a plain close.
        if (isTickFinish){
            loaderListener?.onAdCountDownFinish()
        } else {
            if (isAdExpose){
                loaderListener?.onAdSkip()
            } else {
                loaderListener?.onSplashAdClose()
            }
        }
    }

    //开屏按钮被点击
    override fun onAdClicked() {
        adLog("$TAG onAdClicked")
        // Only the first click counts, and it ends the ad.
        if (isAdStop) {
            return
        }
        isAdStop = true
        loaderListener?.onAdSdkClick()
    }

    //开屏广告曝光失败
    override fun onAdExposeFailed(adError: AdError?) {
        adLog("$TAG, onAdExposeFailed, code:${adError?.errorCode}, msg:${adError?.errorMessage}")
        if (isAdRenderFail) {
            return
        }
        val errCode =
            adError?.errorCode?.plus(200000) ?: 7
        isAdRenderFail = true
        loaderListener?.onAdRenderFail(advertisementInfo, errCode, "ubix onAdExposeFailed code:${adError?.errorCode}, msg:${adError?.errorMessage}")
    }

    override fun onAdSkipped() {
        adLog("$TAG onAdSkipped, isSkip:$isAdStop")
        if (isAdStop) {
            loaderListener?.onSplashAdClose()
            return
        }
        isAdStop = true
        loaderListener?.onAdSkip()
    }

    override fun clear() {
        if (!valid) {
            return
        }
        adLog("$TAG, clear, loadIn: $loadIn, loadOut: $loadOut, totalTimeout: $totalTimeout")
        // Code 2 is reported only for a load still pending that wasn't ended by the global
        // timeout.
        if (!totalTimeout && loadIn && !loadOut) {
            adLoadFail(2, "ad biz error clear ")
        }
        loadOut = true
        isAdStop = true
        countDownDisposable?.dispose()
        tickDisposable?.dispose()
        try {
            ubixSplashAd?.destroy()
            ubixSplashAd = null
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        splashAdView.release()
        release()
    }

    override fun totalTimeout() {
        adLog("$TAG, totalTimeout, 全局超时")
        totalTimeout = true
    }

    override fun onAdLoadSuccess(adSplashInfo: UMNSplashInfo?) {
        adLog("$TAG onAdLoadSuccess")
        // The SDK-loaded notice fires once, even when the result arrives too late to be shown.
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
        adLog("$TAG onAdLoadSuccess isValid:${isAdReady()}")
        addAdView()
        // Posted so that show runs after the template view has been attached by addAdView.
        adContainer.post {
            try {
                if (splashManager != null) {
                    splashManager?.showAd(splashAdView.getAdSdkContainer())
                } else {
                    ubixSplashAd?.show(splashAdView.getAdSdkContainer()) //展示开屏广告
                }
            } catch (e: Throwable) {
                onShowError(e.message)
                return@post
            }
            // 隐藏模板自带的标题等控件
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
            // Fallback 6 s countdown for an ad that never reports exposure. onAdExposure restarts
            // it from exposure time.
            countDownDisposable = Observable.timer(6, TimeUnit.SECONDS)
                .subscribeAsync({
                    if (isAdStop || !valid) return@subscribeAsync
                    isAdStop = true
                    loaderListener?.onAdCountDownFinish()
                })
        }
    }

    override fun onError(splashError: UMNError?) {
        adLog("$TAG, onError $splashError");
        // An empty or non-numeric code gives 7. "12" gives 200012.
        val errCode = if(TextUtils.isEmpty(splashError?.code) || !TextUtils.isDigitsOnly(splashError?.code)) {
            7
        } else {
            200000 + splashError!!.code.toInt()
        }
        // Before a load result this is a load failure. After success it is a render failure,
        // reported once.
        if (!loadOut) {
            adLoadFail(errCode, "ubix onError $splashError")
        } else {
            if (!valid) {
                return
            }
            if (isAdRenderFail) {
                return
            }
            isAdRenderFail = true
            loaderListener?.onAdRenderFail(
                advertisementInfo,
                errCode,
                "ubix onError $splashError"
            )
        }
    }

    /**
     * 展示异常时回调渲染失败，并关闭开屏广告
     */
    private fun onShowError(errMsg: String?) {
        adLog("$TAG onShowError, isAdRenderFail:$isAdRenderFail")
        if (!isAdRenderFail) {
            isAdRenderFail = true
            loaderListener?.onAdRenderFail(advertisementInfo, 7, "ubix onShowError msg:$errMsg")
        }
        // The splash is closed even if a render failure was already reported.
        loaderListener?.onSplashAdClose()
    }

    override fun showError(splashError: UMNError?) {
        adLog("$TAG, showError: $splashError")
        if (isAdRenderFail) {
            return
        }
        val errCode = if(TextUtils.isEmpty(splashError?.code) || !TextUtils.isDigitsOnly(splashError?.code)) {
            7
        } else {
            200000 + splashError!!.code.toInt()
        }
        isAdRenderFail = true
        loaderListener?.onAdRenderFail(
            advertisementInfo,
            errCode,
            "ubix showError $splashError"
        )
    }

    private fun addAdView() {
        val adSdkView = splashAdView.getRootView()
        adContainer.removeAllViews()
        adContainer.addView(adSdkView)
    }

    override fun onAdDismiss(isSkip: Boolean) {
        adLog("$TAG onAdDismiss, isSkip:$isSkip, isTickFinish: $isTickFinish")
        if (isAdStop) {
            loaderListener?.onSplashAdClose()
            return
        }
        isAdStop = true
        // A skip, or a dismiss before the 3.7 s tick, counts as a skip if exposed, otherwise as a
        // close.
        if (isSkip || !isTickFinish) {
            if (isAdExpose){
                loaderListener?.onAdSkip()
            } else {
                loaderListener?.onSplashAdClose()
            }
            return
        }
        loaderListener?.onAdCountDownFinish()
    }

    override fun onAdExposure() {
        adLog("$TAG, onAdExposure isAdExpose:${isAdExpose}, isAdRenderFail:${isAdRenderFail}")
        // Exposure is handled once, and never after a render failure.
        if (!isAdExpose && !isAdRenderFail && valid) {
            isAdExpose = true
            loaderListener?.onAdSdkExpose()
            val ticker = 3700
            adLog("$TAG, tick: $ticker")
            tickDisposable = Observable.timer(ticker.toLong(), TimeUnit.MILLISECONDS)
                .subscribeAsync({
                    adLog("$TAG, tick timeout")
                    isTickFinish = true
                })
            val countDownSeconds: Long = 6
            countDownDisposable?.dispose()
            countDownDisposable = Observable.timer(countDownSeconds, TimeUnit.SECONDS)
                .subscribeAsync({
                    adLog("$TAG, countDown timeout")
                    if (isAdStop || !valid) return@subscribeAsync
                    isAdStop = true
                    loaderListener?.onAdCountDownFinish()
                })
        }
    }

    /**
     * Disposing both timers means no countdown finish or tick is delivered afterwards.
     */
    override fun stopCountDown() {
        adLog("$TAG, stopCountDown")
        countDownDisposable?.dispose()
        tickDisposable?.dispose()
        splashAdView.stopTick()
    }
}
