package com.oblatix.adsdk.biz.loader.sdk

import android.content.Context
import android.text.TextUtils
import android.view.View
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
import com.jd.ad.sdk.dl.model.JADSlot
import com.jd.ad.sdk.splash.JADSplash
import com.jd.ad.sdk.splash.JADSplashCountDownListener
import com.jd.ad.sdk.splash.JADSplashListener
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

/**
 * 京东SDK开屏广告加载器
 */
class SplashJdAdLoader(
    private val activity: Context,
    private val advertisementInfo: AdvertisementInfo,
    private val adContainer: ViewGroup,
    private val config: SplashAdLoadConfig,
    private val loaderListener: AdLoaderListener?,
    private val detectorListener: AdDetectorListener?
) : BaseTaskManager(), JADSplashListener, JADSplashCountDownListener, OblatixAdLoader {

    companion object {
        private const val TAG = "SplashJdAdLoader"
    }

    private val splashAdView: SplashAdView = ImageSplashAdView(activity, detectorListener, config, advertisementInfo)

    private var mJADSplash: JADSplash? = null

    private var isAdStop = false
    private var isLoadSuccess = false
    private var isAdExpose = false
    private var isAdRenderFail = false
    private var isTickFinish = false
    private var loadIn: Boolean = false
    private var loadOut: Boolean = false

    private var countDownDisposable: Disposable? = null

    // 开屏总超时标记
    private var totalTimeout = false

    override fun loadAd() {
        adLog("SplashJdAdLoader, loadAd, loadIn: $loadIn, valid: $valid")
        // loadIn makes this run at most once per loader, and nothing loads while valid is false.
        if (loadIn || !valid) return
        loadIn = true
        loaderListener?.onAdLoadStart()
        if (TextUtils.isEmpty(advertisementInfo.appId) || TextUtils.isEmpty(advertisementInfo.adId)) {
            adLoadFail(5, "adId is empty")
            return
        }
        // The deferred block runs only on subscription; the timeout and any thrown error both end
        // in failure code 7.
        subscribeAsync(Observable.defer {
            SdkClientManager.initJDSdk(advertisementInfo.appId)
            var containerWidth = adContainer.width
            var containerHeight = adContainer.height
            if (containerWidth <= 0) {
                containerWidth = LocalInfo.getInstance().screenWidth
            }
            if (containerHeight <= 0) {
                containerHeight = LocalInfo.getInstance().screenHeight
            }
            // 广告尺寸（宽x高），单位为像素
            val adHeight = (containerHeight * 5 / 6.0f).toInt()
            adLog("SplashJdAdLoader, loadSplashAd containerWidth:$containerWidth containerHeight:$adHeight")
            // The ad takes 5/6 of the container height, so a 1920 px container asks for 1600 px;
            // width or height at zero falls back to the screen size.
            val adSlot = JADSlot.Builder()
                .setSlotID(advertisementInfo.adId!!)
                .setSize(containerWidth, adHeight)
                .setTolerateTime(AdUtils.getAdLoadTimeOut().toFloat())
                .setSkipTime(advertisementInfo.openScreenDuring)
                .setSplashClickAreaType(0)
                .build()
            // 创建开屏广告实例
            mJADSplash = JADSplash(activity, adSlot)
            // 注意，如果已经触发全局5s超时，则不再执行后续广告请求
            if (totalTimeout) {
                // The instance already exists, but no request is sent once the global timeout has
                // fired.
                adLog("SplashJdAdLoader, 触发全局5s超时，不再执行后续广告请求")
                return@defer Observable.just(false)
            }
            // 设置倒计时监听
            mJADSplash?.setCountDownListener(this)
            // 请求广告
            mJADSplash?.loadAd(this)
            adLog("SplashJdAdLoader, loadAd")
            return@defer Observable.just(true)
        }.timeout(
            AdUtils.getAdLoadTimeOut(),
            TimeUnit.SECONDS
        ), onError = {
            adLoadFail(7, "jd loadAd error msg:${it.message}")
        })
    }

    /*
     * 倒计时回调，返回广告剩余的展示时间
     * @param millisUntilFinished 剩余的时间
     */
    override fun onCountdown(millisUntilFinished: Int) {
        if (isAdStop) {
            return
        }
        adLog("SplashJdAdLoader, onCountdown time:$millisUntilFinished")
        // With 500 ms or less left, the ad counts as finished, so a later onClose reports
        // countdown finish rather than a skip.
        if (millisUntilFinished <= 500) {
            isTickFinish = true
        }
    }

    override fun stopCountDown() {
        adLog("SplashJdAdLoader, stopCountDown")
        countDownDisposable?.dispose()
        splashAdView.stopTick()
    }

    //请求广告条数据成功后调用
    override fun onLoadSuccess() {
        adLog("SplashJdAdLoader, onLoadSuccess")
        // onAdSdkLoaded fires once even when loadOut is already set, but onAdLoadSuccess below
        // does not.
        if (!isLoadSuccess) {
            isLoadSuccess = true
            loaderListener?.onAdSdkLoaded(advertisementInfo)
        }
        if (loadOut) return
        // 注意，如果已经触发全局5s超时，则不再执行后续广告请求
        if (totalTimeout) {
            adLog("SplashJdAdLoader, 触发全局5s超时，不再执行后续广告请求")
            return
        }
        // Set before the view is added, so any later failure takes the render-failure path.
        loadOut = true

        // 将京东广告view加入容器中
        addAdView()

        loaderListener?.onAdLoadSuccess(splashAdView.getAdSdkContainer())
    }

    //请求广告条数据失败后调用
    override fun onLoadFailure(errorCode: Int, errorString: String?) {
        adLog("SplashJdAdLoader, onSplashLoadFail code:$errorCode msg:$errorString")
        // A message-bearing error is offset into its own range, so SDK code 3 becomes 200003; with
        // no message the generic code 7 is used.
        val code = if (errorString != null) errorCode + 200_000 else 7
        // Before loadOut is set this is a load failure; after it, the same callback is reported as
        // a render failure, at most once.
        if (!loadOut) {
            adLoadFail(code, "jd onLoadFailure code:$errorCode msg:$errorString")
        } else {
            if (!isAdRenderFail) {
                isAdRenderFail = true
                loaderListener?.onAdRenderFail(advertisementInfo, code, "jd onLoadFailure code:$errorCode msg:$errorString")
            }
        }
    }

    //渲染广告素材成功
    override fun onRenderSuccess(view: View?) {
        adLog("SplashJdAdLoader, onRenderSuccess")
        splashAdView.getAdSdkContainer().addView(view)
        splashAdView.onAdLoaded(false, false, false, 0, 0, 0, 0, advertisementInfo.clickAreaLimitFlag)

        // If no exposure or render failure arrives within 6 seconds of rendering, this reports
        // render failure code 19.
        countDownDisposable = subscribeAsync(
            Observable.timer(
                6L,
                TimeUnit.SECONDS
            ), onNext = {
                adLog("SplashJdAdLoader, show timeout isAdExpose:$isAdExpose, isAdRenderFail:$isAdRenderFail")
                if (!isAdExpose && !isAdRenderFail && valid) {
                    isAdRenderFail = true
                    loaderListener?.onAdRenderFail(advertisementInfo, 19, "ad show timeout")
                }
            })
    }

    //渲染广告素材失败
    override fun onRenderFailure(errorCode: Int, errorString: String?) {
        adLog("SplashJdAdLoader, onRenderFailure code:$errorCode msg:$errorString")
        if (isAdRenderFail) return
        isAdRenderFail = true
        val code = if (errorString != null) errorCode + 200_000 else 7
        loaderListener?.onAdRenderFail(advertisementInfo, code, "jd onRenderFailure code:$errorCode msg:$errorString")
    }

    //广告点击后调用
    override fun onClick() {
        adLog("SplashJdAdLoader, onClick")
        if (isAdStop) {
            return
        }
        // Setting isAdStop here stops later countdown ticks and the display timer from reporting a
        // finish.
        isAdStop = true
        loaderListener?.onAdSdkClick()
    }

    //广告展示时调用
    override fun onExposure() {
        adLog("SplashJdAdLoader, onExposure")
        if (isAdExpose) {
            return
        }
        isAdExpose = true
        loaderListener?.onAdSdkExpose()

        // Exposure replaces the render watchdog with the 6-second display countdown.
        countDownDisposable?.dispose()

        // 添加倒计时
        countDownDisposable = subscribeAsync(
            Observable.timer(
                6L,
                TimeUnit.SECONDS
            ), onNext = {
                adLog("SplashJdAdLoader, countDown timeout")
                if (!isAdStop && valid) {
                    // Setting isAdStop makes a later onClose report only a close, not a second
                    // finish.
                    isAdStop = true
                    loaderListener?.onAdCountDownFinish()
                }
            })
    }

    //广告被用户关闭时调用
    override fun onClose() {
        adLog("SplashJdAdLoader, onClose, isAdStop:$isAdStop, isTickFinish: $isTickFinish")
        // Already stopped by a click, the countdown or clear, so only the close is reported.
        if (isAdStop) {
            loaderListener?.onSplashAdClose()
            return
        }
        isAdStop = true
        if (isTickFinish) {
            loaderListener?.onAdCountDownFinish()
            return
        }
        when {
            isAdExpose -> {
                loaderListener?.onAdSkip()
            }
            else -> {
                loaderListener?.onSplashAdClose()
            }
        }
    }

    /**
     * 加入广告View到容器中
     */
    private fun addAdView() {
        val adView: View = splashAdView.getRootView()
        // Any earlier content is cleared so the container holds only this ad's root view.
        adContainer.removeAllViews()
        adContainer.addView(adView)
    }

    override fun closeAd() {
        adLog("SplashJdAdLoader, closeAd")
        splashAdView.getAdSdkContainer().removeAllViews()
        adContainer.removeAllViews()
    }

    override fun totalTimeout() {
        adLog("SplashJdAdLoader, totalTimeout, 全局超时")
        totalTimeout = true
    }

    override fun clear() {
        if (!valid) {
            return
        }
        adLog("SplashJdAdLoader, clear, loadIn: $loadIn, loadOut: $loadOut, totalTimeout: $totalTimeout")
        // Only a load still in flight and not ended by the global timeout is reported, as code 2.
        if (!totalTimeout && loadIn && !loadOut) {
            adLoadFail(2, "ad biz error clear ")
        }

        loadOut = true
        isAdStop = true

        countDownDisposable?.dispose()

        // A throwing destroy must not skip releasing the view and the base tasks.
        try {
            mJADSplash?.destroy()
        } catch (t: Throwable) {
            t.printStackTrace()
        }
        mJADSplash = null

        splashAdView.release()

        super.release()
    }

    private fun adLoadFail(errorCode: Int, errorMsg: String?) {
        adLog("SplashJdAdLoader, adLoadFail errorCode:$errorCode errorMsg:$errorMsg")
        // A load failure is reported at most once, and never after a success or while invalid.
        if (!valid || !loadIn || loadOut) {
            return
        }
        loadOut = true
        loaderListener?.onAdLoadFail(errorCode, errorMsg ?: "")
    }

}
