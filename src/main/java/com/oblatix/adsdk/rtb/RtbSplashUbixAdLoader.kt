/*
 * Loads and shows a splash ad through one of two ubix SDK paths, and reports each stage to the
 * loader, pre-load and bidding listeners. loadAd runs a deferred Observable: with a bidding flag
 * and a non-empty biddingInfo it loads the "adm" field of that JSON through a UBiXSplashManager;
 * otherwise it needs an Activity context and builds a UMNSplashAd sized to the container. SDK
 * callbacks from either path update shared flags (loadOut, isAdExpose, isAdRenderFail, isAdStop),
 * and these flags keep outcomes from being reported twice. showRtbAd or rtbAdShow then attaches
 * the splash view and shows through whichever SDK object exists, and clear tears everything down.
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
import com.oblatix.adsdk.biz.manager.PreLoadAdLoader
import com.oblatix.adsdk.biz.manager.PreLoadState
import com.oblatix.adsdk.biz.manager.PreLoadStateListener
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
import java.util.concurrent.TimeUnit
import org.json.JSONObject

/**
 * <b>@description: 开屏加载器  <br></b>
 */
class RtbSplashUbixAdLoader(
    private val activity: Context, private val advertisementInfo: AdvertisementInfo,
    private var adContainer: ViewGroup?,
    private val config: SplashAdLoadConfig,
    private val loaderListener: AdLoaderListener?,
    private val detectorListener: AdDetectorListener?,
    private val biddingListener: RTBBiddingAdListener?,
) : BaseTaskManager(), OblatixAdLoader, UMNSplashListener, PreLoadAdLoader, PreLoadStateListener,
    RTBBiddingAdListener,                  UBiXSplashAdListener {

    companion object {
        const val TAG = "RTB_UBIX"
    }

    /**
     * Starts as DEFAULT and changes only through onPreLoadFail (LOAD_FAIL) or onPreLoadSuccess
     * (LOAD_SUCCESS).
     */
    override var preLoadState: PreLoadState = PreLoadState.DEFAULT
        private set

    /**
     * Set only on failure, so after a success it still holds 0.
     */
    override var preLoadCode: Int = 0
        private set

    override var preLoadMsg: String? = null
        private set

    /**
     * Set by setPreInitListener; an outcome that happened before it was set is not replayed to it.
     */
    private var preLoadStateListener: PreLoadStateListener? = null
    /**
     * Created only on the non-bidding path; isAdReady and rtbAdShow use it only when splashManager
     * is null.
     */
    private var ubixSplashAd: UMNSplashAd? = null
    /**
     * Created only on the bidding path; if it exists, isAdReady returns true and rtbAdShow calls
     * showAd on it.
     */
    private var splashManager: UBiXSplashManager? = null
    /**
     * Set by the first rtbAdShow; later show calls return early, and bidding losses are ignored
     * from then on.
     */
    private var isStartShow = false
    /**
     * Lets onAdSdkLoaded fire once, even when the load outcome was already reported.
     */
    private var isLoadSuccess = false
    /**
     * loadIn means loadAd has started; loadOut means a load outcome (success or failure) has been
     * reported. adLoadFail reports only when loadIn is true and loadOut is false.
     */
    private var loadOut = false
    private var loadIn = false
    /**
     * Becomes true 3.7 s after exposure, and decides whether a close counts as countdown finish or
     * skip.
     */
    private var isTickFinish = false
    internal var isAdRenderFail = false
    internal var isAdExpose = false
    /**
     * Set by the first terminal event: click, close, dismiss, skip, countdown end or clear.
     * Close-type callbacks after that only forward onSplashAdClose.
     */
    private var isAdStop = false
    /**
     * Checked in loadAd after the SDK object is created but before the request is sent.
     */
    private var rtbLevelTimeout = false // 触发竞价全局超时标识

    /**
     * Its SDK container is the view the SDK shows into and the view passed to listeners; it is
     * released in clear.
     */
    private val splashAdView: SplashAdView =
        ImageSplashAdView(activity, detectorListener, config, advertisementInfo)

    private var tickDisposable: Disposable? = null//校验曝光3.7秒是否达到

    /**
     * Holds whichever six-second timer was started last, either the show timeout from rtbAdShow or
     * the countdown from onAdExposure.
     */
    private var countDownDisposable: Disposable? = null//倒计时是否结束

    /**
     * Reports at most one failure per load, and then only after loadAd set loadIn. For example, a
     * clear after a successful load does nothing here because loadOut is already true.
     */
    private fun adLoadFail(errorCode: Int, errorMsg: String) {
        if (!valid) {
            return
        }
        if (!loadIn || loadOut) {
            return
        }
        loadOut = true
        loaderListener?.onRtbAdLoadFail(errorCode, errorMsg, advertisementInfo)
        onPreLoadFail(errorCode, errorMsg)
    }

    /**
     * Replaces the container's content with the splash root view; if the container is null,
     * nothing is added.
     */
    private fun addAdView() {
        val spvRoot = splashAdView.getRootView()
        adContainer?.removeAllViews()
        adContainer?.addView(spvRoot)
    }

    /**
     * Reports a render failure with code 7 only if none was reported before, but always sends
     * onSplashAdClose.
     */
    private fun onShowError(msg: String?) {
        adLog("${TAG} onShowError, isAdRenderFail:$isAdRenderFail")
        if (!isAdRenderFail) {
            isAdRenderFail = true
            loaderListener?.onAdRenderFail(
                advertisementInfo, 7, "ubix onShowError msg:$msg"
            )
        }
        loaderListener?.onSplashAdClose()
    }

    /**
     * If the load outcome is still pending, it is reported as failure code 2 before loadOut is
     * set. Then the ad is marked stopped, both timers are disposed, the UMNSplashAd is destroyed
     * (exceptions are only printed), and the view and base manager are released.
     */
    override fun clear() {
        if (!valid) {
            return
        }
        adLog("${TAG}, clear, loadIn: $loadIn, loadOut: $loadOut")
        if (loadIn && !loadOut) {
            adLog("${TAG}, adLoadFail")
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

    /**
     * Only empties the container; the timers and flags are left as they are.
     */
    override fun closeAd() {
        adLog("${TAG}, closeAd")
        adContainer?.removeAllViews()
    }

    override val preLoadAd: AdvertisementInfo get() {
        return advertisementInfo
    }

    /**
     * Returns true as soon as a splashManager exists, without asking it. Otherwise it asks the
     * UMNSplashAd, and an exception counts as not ready.
     */
    override fun isAdReady(): Boolean {
        var isReady = false
        if (splashManager != null) {
            return true
        }
        try {
            isReady = ubixSplashAd != null && ubixSplashAd!!.isValid()
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        return isReady
    }

    /**
     * loadIn is set before the id check, so the empty-id case can still be reported through
     * adLoadFail with code 5.
     */
    override fun loadAd() {
        if (loadIn) {
            return
        }
        if (!valid) {
            return
        }
        loadIn = true
        loaderListener?.onRtbAdLoadStart(advertisementInfo)
        if (TextUtils.isEmpty(advertisementInfo.appId) || TextUtils.isEmpty(advertisementInfo.adId)) {
            adLoadFail(5, "adId is empty")
            return
        }
        adLog("${TAG}, SDK 初始化开始")

        // The SDK work runs only when subscribeAsync subscribes. The timeout covers only the time
        // until the block emits, not the later SDK load callbacks. A timeout or an exception in
        // the block reaches onError and is reported as code 7.
        val observable = Observable.defer<Boolean> {
            // Both conditions are needed; a biddingFlag with empty biddingInfo falls through to
            // the Activity path.
            if (advertisementInfo.biddingFlag && !advertisementInfo.biddingInfo.isNullOrEmpty()) {
                SdkClientManager.initUbixSDK(advertisementInfo.appId, true)
                splashManager =
                    SdkClientManager.createUbixSplashAd(advertisementInfo.adId, this)
                // Invalid JSON throws here and ends up as failure code 7; a missing "adm" gives an
                // empty string.
                val mAdm = JSONObject(advertisementInfo.biddingInfo!!).optString("adm")
                adLog("${TAG}, loadBiddingAd adm:$mAdm")
                if (rtbLevelTimeout) {
                    // 触发5s倒计时后不再执行后续代码
                    adLog("${TAG}, 触发全局5s超时，不再执行后续广告请求")
                    return@defer Observable.just(false)
                }
                splashManager?.loadBiddingAd(mAdm)
                adLog("${TAG}, loadAd")
                return@defer Observable.just(true)
            }
            if (activity is Activity) {
                SdkClientManager.initUbixSDK(advertisementInfo.appId, false)
                // A zero size, for example before layout, falls back to the screen size.
                var width = adContainer?.width ?: 0
                var height = adContainer?.height ?: 0
                if (width <= 0) {
                    width = LocalInfo.getInstance().screenWidth
                }
                if (height <= 0) {
                    height = LocalInfo.getInstance().screenHeight
                }
                // The height is reduced to five sixths before conversion to dp, for example 1920
                // px becomes 1600 px.
                height = (height * 5 / 6.0F).toInt()
                adLog("${TAG}, loadAd containerWidth:$width containerHeight:$height")
                val splashParams = UMNSplashParams.Builder().setSlotId(advertisementInfo.adId)
                    .setSplashHeight(Utils.px2dip(activity, height))
                    .setSplashWidth(Utils.px2dip(activity, width)).build()
                val ubixSplashAd1 = UMNSplashAd(activity, splashParams, this)
                ubixSplashAd = ubixSplashAd1
                if (rtbLevelTimeout) {
                    // 触发5s倒计时后不再执行后续代码
                    adLog("${TAG}, 触发全局5s超时，不再执行后续广告请求")
                    return@defer Observable.just(false)
                }
                ubixSplashAd1.loadAd()
                adLog("${TAG}, loadAd")
                return@defer Observable.just(true)
            }
            // A non-Activity context is reported as code 5, and the block emits false.
            adLoadFail(5, "activity is not Activity")
            return@defer Observable.just(false)
        }.timeout(AdUtils.getAdLoadTimeOut(), TimeUnit.SECONDS)

        subscribeAsync(observable, onError = { throwable ->
            adLoadFail(7, "ubix loadAd error msg:${throwable.message}")
        })
    }


    //-----------------------------------ubix 接口回调------------------------
    override fun onAdClicked() {
        adLog("${TAG} onAdClicked")
        // The first click stops the ad, so later close, dismiss or skip callbacks only forward
        // onSplashAdClose.
        if (isAdStop) {
            return
        }
        isAdStop = true
        loaderListener?.onRtbAdClick(advertisementInfo)
    }

    /**
     * Once the 3.7 s tick has finished, a close counts as countdown finish. Before that, an
     * exposed ad counts as skipped, and an unexposed ad simply closes.
     */
    override fun onAdClosed() {
       adLog("${TAG}, onAdClosed, isAdStop:$isAdStop, isTickFinish: $isTickFinish")
       if (isAdStop) {
           loaderListener?.onSplashAdClose()
           return
       }
        isAdStop = true
        if (isTickFinish) {
            loaderListener?.onRtbAdCountDownFinish(advertisementInfo)
        } else {
            if (isAdExpose) {
                loaderListener?.onRtbAdSkip(advertisementInfo)
            } else {
                loaderListener?.onSplashAdClose()
            }
        }
    }


    /**
     * Like onAdClosed, but an explicit skip wins over a finished tick. For example, isSkip true at
     * 5 s on an exposed ad reports onRtbAdSkip.
     */
    override fun onAdDismiss(isSkip: Boolean) {
        adLog("${TAG} onAdDismiss, isSkip:$isSkip, isTickFinish: $isTickFinish")
        if (isAdStop) {
            loaderListener?.onSplashAdClose()
            return
        }
        isAdStop = true
        if (!isSkip && isTickFinish) {
            loaderListener?.onRtbAdCountDownFinish(advertisementInfo)
        } else {
            if (isAdExpose) {
                loaderListener?.onRtbAdSkip(advertisementInfo)
            } else {
                loaderListener?.onSplashAdClose()
            }
        }
    }

    /**
     * Reported only once. SDK codes are offset by 200000 (code 3 becomes 200003), and a null error
     * gives code 7.
     */
    override fun onAdExposeFailed(error: AdError?) {
        adLog("${TAG}, onAdExposeFailed, code:${error?.errorCode}, msg:${error?.errorMessage}")
        if (isAdRenderFail) {
            return
        }
        isAdRenderFail = true
        val errorCode = error?.let { 200000 + it.errorCode }
            ?: 7
        loaderListener?.onAdRenderFail(
            advertisementInfo, errorCode, "ubix onAdExposeFailed code:${error?.errorCode} msg:${error?.errorMessage}"
        )
    }

    /**
     * The manager path's exposure is handled by the same logic as the UMNSplashAd path.
     */
    override fun onAdExposed() {
        adLog("${TAG} onAdExposed")
        onAdExposure()
    }

    /**
     * Counts only the first exposure, and none after a render failure or while valid is false. It
     * starts the 3.7 s exposure tick and the 6 s countdown.
     */
    override fun onAdExposure() {
        adLog("${TAG}, onAdExposure isAdExpose:$isAdExpose, isAdRenderFail:$isAdRenderFail")
        if (!isAdExpose && !isAdRenderFail && valid) {
        }else {
            return
        }
        isAdExpose = true
        loaderListener?.onRtbLoadDetectExposed(splashAdView.getAdSdkContainer(), advertisementInfo)
        //校验曝光时间3.7秒
        adLog("${TAG}, tick: 3700")
        val observable1: Observable<Long> = Observable.timer(
            3700L, TimeUnit.MILLISECONDS
        )
        tickDisposable =
            subscribeAsync(observable1, { ignored ->
                adLog("${TAG}, tick timeout")
                isTickFinish = true
            })
        //广告倒计时 6 秒
        val observable2: Observable<Long> =
            Observable.timer(6L, TimeUnit.SECONDS)
        // Disposing here cancels the show-timeout timer rtbAdShow may have set, so an exposed ad
        // never gets that timeout render failure.
        countDownDisposable?.dispose()
        countDownDisposable =
            subscribeAsync(observable2, {
                adLog("${TAG}, countDown timeout")
                // A click, skip, close or clear before 6 s stops the countdown from reporting a
                // finish.
                if (isAdStop || !valid) {
                    return@subscribeAsync
                }
                isAdStop = true
                loaderListener?.onRtbAdCountDownFinish(advertisementInfo)
            })
    }

    /**
     * Uses the same 200000 offset as onAdExposeFailed, and code 7 when the error is null.
     */
    override fun onAdLoadFailed(error: AdError?) {
        adLog("${TAG}, onAdLoadFailed, code:${error?.errorCode}, msg:${error?.errorMessage}")
        adLoadFail(
            error?.run { 200000 + this.errorCode } ?: 7,
            "ubix onAdLoadFailed code:${error?.errorCode} msg:${error?.errorMessage}"
        )
    }

    /**
     * The manager path has no splash info, so null is passed on.
     */
    override fun onAdLoadSucceed() {
        adLog("${TAG}, onAdLoadSucceed")
        onAdLoadSuccess(null)
    }

    /**
     * onAdSdkLoaded is checked before loadOut, so it still fires when a failure (for example a
     * clear) was already reported; onRtbAdLoadSuccess and pre-load success fire only if no outcome
     * was reported.
     */
    override fun onAdLoadSuccess(splashInfo: UMNSplashInfo?) {
        adLog("${TAG}, onAdLoadSuccess")
        if (!isLoadSuccess) {
            isLoadSuccess = true
            loaderListener?.onAdSdkLoaded(advertisementInfo)
        }
        if (loadOut) {
            return
        }
        loadOut = true
        loaderListener?.onRtbAdLoadSuccess(splashAdView.getAdSdkContainer(), advertisementInfo)
        onPreLoadSuccess(splashAdView.getAdSdkContainer())
    }

    /**
     * Reports a skip only if no terminal event came first; otherwise it only forwards the close.
     */
    override fun onAdSkipped() {
        adLog("${TAG} onAdSkipped, isSkip:$isAdStop")
        //判断是否跳过
        if (isAdStop) {
            loaderListener?.onSplashAdClose()
            return
        }
        isAdStop = true
        loaderListener?.onRtbAdSkip(advertisementInfo)
    }

    // bidding 部分
    private var biddingLossReason = 0
    /**
     * A biddingLossReason of 0 means no loss has been recorded; the first nonzero reason blocks
     * later losses.
     */
    private var biddingLossPrice = 0.0
    private var biddingWinPrice = 0.0

    /**
     * Ignored once showing has started or before loading began. Only the first loss with a nonzero
     * reason is stored and reported; a reason of 0 leaves the field open.
     */
    override fun onBiddingAdLoss(reason: Int, winPrice: Double) {
        if (isStartShow || !loadIn) {
            return
        }
        if (biddingLossReason == 0) {
            adLog("${TAG}, onBiddingAdLoss reason:${reason}")
            biddingLossReason = reason
            biddingWinPrice = winPrice
            reportBiddingFailed(advertisementInfo)
        }
    }

    /**
     * Blocks repeat wins only after a nonzero lossPrice has been stored. A win clears any recorded
     * loss reason.
     */
    override fun onBiddingAdWin(lossPrice: Double) {
        if (biddingLossPrice != 0.0) {
            return
        }
        adLog("${TAG}, onBiddingAdWin")
        biddingLossReason = 0
        biddingLossPrice = lossPrice
        reportBiddingSuccess(advertisementInfo)
    }

    /**
     * Records bidding loss reason 4, then maps the code: "1001" becomes 201001, while "E1" or null
     * becomes 7. While the load outcome is pending the error is reported as a load failure; after
     * that it is reported once as a render failure.
     */
    override fun onError(errorInfo: UMNError?) {
        adLog("${TAG}, onError: $errorInfo")
        onBiddingAdLoss(4)
        val code = errorInfo?.code
        // 数字错误码加上 200000 偏移，否则使用默认错误码
        val errorCode = if (!code.isNullOrEmpty() && TextUtils.isDigitsOnly(code)) {
            code.toInt() + 200000
        } else {
            7
        }
        if (!loadOut) {
            adLoadFail(errorCode, "ubix onError $errorInfo")
            return
        }
        if (!valid || isAdRenderFail) {
            return
        }
        isAdRenderFail = true
        loaderListener?.onAdRenderFail(advertisementInfo, errorCode, "ubix onError $errorInfo")
    }

    override fun onPreLoadFail(errorCode: Int, errorMsg: String) {
        preLoadState = PreLoadState.LOAD_FAIL;
        preLoadCode = errorCode
        preLoadMsg = errorMsg
        preLoadStateListener?.onPreLoadFail(errorCode, errorMsg)
    }

    override fun onPreLoadSuccess(view: View) {
        preLoadState = PreLoadState.LOAD_SUCCESS;
        preLoadStateListener?.onPreLoadSuccess(view)
    }

    /**
     * Writes the stored reason onto this loader's own advertisementInfo, but forwards the adInfo
     * passed in.
     */
    override fun reportBiddingFailed(adInfo: AdvertisementInfo) {
        adLog("${TAG}, reportBiddingFailed reason:$biddingLossReason")
        advertisementInfo.biddingLossReason = biddingLossReason
        biddingListener?.reportBiddingFailed(adInfo)
    }

    override fun reportBiddingSuccess(adInfo: AdvertisementInfo) {
        adLog("${TAG}, reportBiddingSuccess")
        advertisementInfo.biddingLossReason = 0
        biddingListener?.reportBiddingSuccess(adInfo)
    }

    /**
     * Runs once. The view is attached right away, and showing is posted to the container's UI
     * queue; with a null container the posted block never runs. A show exception goes to
     * onShowError and skips the timer.
     */
    override fun rtbAdShow(activity: Activity?) {
        adLog("${TAG}, rtbAdShow, isLoadSuccess:${isLoadSuccess}, isStartShow: $isStartShow")
        if (isStartShow) {
            return
        }
        adLog("${TAG} rtbAdShow isValid:${this.isAdReady()}")
        isStartShow = true
        addAdView()
        adContainer?.post {
            kotlin.runCatching {
                if (splashManager != null) {
                    splashManager?.showAd(splashAdView.getAdSdkContainer())
                } else {
                    ubixSplashAd?.show(splashAdView.getAdSdkContainer())
                }
            }.onFailure {
                onShowError(it.message)
                return@post
            }
            val isSmallIcon = false
            splashAdView.onAdLoaded(
                isSmallIcon,
                false,
                false,
                0,
                0,
                0,
                0,
                advertisementInfo.clickAreaLimitFlag
            )
            //广告倒计时 6 秒
            val observable2: Observable<Long> =
                Observable.timer(6L, TimeUnit.SECONDS)
            // If no exposure arrives within 6 s of showing, a render failure with code 7 is
            // reported, unless one was already reported.
            countDownDisposable = subscribeAsync(observable2, {
                adLog("${TAG}, rtbAdShow countDown timeout, isAdExpose:$isAdExpose")
                if (!isAdExpose && !isAdRenderFail) {
                    isAdRenderFail = true
                    loaderListener?.onAdRenderFail(advertisementInfo, 7, "ubix show timeout")
                }
            })
        }
    }

    /**
     * Stops a pending loadAd block from sending its request, and records bidding loss reason 2,
     * subject to the guards in onBiddingAdLoss.
     */
    override fun rtbLevelTimeout() {
        adLog("${TAG}, rtbLevelTimeout")
        rtbLevelTimeout = true
        onBiddingAdLoss(2)
    }

    override fun setPreInitListener(listener: PreLoadStateListener?) {
        preLoadStateListener = listener
    }

    /**
     * Reported only once, with the same code mapping as onError; isAdStop is not changed, so close
     * callbacks still follow.
     */
    override fun showError(errorInfo: UMNError?) {
        adLog("${TAG}, showError: $errorInfo")
        if (isAdRenderFail) {
            return
        }
        val code = errorInfo?.code
        // 数字错误码加上 200000 偏移，否则使用默认错误码
        val errorCode = if (!code.isNullOrEmpty() && TextUtils.isDigitsOnly(code)) {
            code.toInt() + 200000
        } else {
            7
        }
        isAdRenderFail = true
        loaderListener?.onAdRenderFail(advertisementInfo, errorCode, "ubix showError $errorInfo")
    }

    /**
     * The container must be replaced before rtbAdShow, because addAdView and the posted show both
     * use it.
     */
    override fun showRtbAd(activity: Activity?, container: ViewGroup) {
        adContainer = container
        rtbAdShow(activity)
    }

    /**
     * Stops both timers and the view's tick without changing isTickFinish, so a later close before
     * 3.7 s still counts as skip or close.
     */
    override fun stopCountDown() {
        adLog("${TAG}, stopCountDown")
        countDownDisposable?.dispose()
        tickDisposable?.dispose()
        splashAdView.stopTick()
    }
}
