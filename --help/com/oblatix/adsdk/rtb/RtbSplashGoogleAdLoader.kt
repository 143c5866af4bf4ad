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
import com.oblatix.adsdk.biz.manager.OnSdkInitListenter
import com.oblatix.adsdk.biz.manager.SdkClientManager
import com.oblatix.adsdk.data.model.AdvertisementInfo
import com.oblatix.adsdk.ext.adLog
import com.oblatix.adsdk.util.AdUtils
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd

import io.reactivex.Observable
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

class RtbSplashGoogleAdLoader(
    private val activity: Context,
    private val advertisementInfo: AdvertisementInfo,
    private var adContainer: ViewGroup?,
    private val config: SplashAdLoadConfig,
    private val loaderListener: AdLoaderListener?,
    private val detectorListener: AdDetectorListener?,
    private val biddingListener: RTBBiddingAdListener?) : BaseTaskManager(),
    OblatixAdLoader,
    RTBBiddingAdListener {

    companion object {
        const val TAG = "RTB_AdMob"
    }

    private val splashAdView: SplashAdView =
        ImageSplashAdView(activity, detectorListener, config, advertisementInfo)

    private var isAdStop = false // 广告结束
    private var loadIn = false //广告开始加载
    private var loadOut = false //广告已加载完成
    private var isInitSuccess = false // 初始化成功
    private var isStartShow = false  // 广告开始显示
    private var isLoadSuccess = false // 加载成功
    private var isAdExpose = false // 广告曝光
    private var isAdRenderFail = false // 广告渲染失败

    private var rtbLevelTimeout = false // RTB档位超时
    private var biddingLossReason = 0 // 竞败原因

    private var biddingLossPrice = 0.0
    private var biddingWinPrice = 0.0

    private var countDownDisposable: Disposable? = null
    private var appOpenAd: AppOpenAd? = null

    override fun clear() {
        if (!valid) return
        adLog("$TAG, clear, loadIn: $loadIn, loadOut: $loadOut")
        // 如果广告加载中，则通知外部失败信息
        if (loadIn && !loadOut) {
            adLoadFail(2, "ad biz error clear ")
        }
        loadOut = true
        isAdStop = true
        countDownDisposable?.dispose()
        appOpenAd = null
        splashAdView.release()
        release()
    }

    override fun closeAd() {
        adLog("$TAG, closeAd")
        adContainer?.removeAllViews()
    }

    override fun loadAd() {
        adLog("$TAG, load ad, loadIn: $loadIn, valid: ${valid}, adInfo: ${advertisementInfo.adInfo()}")
        if (loadIn || !valid) return
        // Set before any check, since adLoadFail ignores failures while loadIn is false; also
        // blocks a second load.
        loadIn = true
        loaderListener?.onRtbAdLoadStart(advertisementInfo)

        // 校验 appId adId
        if (TextUtils.isEmpty(advertisementInfo.appId) || TextUtils.isEmpty(advertisementInfo.adId)) {
            adLoadFail(5, "adId is empty")
            return
        }

        adLog("$TAG, admob init start")
        SdkClientManager.initAdMobSDK(activity, object :
            OnSdkInitListenter {

            override fun onInitSuccess() {
                try {
                    initSuccess()
                } catch (e: Throwable) {
                    // Any exception thrown while starting the load is reported as load failure
                    // code 7.
                    adLoadFail(7, "admob loadAd error msg:${e.message}")
                }
            }

            override fun onInitFail(code: Int, msg: String) {
                // SDK codes are offset by 200000, so init code 3 is reported as 200003.
                adLoadFail(
                    code + 200000,
                    "admob init error msg:$msg"
                )
            }
        })
    }

    private fun initSuccess() {
        // Only one load request is started, even if onInitSuccess is invoked again.
        if (isInitSuccess) return
        isInitSuccess = true
        val adRequest = AdRequest.Builder()
            .setHttpTimeoutMillis(AdUtils.getAdLoadTimeOut().toInt() * 1000).build()
        AppOpenAd.load(
            activity,
            advertisementInfo.adId!!,
            adRequest,
            AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT,
            object : AppOpenAd.AppOpenAdLoadCallback() {
                override fun onAdFailedToLoad(error: LoadAdError) {
                    adLog("$TAG, onAdFailedToLoad code:${error.code} msg:${error.message}")
                    // Reason 4 is dropped if showing has started or another loss reason is already
                    // recorded.
                    onBiddingAdLoss(4)
                    val code = error.code + 200000
                    // Before any load outcome, this is a load failure; after one (for example
                    // after clear), it becomes a single render failure.
                    if (!loadOut) {
                        adLoadFail(code, "admob onAdFailedToLoad code:${error.code} msg:${error.message}")
                        return
                    }
                    if (!isAdRenderFail) {
                        isAdRenderFail = true
                        loaderListener?.onAdRenderFail(advertisementInfo, code, "admob onAdFailedToLoad code:${error.code} msg:${error.message}")
                    }
                }

                override fun onAdLoaded(ad: AppOpenAd) {
                    adLog("$TAG, onAdLoaded")
                    // onAdSdkLoaded fires even after clear, but the ad is kept and success
                    // reported only if no outcome was sent yet.
                    if (!isLoadSuccess) {
                        isLoadSuccess = true
                        loaderListener?.onAdSdkLoaded(advertisementInfo)
                    }
                    if (loadOut) return
                    loadOut = true
                    appOpenAd = ad
                    loaderListener?.onRtbAdLoadSuccess(splashAdView.getAdSdkContainer(), advertisementInfo)
                }
            })
        adLog("$TAG, loadAppOpenAd")
    }


    /**
     * 加载失败
     * @param errorCode 错误码
     * @param errorMsg 错误信息
     */
    private fun adLoadFail(errorCode: Int, errorMsg: String) {
        adLog("$TAG, adLoadFail, code: $errorCode, msg: $errorMsg")
        // At most one load outcome is reported, and only between the start of loadAd and the first
        // outcome.
        if (!valid || !loadIn || loadOut) return
        loadOut = true
        loaderListener?.onRtbAdLoadFail(errorCode, errorMsg, advertisementInfo)
    }


    override fun showRtbAd(activity: Activity?, container: ViewGroup) {
        this.adContainer = container
        rtbAdShow(activity)
    }

    private fun addAdView() {
        val adView = splashAdView.getRootView()
        adContainer?.removeAllViews()
        adContainer?.addView(adView)
    }


    override fun rtbAdShow(activity: Activity?) {
        adLog("$TAG, rtbAdShow, isLoadSuccess:$isLoadSuccess, isStartShow: $isStartShow")
        // Showing runs at most once. The view is added before the activity check, so the container
        // holds it even on error.
        if (isStartShow) {
            return
        }
        isStartShow = true
        addAdView()

        // 校验当前 activity
        if (activity == null) {
            onShowError(NullPointerException("activity is null"))
            return
        }

        try {
            // If no ad was loaded, no callback is set and show is skipped, leaving the timeout to
            // report failure.
            appOpenAd?.fullScreenContentCallback = object : FullScreenContentCallback() {
                override fun onAdClicked() {
                    adLog("$TAG, onAdClicked")
                    // Click and dismiss share isAdStop: a click followed by dismiss reports
                    // onSplashAdClose; a dismiss without a click reports onRtbAdSkip.
                    if (isAdStop) return
                    isAdStop = true
                    loaderListener?.onRtbAdClick(advertisementInfo)
                }

                // 关闭广告
                override fun onAdDismissedFullScreenContent() {
                    adLog("$TAG, onAdDismissedFullScreenContent")
                    if (isAdStop) {
                        loaderListener?.onSplashAdClose()
                        return
                    }
                    isAdStop = true
                    loaderListener?.onRtbAdSkip(advertisementInfo)
                }

                override fun onAdFailedToShowFullScreenContent(error: AdError) {
                    adLog("$TAG, onAdFailedToShowFullScreenContent code:${error.code} msg:${error.message}")
                    // A render failure is reported once across load failure, show failure, show
                    // error and timeout.
                    if (isAdRenderFail) return
                    isAdRenderFail = true

                    val code = error.code + 200000
                    loaderListener?.onAdRenderFail(advertisementInfo, code,
                        "admob onAdFailedToShowFullScreenContent code:${error.code} msg:${error.message}")
                }

                override fun onAdImpression() {
                    adLog("$TAG, onAdImpression")
                    // Exposure is reported only on the first impression.
                    if (isAdExpose) return
                    isAdExpose = true
                    // 广告曝光回调，广告已经展示
                    loaderListener?.onRtbLoadDetectExposed(
                        splashAdView.getAdSdkContainer(),
                        advertisementInfo)
                }

                override fun onAdShowedFullScreenContent() {
                    adLog("$TAG, onAdShowedFullScreenContent")
                }
            }

            appOpenAd?.show(activity)
        } catch (e: Throwable) {
            // 渲染异常
            onShowError(e)
            // The view setup and the timeout below are skipped after a show exception.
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
            advertisementInfo.clickAreaLimitFlag
        )

        // 开始倒计时，广告环节超时则算渲染失败
        val delayTime = 6
        // After 6 s without an impression or render failure, code 19 is reported. stopCountDown
        // and clear cancel this timer.
        countDownDisposable = Observable.timer(delayTime.toLong(), TimeUnit.SECONDS)
            .subscribeAsync { _ ->
                adLog("$TAG, show timeout isAdExpose:$isAdExpose, isAdRenderFail:$isAdRenderFail")
                if (!isAdExpose && !isAdRenderFail && valid) {
                    isAdRenderFail = true
                    loaderListener?.onAdRenderFail(advertisementInfo, 19, "ad show timeout")
                }
            }
    }

    /**
     * @param e NullPointerException 未找到activity
     */
    private fun onShowError(e: Throwable) {
        adLog("$TAG onShowError, isAdRenderFail:$isAdRenderFail")
        if (!isAdRenderFail) {
            isAdRenderFail = true
            loaderListener?.onAdRenderFail(advertisementInfo, 7, "csj onShowError msg:${e.message}")
        }
        // The close callback is sent even when a render failure was already reported.
        loaderListener?.onSplashAdClose()
    }

    override fun stopCountDown() {
        adLog("$TAG, stopCountDown")
        countDownDisposable?.dispose()
        splashAdView.stopTick()
    }

    override fun rtbLevelTimeout() {
        adLog("$TAG, rtbLevelTimeout")
        // 档位超时后，上报竞败
        rtbLevelTimeout = true
        // Reason 2 marks a level timeout.
        onBiddingAdLoss(2)
    }

    /**
     * 竞败回调
     * @param reason 竞败原因
     * @param winPrice 竞价
     */
    override fun onBiddingAdLoss(reason: Int, winPrice: Double) {
        // A loss is reported once, with the first nonzero reason, only after loadAd began and
        // before showing started.
        if (isStartShow || !loadIn || biddingLossReason != 0) {
            return
        }
        adLog("$TAG, onBiddingAdLoss reason:$reason")
        biddingLossReason = reason
        biddingWinPrice = winPrice
        // 填充当前广告数据
        reportBiddingFailed(advertisementInfo)
    }

    /**
     * 上报竞胜结果
     * @param lossPrice    广告平台竞胜价格
     */
    override fun onBiddingAdWin(lossPrice: Double) {
        // Only the first nonzero price is reported. Clearing the reason allows a later loss report
        // while showing has not started.
        if (biddingLossPrice != 0.0) return
        adLog("$TAG, onBiddingAdWin")
        biddingLossReason = 0
        biddingLossPrice = lossPrice
        // 填充当前广告数据
        reportBiddingSuccess(advertisementInfo)
    }

    override fun reportBiddingFailed(adInfo: AdvertisementInfo) {
        adLog("$TAG, reportBiddingFailed reason:$biddingLossReason")
        // The reason is written onto the shared adInfo before the listener reads it.
        adInfo.biddingLossReason = biddingLossReason
        biddingListener?.reportBiddingFailed(adInfo)
    }

    override fun reportBiddingSuccess(adInfo: AdvertisementInfo) {
        adLog("$TAG, reportBiddingSuccess")
        // Clears any loss reason left on adInfo by an earlier loss report.
        adInfo.biddingLossReason = 0
        biddingListener?.reportBiddingSuccess(adInfo)
    }

}
