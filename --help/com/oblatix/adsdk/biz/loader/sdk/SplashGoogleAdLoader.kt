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

class SplashGoogleAdLoader(
    private val activity: Activity,
    private val advertisementInfo: AdvertisementInfo,
    private val adContainer: ViewGroup,
    private val config: SplashAdLoadConfig,
    private val loaderListener: AdLoaderListener?,
    private val detectorListener: AdDetectorListener?
) : BaseTaskManager(), OblatixAdLoader {

    private val splashAdView: SplashAdView
    private var countDownDisposable: Disposable? = null

    private var totalTimeout = false
    private var loadIn = false
    private var loadOut = false
    private var isInitSuccess = false
    private var isLoadSuccess = false
    private var isAdExpose = false
    private var isAdStop = false
    private var isAdRenderFail = false


    companion object {
        private const val TAG = "SplashGoogleAdLoader"
    }

    init {
        splashAdView =
            ImageSplashAdView(activity, detectorListener, config, advertisementInfo)
    }

    /**
     * 加载失败
     */
    private fun adLoadFail(errorCode: Int, errorMsg: String) {
        adLog("SplashGoogleAdLoader, adLoadFail $errorCode $errorMsg")
        // A load failure is reported at most once, and only after loadAd started and while the
        // loader is still valid.
        if (valid && loadIn && !loadOut) {
            loadOut = true
            loaderListener?.onAdLoadFail(errorCode, errorMsg)
        }
    }

    private fun addAdView() {
        val adView = splashAdView.getRootView()
        // The container holds only the splash view.
        adContainer.removeAllViews()
        adContainer.addView(adView)
    }

    /**
     * 初始化成功，执行广告请求
     */
    private fun initSuccess() {
        // Guards against the init listener firing more than once, which would request a second ad.
        if (isInitSuccess) {
            return
        }
        isInitSuccess = true
        // The timeout setting is in seconds and the request takes milliseconds: 5 becomes 5000.
        val adRequest = AdRequest.Builder()
            .setHttpTimeoutMillis(AdUtils.getAdLoadTimeOut().toInt() * 1000)
            .build()

        AppOpenAd.load(
            activity, advertisementInfo.adId!!, adRequest,
            AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, //广告方向
            object : AppOpenAd.AppOpenAdLoadCallback() {
                override fun onAdFailedToLoad(error: LoadAdError) {
                    adLog("SplashGoogleAdLoader, onAdFailedToLoad code:${error.code} msg:${error.message}")
                    // AdMob error codes are offset by 200000 to keep them apart from this loader's
                    // own codes, so AdMob code 3 becomes 200003.
                    val errorCode = 200000 + error.code
                    // Before the outcome is settled this counts as a load failure; once loadOut is
                    // set (by clear or a prior result) it is reported at most once as a render
                    // failure.
                    if (!loadOut) {
                        adLoadFail(errorCode, "admob onAdFailedToLoad code:${error.code} msg:${error.message}")
                    } else if (!isAdRenderFail) {
                        isAdRenderFail = true
                        loaderListener?.onAdRenderFail(
                            advertisementInfo, errorCode,
                            "admob onAdFailedToLoad code:${error.code} msg:${error.message}"
                        )
                    }
                }

                override fun onAdLoaded(appOpenAd: AppOpenAd) {
                    adLog("SplashGoogleAdLoader, onAdLoaded")
                    // The SDK delivery is reported once even when the result comes too late to be
                    // shown.
                    if (!isLoadSuccess) {
                        isLoadSuccess = true
                        loaderListener?.onAdSdkLoaded(advertisementInfo)
                    }
                    if (loadOut) {
                        return
                    }
                    // After the global timeout a loaded ad is dropped unshown; loadOut stays
                    // false, so clear will not report a failure either.
                    if (totalTimeout) {
                        adLog("SplashGoogleAdLoader, 触发全局5s超时，不再执行后续广告请求")
                        return
                    }
                    // Set before showing so later failure callbacks take the render-fail path and
                    // clear does not report a load failure.
                    loadOut = true
                    addAdView()
                    loaderListener?.onAdLoadSuccess(splashAdView.getAdSdkContainer())
                    //展示广告
                    try {
                        appOpenAd.fullScreenContentCallback = object : FullScreenContentCallback() {
                            override fun onAdClicked() {
                                adLog("SplashGoogleAdLoader, onAdClicked")
                                // Only the first click is reported; it sets isAdStop so the later
                                // dismissal reports a close rather than a skip.
                                if (isAdStop) return
                                isAdStop = true
                                loaderListener?.onAdSdkClick()
                            }

                            override fun onAdDismissedFullScreenContent() {
                                adLog("SplashGoogleAdLoader, onAdDismissedFullScreenContent")
                                // Called when dismissed.
                                if (isAdStop) {
                                    loaderListener?.onSplashAdClose()
                                    return
                                }
                                isAdStop = true
                                loaderListener?.onAdSkip()
                            }

                            override fun onAdFailedToShowFullScreenContent(error: AdError) {
                                val errorCode: Int = 200000 + error.code
                                adLog(
                                    "SplashGoogleAdLoader, onAdFailedToShowFullScreenContent code:${error.code} msg:${error.message}"
                                )
                                // onShowError and the load callback share this flag, so only one
                                // render failure is ever reported.
                                if (isAdRenderFail) {
                                    return
                                }
                                isAdRenderFail = true
                                loaderListener?.onAdRenderFail(
                                    advertisementInfo, errorCode,
                                    "admob onAdFailedToShowFullScreenContent code:${error.code} msg:${error.message}"
                                )
                            }

                            override fun onAdImpression() {
                                adLog("SplashGoogleAdLoader, onAdImpression")
                                if (isAdExpose) return
                                isAdExpose = true
                                loaderListener?.onAdSdkExpose()
                            }

                            override fun onAdShowedFullScreenContent() {
                                adLog("SplashGoogleAdLoader, onAdShowedFullScreenContent")
                            }
                        }
                        // A throwing show goes to onShowError, which also closes the splash and
                        // skips the fallback timer below.
                        appOpenAd.show(activity)
                    } catch (e: Throwable) {
                        onShowError(e)
                        return
                    }

                    // Called only after show returned without throwing.
                    splashAdView.onAdLoaded(false, false, false, 0, 0, 0, 0, advertisementInfo.clickAreaLimitFlag)

                    //6s倒计时，具备兜底作用
                    val observable = Observable.timer(6, TimeUnit.SECONDS)
                    // Fallback: closes the splash after 6 s even if AdMob never dismisses;
                    // stopCountDown and clear dispose it.
                    countDownDisposable = subscribeAsync(observable, {
                        loaderListener?.onSplashAdClose()
                    })
                }
            }
        )
        adLog("SplashGoogleAdLoader, loadAppOpenAd")
    }

    private fun onShowError(e: Throwable) {
        adLog(
            "SplashGoogleAdLoader onShowError, isAdRenderFail:$isAdRenderFail"
        )
        if (!isAdRenderFail) {
            isAdRenderFail = true
            loaderListener?.onAdRenderFail(
                advertisementInfo,
                7,
                "admob onShowError msg:${e.message}"
            )
        }
        // The splash is closed on every show error, even when a render failure was already
        // reported.
        loaderListener?.onSplashAdClose()
    }

    override fun clear() {
        if (!valid) return
        adLog("SplashGoogleAdLoader, clear, loadIn: $loadIn, loadOut: $loadOut, totalTimeout: $totalTimeout")
        // Clearing mid-load reports failure code 2 unless the global timeout already ended the
        // load.
        if (!totalTimeout && loadIn && !loadOut) {
            adLoadFail(2, "ad biz error clear ")
        }
        // Marks the load finished so late SDK callbacks neither show the ad nor report a load
        // failure.
        loadOut = true
        isAdStop = true
        countDownDisposable?.dispose()
        splashAdView.release()
        this.release()
    }

    override fun closeAd() {
        adLog("SplashGoogleAdLoader, closeAd")
        adContainer.removeAllViews()
    }

    override fun loadAd() {
        adLog("SplashGoogleAdLoader, loadAd $loadIn, valid: $valid")
        // loadAd acts only on its first call; later calls only log.
        if (!loadIn) {
            if (!valid) {
                return
            }
            loadIn = true
            loaderListener?.onAdLoadStart()

            //第三方平台id检测
            if (TextUtils.isEmpty(advertisementInfo.appId) || TextUtils.isEmpty(advertisementInfo.adId)) {
                // Both appId and adId must be non-empty, or the load fails with code 5 before
                // AdMob is initialised.
                adLoadFail(5, "adId is empty")
                return
            }

            adLog("SplashGoogleAdLoader, admob init start")

            SdkClientManager.initAdMobSDK(activity, object : OnSdkInitListenter {
                override fun onInitSuccess() {
                    try {
                        initSuccess()
                    } catch (e: Throwable) {
                        adLoadFail(
                            7,
                            "admob loadAd error msg:${e.message}"
                        )
                    }
                }

                override fun onInitFail(code: Int, msg: String) {
                    adLoadFail(200000 + code, "admob init error msg:$msg")
                }

            })
        }
    }

    override fun stopCountDown() {
        adLog("SplashGoogleAdLoader, stopCountDown")
        countDownDisposable?.dispose()
        splashAdView.stopTick()
    }

    override fun totalTimeout() {
        adLog("SplashGoogleAdLoader, totalTimeout, 全局超时")
        // Only blocks showing a result that has not arrived yet; an ad already shown is
        // unaffected.
        totalTimeout = true
    }
}
