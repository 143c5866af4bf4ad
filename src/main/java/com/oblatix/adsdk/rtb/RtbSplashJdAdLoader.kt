/*
 * Loads a splash ad through the JD ad SDK (JADSplash), forwards its load, render, exposure, click,
 * countdown and close callbacks to the host's AdLoaderListener, and reports bidding wins and
 * losses through an RTBBiddingAdListener. loadAd sets loadIn and builds a JADSlot sized from the
 * container inside a deferred Observable with a timeout. The SDK callbacks then end the request
 * phase at most once, guarded by loadOut: onRenderSuccess reports success, and adLoadFail reports
 * failure. After showRtbAd, the ImageSplashAdView root goes into the container, the SDK's rendered
 * view goes inside it, and a six-second watchdog starts. Flags shared by all callbacks (isAdStop,
 * isAdExpose, isTickFinish, isAdRenderFail) let each terminal event fire once, and clear tears
 * everything down.
 */
package com.oblatix.adsdk.rtb

import android.app.Activity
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
 * 京准通开屏广告loader
 */
internal class RtbSplashJdAdLoader(
    private val activity: Context,
    private val advertisementInfo: AdvertisementInfo,
    private var adContainer: ViewGroup?,
    private val config: SplashAdLoadConfig,
    private val loaderListener: AdLoaderListener?,
    private val detectorListener: AdDetectorListener?,
    private val biddingListener: RTBBiddingAdListener?
) : BaseTaskManager(), OblatixAdLoader, JADSplashListener, RTBBiddingAdListener,
    JADSplashCountDownListener {

    /**
     * 竞价失败原因
     */
    private var biddingLossReason: Int = 0
    /**
     * Price passed to onBiddingAdWin; a nonzero value also marks that a win was already reported.
     */
    private var biddingLossPrice = 0.0
    /**
     * Winning price received with onBiddingAdLoss.
     */
    private var biddingWinPrice = 0.0


    //是否点击或跳过，标记广告是否已经停止，如果停止，则不在回调业务事件
    private var isAdStop = false
    /**
     * Set when onCountdown reports 500 ms or less remaining, so onClose treats the close as a
     * finished countdown rather than a skip.
     */
    private var isTickFinish = false
    /**
     * Set on the first onExposure; it blocks repeat exposure handling, separates a skip from a
     * plain close in onClose, and suppresses the show watchdog's failure.
     */
    private var isAdExpose = false
    /**
     * Keeps render failure reporting to one signal across onRenderFailure, onLoadFailure and the
     * show watchdog.
     */
    private var isAdRenderFail = false

    /**
     * Template whose SDK container hosts the JD view and whose root view is placed into
     * adContainer.
     */
    private val splashAdView: SplashAdView

    /**
     * Holds the latest six-second timer, started by rtbAdShow or onExposure; stopCountDown and
     * clear dispose it.
     */
    private var countDownDisposable: Disposable? = null

    private var mJADSplash: JADSplash? = null
    private var mJADView: View? = null
    /**
     * Set by rtbLevelTimeout; a deferred load block that runs afterwards returns false before
     * calling the SDK's loadAd.
     */
    private var rtbLevelTimeout = false

    //是否在请求阶段，避免多次调用loadAd后，不断回调onAdLoadFail
    private var loadIn = false
    //是否已经回调了请求结果，避免onAdLoadFail和onAdReceived多次回调
    private var loadOut = false
    //是否调用过onAdSdkLoaded,上报过sdk请求成功
    private var isLoadSuccess = false
    //是否调用过showRtbAd
    private var isStartShow = false

    init {
        // Built eagerly so getAdSdkContainer is ready for the exposure and success callbacks.
        splashAdView  = ImageSplashAdView(activity, detectorListener, config, advertisementInfo)
    }

    /**
     * 开始京准通请求广告
     */
    override fun loadAd() {

        adLog(
            "$TAG, load ad, loadIn: $loadIn, loadOut: $loadOut, valid: $valid, adInfo: ${advertisementInfo.adInfo()}")

        // A repeat call while a request is active, or a call after the loader is invalid, does
        // nothing.
        if (loadIn || !valid) {
            return
        }

        // Set before any failure path, because adLoadFail ignores calls while loadIn is false.
        loadIn = true

        loaderListener?.onRtbAdLoadStart(advertisementInfo)

        //如果appId和adId信息不全直接返回
        if (TextUtils.isEmpty(advertisementInfo.appId) || TextUtils.isEmpty(advertisementInfo.adId)){
            adLoadFail(5, "adId is empty")
            return
        }

        // The SDK init and slot building run only on subscription. If the block throws or does not
        // emit within AdUtils.getAdLoadTimeOut() seconds, onError reports code 7.
        var observable = Observable.defer {

            SdkClientManager.initJDSdk(advertisementInfo.appId)

            // A missing container or a zero size (not yet laid out) falls back to the screen size.
            var containerWidth = adContainer?.width?: 0
            var containerHeight = adContainer?.height?: 0

            if(containerWidth <= 0){
                containerWidth = LocalInfo.getInstance().screenWidth
            }

            if(containerHeight <= 0 ){
                containerHeight = LocalInfo.getInstance().screenHeight
            }

            //广告高度取容器高度的5/6
            containerHeight = (containerHeight * 5 / 6f).toInt()

            adLog("$TAG, loadAd containerWidth:$containerWidth containerHeight:$containerHeight")

            // The !! holds because an empty or null adId returned above. The tolerate time matches
            // the Rx timeout, and the skip time comes from openScreenDuring.
            val slot = JADSlot.Builder()
                .setSlotID(advertisementInfo.adId!!)
                .setSize(containerWidth, containerHeight)
                .setTolerateTime(AdUtils.getAdLoadTimeOut().toFloat())
                .setSkipTime(advertisementInfo.openScreenDuring)
                .setSplashClickAreaType(0).build()

            // The splash object is stored before the global timeout check, so clear can still
            // destroy it if the load is aborted.
            val splash = JADSplash(activity, slot)
            mJADSplash = splash

            if(rtbLevelTimeout){
                adLog("$TAG, 触发全局超时，不再执行后续广告请求")
                return@defer Observable.just(false)
            }

            splash.setCountDownListener(this@RtbSplashJdAdLoader)
            // 设置广告监听并拉取广告
            mJADSplash?.loadAd(this@RtbSplashJdAdLoader)
            adLog(TAG + ", loadAd")

            Observable.just(true)
        }.timeout(AdUtils.getAdLoadTimeOut(), TimeUnit.SECONDS)

        // The emitted boolean is unused; only errors, including the timeout, are handled.
        subscribeAsync(
            observable,
            onError = {
                adLoadFail(7, "gdt loadAd error msg:${it.message}")
            })
    }

    /**
     * 回调广告请求失败的结果
     */
    private fun adLoadFail(errorCode: Int, errorMsg: String?) {
        // Logs every call but reports only while valid, after a request began and before any
        // result, so later successes or failures are ignored.
        adLog("$TAG, adLoadFail, code: $errorCode, msg: $errorMsg")
        if(!valid){
            return
        }

        if (!loadIn) {
            return
        }
        if (loadOut) {
            return
        }
        loadOut = true

        // A null message is forwarded as an empty string.
        loaderListener?.onRtbAdLoadFail(errorCode, errorMsg ?: "", advertisementInfo)
    }


    /**
     * 竞败上报
     */
    override fun onBiddingAdLoss(reason: Int, winPrice: Double ) {
        // A loss notice that arrives after showing has started is ignored.
        if(isStartShow){
            return
        }

        //竞败原因已经被设置，说明已经竞败过，不再重设竞败原因，避免重复上报
        if(!loadIn || biddingLossReason != 0){
            return
        }

        adLog("$TAG, onBiddingAdLoss reason:$reason")

        biddingLossReason = reason
        biddingWinPrice = winPrice
        // reportBiddingFailed copies biddingLossReason into advertisementInfo before forwarding.
        reportBiddingFailed(advertisementInfo)
    }

    /**
     * 竞胜上报
     */
    override fun onBiddingAdWin(lossPrice: Double) {
        //竞价成功价格已经被设置，说明已经竞价成功过，不再重设竞价成功价格，避免重复上报
        if(biddingLossPrice != 0.0){
            return
        }
        adLog("$TAG, onBiddingAdWin")

        // Resets any loss reason so the reported info carries 0.
        biddingLossReason = 0
        biddingLossPrice = lossPrice
        reportBiddingSuccess(advertisementInfo)
    }

    /**
     * 广告曝光回调，曝光后开始6秒倒计时
     */
    override fun onExposure() {
        adLog("$TAG, onExposure")
        if(isAdExpose){
            return
        }
        isAdExpose = true
        // Exposure is reported with the template's SDK container, the same view passed on load
        // success.
        loaderListener?.onRtbLoadDetectExposed(splashAdView.getAdSdkContainer(), advertisementInfo)

        // Replaces the show watchdog from rtbAdShow with a display timer. If nothing has stopped
        // the ad when it fires, it reports onRtbAdCountDownFinish and sets isAdStop, so a later
        // onClose reports only onSplashAdClose.
        val countDownObservable = Observable.timer(6L, TimeUnit.SECONDS)
        if(countDownDisposable != null){
            countDownDisposable?.dispose()
        }
        countDownDisposable = subscribeAsync(countDownObservable,
            onNext = {
                adLog("$TAG, countDown timeout")
                if (!isAdStop && valid) {
                    isAdStop = true
                    loaderListener?.onRtbAdCountDownFinish(advertisementInfo)
                }
            }
        )
    }

    /**
     * 广告渲染失败回调
     */
    override fun onRenderFailure(code: Int, error: String?) {
        adLog("$TAG, onRenderFailure code:$code msg:$error")
        if(isAdRenderFail){
            return
        }
        isAdRenderFail = true
        // Example: code 3 with a message gives 200003; a null message gives 7.
        val reportCode = if(error != null) 200000 + code else 7
        // Before a result is reported, a render failure counts as the load failure; afterwards, it
        // is a render failure of a loaded ad.
        if(!loadOut) {
            adLoadFail(reportCode, "jd onRenderFailure code:$code msg:$error")
            return
        }
        loaderListener?.onAdRenderFail(advertisementInfo, reportCode,"jd onRenderFailure code:$code msg:$error")
    }

    /**
     * 广告加载失败回调
     */
    override fun onLoadFailure(code: Int, error: String?) {
        adLog("$TAG, onLoadFailure code:$code msg:$error")
        // Records a bidding loss with reason 4, unless showing has started or a loss was already
        // recorded.
        onBiddingAdLoss(4)

        val reportCode =  if(error != null) 200000 + code else 7
        // If a result was already reported, the failure is sent at most once, as a render failure.
        if(!loadOut) {
            adLoadFail(
                reportCode,
                "jd onLoadFailure code:$code msg:$error")
        }else if(!isAdRenderFail){
            isAdRenderFail = true
            loaderListener?.onAdRenderFail(
                advertisementInfo,
                reportCode,
                "jd onLoadFailure code:$code msg:$error"
            )
        }
    }

    /**
     * 倒计时回调，返回广告距离结束的时间，单位毫秒
     */
    override fun onCountdown(time: Int) {
        if(isAdStop){
            return
        }
        adLog("$TAG, onCountdown time:$time")
        // With the 500 ms margin, a close that arrives just before the countdown reaches zero
        // still counts as finished.
        if(time <= 500){
            isTickFinish = true
        }
    }

    /**
     * 广告点击回调
     */
    override fun onClick() {
        adLog("$TAG, onClick")
        // Only the first click is forwarded; a later onClose then reports only onSplashAdClose.
        if(isAdStop){
            return
        }
        isAdStop = true
        loaderListener?.onRtbAdClick(advertisementInfo)
    }

    /**
     * 广告关闭回调，根据倒计时和曝光状态区分倒计时结束、跳过和关闭
     */
    override fun onClose() {
        adLog("$TAG, onClose, isAdStop: $isAdStop, isTickFinish: $isTickFinish")
        // isAdStop is already true after a click, the exposure timer firing, or clear.
        if(isAdStop){
            loaderListener?.onSplashAdClose()
            return
        }
        isAdStop = true
        // Precedence: countdown finished first, then skip if exposed, otherwise a plain close.
        if(isTickFinish){
            loaderListener?.onRtbAdCountDownFinish(advertisementInfo)
        } else if(isAdExpose){
            loaderListener?.onRtbAdSkip(advertisementInfo)
        } else {
            loaderListener?.onSplashAdClose()
        }
    }

    /** 广告渲染成功 */
    override fun onRenderSuccess(adView: View?) {
        adLog("$TAG, onRenderSuccess")
        // The SDK-loaded report happens on the first render success, even if loadOut was already
        // set by a failure or clear.
        if(!isLoadSuccess){
            isLoadSuccess = true
            loaderListener?.onAdSdkLoaded(advertisementInfo)
        }
        if (loadOut) {
            return
        }
        loadOut = true

        mJADView = adView

        try {
            // The price is read inside try; any throwable leaves salePrice unchanged.
            val jadExtra = mJADSplash?.jadExtra
            val price = jadExtra?.price
            //如果返回的价格大于0，则使用，否则不处理
            if (price != null && price > 0) {
                advertisementInfo.salePrice = price
            }
        }catch (e:Throwable){
            e.printStackTrace()
        }

        loaderListener?.onRtbAdLoadSuccess(splashAdView.getAdSdkContainer(), advertisementInfo)
    }

    /**
     * 广告加载成功
     */
    override fun onLoadSuccess() {
        adLog("$TAG, onLoadSuccess")
    }

    /**
     * 通知竞价失败
     */
    override fun reportBiddingFailed(adInfo: AdvertisementInfo) {
        adLog("$TAG, reportBiddingFailed reason:$biddingLossReason")
        adInfo.biddingLossReason = biddingLossReason
        biddingListener?.reportBiddingFailed(adInfo)
    }

    /**
     * 通知竞价成功
     */
    override fun reportBiddingSuccess(adInfo: AdvertisementInfo) {
        adLog("$TAG, reportBiddingSuccess")
        adInfo.biddingLossReason = 0
        biddingListener?.reportBiddingSuccess(adInfo)
    }

    /**
     * 展示广告
     */
    override fun rtbAdShow(activity: Activity?) {

        adLog("$TAG, rtbAdShow, isLoadSuccess:$isLoadSuccess, isStartShow: $isStartShow")

        // Showing happens once; isStartShow also makes later bidding-loss notices no-ops.
        if(isStartShow){
            return
        }
        isStartShow = true

        // The template root must be in adContainer before the JD view is added to the template's
        // SDK container.
        addAdView()
        splashAdView.getAdSdkContainer().addView(mJADView)

        //通知开屏视图广告已加载
        splashAdView.onAdLoaded(
            false,
            false,
            false,
            0,
            0,
            0,
            0,
            advertisementInfo.clickAreaLimitFlag)

        // Watchdog: if there is no exposure and no render failure within six seconds, it reports
        // onAdRenderFail with code 19.
        val countDownObservable = Observable.timer(6L, TimeUnit.SECONDS)
        countDownDisposable = subscribeAsync(countDownObservable,
            onNext = {
                adLog("$TAG, show timeout isAdExpose:${isAdExpose}, isAdRenderFail:${isAdRenderFail}")
                if (!isAdExpose && !isAdRenderFail && valid) {
                    isAdRenderFail = true
                    loaderListener?.onAdRenderFail(advertisementInfo, 19, "ad show timeout")
                }
            }
        )
    }

    /**
     * sdk全局超时
     */
    override fun rtbLevelTimeout() {
        adLog("$TAG, rtbLevelTimeout")
        // Besides blocking a pending load block, it records a bidding loss with reason 2, unless
        // showing has started or a loss already exists.
        rtbLevelTimeout = true
        onBiddingAdLoss(2)
    }

    /**
     * 设置广告容器并展示广告
     */
    override fun showRtbAd(activity: Activity?, container: ViewGroup) {
        // The container is replaced before showing, so addAdView uses it; loadAd sized the slot
        // from the container held at that time.
        adContainer = container
        rtbAdShow(activity)
    }

    /**
     * 停止倒计时
     */
    override fun stopCountDown() {
        adLog("$TAG, stopCountDown")
        //京准通开屏停止计时回调
        countDownDisposable?.dispose()

        // Disposes the current timer, then stops the template's own tick.
        splashAdView.stopTick()
    }

    override fun clear() {
        if(!valid){
            return
        }
        adLog("$TAG, clear, loadIn: $loadIn, loadOut: $loadOut")
        // A pending request is failed with code 2 before loadOut is set, because adLoadFail
        // ignores calls once loadOut is true.
        if (loadIn && !loadOut) {
            adLoadFail(2, "ad biz error clear ")
        }
        loadOut = true
        isAdStop = true
        //京准通开屏停止计时回调
        countDownDisposable?.dispose()
        // Errors from the SDK's destroy are printed and do not stop the remaining cleanup.
        try{
            mJADSplash?.destroy()
        }catch (e:Throwable){
            e.printStackTrace()
        }
        mJADSplash = null
        splashAdView.release()
        release()
    }

    override fun closeAd() {
        adLog("$TAG, closeAd")
        // Removes views only; timers and the SDK object stay until clear.
        splashAdView.getAdSdkContainer().removeAllViews()
        adContainer?.removeAllViews()
    }

    private fun addAdView() {
        val splashAdRootView = splashAdView.getRootView()
        // Only the first child is compared, so the root is re-added if another view sits at index
        // 0.
        if (adContainer?.getChildAt(0) == splashAdRootView) {
            //已经添加过则不重复添加
            return
        }
        adContainer?.removeAllViews()
        splashAdRootView.let { adContainer?.addView(it) }
    }

    companion object {
        /**
         * Prefix of every log line from this loader.
         */
        const val TAG = "RTB_京媒"
    }
}
