package com.oblatix.adsdk.rtb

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
import com.oblatix.adsdk.biz.manager.PreLoadStateListener
import com.oblatix.adsdk.biz.manager.SdkClientManager
import com.oblatix.adsdk.data.model.AdvertisementInfo
import com.oblatix.adsdk.data.model.LocalInfo
import com.oblatix.adsdk.ext.adLog
import com.oblatix.adsdk.util.Utils
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import java.util.LinkedHashMap
import java.util.concurrent.TimeUnit
import org.json.JSONObject

/**
 * 描述：开屏广告concrete
 */
class RtbSplashBaiduAdLoader(
    private val activity: Context,
    private val advertisementInfo: AdvertisementInfo,
    private var adContainer: ViewGroup?,
    private val config: SplashAdLoadConfig,
    private val loaderListener: AdLoaderListener?,
    private val detectorListener: AdDetectorListener?,
    private val biddingListener: RTBBiddingAdListener?
) : BaseTaskManager(), OblatixAdLoader, SplashInteractionListener, RTBBiddingAdListener,
    SplashAd.SplashAdDownloadDialogListener, SplashAd.SplashCardAdListener {

    companion object {
        private const val TAG = "RTB_百度"
    }

    private var splashAd: SplashAd? = null

    private var biddingSplashAd: SplashAd? = null

    private val splashAdView: SplashAdView =
        ImageSplashAdView(activity, detectorListener, config, advertisementInfo)

    /**
     * 是否已经调用初始化
     */
    private var isInitSuccess = false

    /**
     * 是否已经加载成功
     */
    private var isLoadSuccess = false

    /**
     * 是否已经执行过SDK的展示方法
     */
    private var isStartShow = false

    /**
     * 记录广告是否曝光
     */
    private var isAdExpose: Boolean = false

    /**
     * 记录广告是否已判定为展示失败
     */
    private var isAdRenderFail: Boolean = false

    /**
     * 判断广告状态
     */
    private var isAdStop: Boolean = false

    /**
     * 加载流程是否已开始 / 是否已结束（只上报一次加载结果）
     */
    private var loadIn = false
    private var loadOut = false

    /**
     * 标记是否已经触发全局超时事件
     */
    private var rtbLevelTimeout = false

    /* 百度聚合需要的声明 */
    private var biddingWinPrice: Double = 0.0
    private var biddingLossPrice: Double = 0.0

    /**
     * 竞败原因
     */
    private var biddingLossReason = 0

    private var countDownDisposable: Disposable? = null

    override fun clear() {
        if (!valid) {
            return
        }
        adLog("$TAG, clear, loadIn: $loadIn, loadOut: $loadOut")
        if (loadIn && !loadOut) {
            adLoadFail(
                2,
                "ad biz error clear "
            )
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
        adContainer?.removeAllViews()
    }

    override fun isAdReady(): Boolean {
        return try {
            splashAd?.isReady == true
        } catch (e: Throwable) {
            e.printStackTrace()
            false
        }
    }

    /**
     * Runs only once per loader (loadIn) and only while valid; reports a load start before any
     * check, so every path after it must end in exactly one load success or failure.
     */
    override fun loadAd() {
        adLog("$TAG, load ad, loadIn: $loadIn, loadOut: $loadOut, valid: $valid, adInfo: ${advertisementInfo.adInfo()}")
        if (!loadIn && valid) {
            loadIn = true
            loaderListener?.onRtbAdLoadStart(advertisementInfo)
            // Both ids are required; an empty one fails at once with code 5 and the SDK is never
            // initialised.
            if (TextUtils.isEmpty(advertisementInfo.appId) || TextUtils.isEmpty(advertisementInfo.adId)) {
                adLoadFail(
                    5,
                    "adId is empty"
                )
                return
            }
            /* 调用百度SDK初始化 */
            adLog("$TAG, baidu init start")
            SdkClientManager.initBaiduSdk(
                advertisementInfo.appId,
                object : BDAdConfig.BDAdInitListener {
                    override fun success() {
                        adLog("$TAG, baidu init success")
                        try {
                            initSuccess()
                        } catch (e: Throwable) {
                            adLoadFail(7, "bd loadAd error msg:${e.message}")
                        }
                    }

                    override fun fail() {
                        adLog("$TAG, baidu init fail")
                        adLoadFail(
                            7,
                            "bd init fail"
                        )
                    }
                })
        }
    }

    /**
     * isInitSuccess makes this run only once, even if the init listener reports success more than
     * once.
     */
    private fun initSuccess() {
        if (isInitSuccess) {
            return
        }
        isInitSuccess = true
        /**
         * 创建聚合竞价广告
         */
        biddingSplashAd = SdkClientManager.createBaiduSplashAd(advertisementInfo.adId)
        /**
         * 证明是单独竞价广告逻辑
         */
        if (advertisementInfo.biddingFlag) {
            val biddingInfo = advertisementInfo.biddingInfo
            val splashAd = biddingSplashAd
            // Bidding only takes this path with non-empty biddingInfo and a created instance;
            // otherwise it falls through to the normal request.
            if (!biddingInfo.isNullOrEmpty()  && null != splashAd) {
                this.splashAd = splashAd
                val splashObj = JSONObject(biddingInfo)
                val adId = splashObj.optString("adid")
                adLog("$TAG, loadBiddingAd adid:${adId}")
                this.splashAd?.setListener(this)
                this.splashAd?.setDownloadDialogListener(this)
                // The listeners are already set, but no request is sent once the global timeout
                // has fired, so no late result can arrive.
                if (rtbLevelTimeout){
                    adLog("$TAG, 触发全局超时，不再执行后续广告请求")
                    return
                }
                this.splashAd?.loadBiddingAd(adId)
                adLog("$TAG, load")
                return
            }
        }
        /**
         * 不是聚合的话走正常逻辑
         */
        val screenWidthPx = adContainer?.width ?: 0
        // A container that is not laid out yet reports 0, so the screen size is used instead.
        val screenHeightPx = adContainer?.height ?: 0
        val width = if (screenWidthPx <= 0) LocalInfo.getInstance().screenWidth else screenWidthPx
        val height =
            if (screenHeightPx <= 0) LocalInfo.getInstance().screenHeight else screenHeightPx
        //广告容器的展示高度为实际高度的5/6
        val containerHeight = (height * 5 / 6f).toInt()
        // For example, a height of 2400 px gives a requested height of 2000 px; both sizes are
        // converted to dp for the SDK.
        adLog("$TAG, loadAd containerWidth:$width containerHeight:$containerHeight")
        val adId = advertisementInfo.adId
        val requestParameters = SdkClientManager.createRequestParameters(
            Utils.px2dip(activity, width),
            Utils.px2dip(activity, containerHeight),
            1
        )
        //创建baidu SplashAd实例
        splashAd = SplashAd(activity, adId, requestParameters, this)
        splashAd?.setDownloadDialogListener(this)
        // Same global timeout rule as the bidding path: the instance exists but nothing is loaded.
        if (rtbLevelTimeout){
            adLog("$TAG, 触发全局超时，不再执行后续广告请求")
            return
        }
        splashAd?.load()
        adLog("$TAG, load")
    }

    /* region 百度的 LoaderListener 回调 */
    override fun onADLoaded() {
        adLog("$TAG, onADLoaded")
        /**
         * 标记SDK加载成功
         */
        if (!isLoadSuccess) {
            isLoadSuccess = true
            loaderListener?.onAdSdkLoaded(advertisementInfo)
        }
        // onAdSdkLoaded is reported once, but the load success is skipped if a result was already
        // reported, for example a failure or clear().
        if (loadOut) {
            return
        }
        loadOut = true
        loaderListener?.onRtbAdLoadSuccess(splashAdView.getAdSdkContainer(), advertisementInfo)
    }
    //点击落地页关闭
    override fun onLpClosed() {
        adLog("$TAG, onLpClosed")
    }

    /**
     * 广告物料展示成功
     */
    override fun onAdExposed() {
        adLog("$TAG, onAdExposed isAdExpose:$isAdExpose, isAdRenderFail:$isAdRenderFail")
        // Exposure is ignored after the ad has been judged a render failure, so the two outcomes
        // never both reach the listener.
        if (isAdExpose || isAdRenderFail || !valid) {
            return
        }
        isAdExpose = true
        loaderListener?.onRtbLoadDetectExposed(splashAdView.getAdSdkContainer(), advertisementInfo)
        // openScreenDuring is in seconds; for example, 5 gives 5000 ms.
        val adTick = advertisementInfo.openScreenDuring * 1000
        adLog("$TAG, onAdTick: $adTick")
        splashAdView.onAdTick(adTick)

        splashAdView.getAdSkipView().setOnClickListener {
            adLog("$TAG, onRtbAdSkip")
            // isAdStop lets only the first of skip, click, countdown end or dismiss report its
            // event; later ones report a close.
            if (isAdStop) {
                loaderListener?.onSplashAdClose()
            } else {
                isAdStop = true
                loaderListener?.onRtbAdSkip(advertisementInfo)
            }
        }
        // This also cancels the 6-second show timeout started in rtbAdShow, so exposure stops it
        // from reporting a render failure.
        countDownDisposable?.dispose()
        val observable: Observable<Long> = Observable.timer(adTick.toLong(), TimeUnit.MILLISECONDS)
        countDownDisposable = subscribeAsync(observable, {
            adLog("$TAG, countDown timeout")
            if (!isAdStop && valid) {
                isAdStop = true
                loaderListener?.onRtbAdCountDownFinish(advertisementInfo)
            }
        })
    }
    /**
     * 广告加载/展示失败
     */
    override fun onAdFailed(msg: String) {
        adLog("$TAG, onAdFailed: $msg")
        // Any SDK failure also counts as a bidding loss with reason 4, which is recorded only if
        // no loss was recorded before.
        onBiddingAdLoss(4)
        // Before a load result, this is a load failure; after it, the failure is reported once as
        // a render failure.
        if (!loadOut) {
            adLoadFail(7, "bd onAdFailed msg:$msg")
        } else {
            if (!valid || isAdRenderFail) {
                return
            }
            isAdRenderFail = true
            loaderListener?.onAdRenderFail(
                advertisementInfo,
                7,
                "bd onAdFailed msg:$msg"
            )
        }
    }
    //广告被用户点击
    override fun onAdClick() {
        adLog("$TAG, onAdClick")
        if (!isAdStop) {
            isAdStop = true
            loaderListener?.onRtbAdClick(advertisementInfo)
        }
    }
    /**
     * 广告关闭
     */
    override fun onAdDismissed() {
        adLog("$TAG, onAdDismissed isAdStop:$isAdStop")
        if (isAdStop) {
            loaderListener?.onSplashAdClose()
        } else {
            isAdStop = true
            // A dismiss after exposure counts as a finished countdown; a dismiss before exposure
            // is a plain close.
            if (isAdExpose) {
                loaderListener?.onRtbAdCountDownFinish(advertisementInfo)
            } else {
                loaderListener?.onSplashAdClose()
            }
        }
    }

    override fun onAdCacheSuccess() {
        adLog("$TAG, onAdCacheSuccess")
    }

    override fun onAdCacheFailed() {
        adLog("$TAG, onAdCacheFailed")
    }

    override fun onAdPresent() {
        adLog("$TAG, onAdPresent")
    }

    override fun onAdSkip() {
        adLog("$TAG, onAdSkip")
        if (isAdStop) {
            loaderListener?.onSplashAdClose()
        } else {
            isAdStop = true
            loaderListener?.onRtbAdSkip(advertisementInfo)
        }
    }
    /* endregion */

    /* region bidding */

    /**
     * 竞价成功通知
     */
    override fun onBiddingAdWin(lossPrice: Double) {
        // A non-zero biddingLossPrice means a win was already handled, so repeats are ignored. A
        // win with lossPrice 0.0 does not block later wins.
        if (biddingLossPrice != 0.0) {
            return
        }
        biddingLossReason = 0
        biddingLossPrice = lossPrice
        adLog("$TAG, onBiddingAdWin")
        reportBiddingSuccess(advertisementInfo)
    }
    /**
     * 竞价失败通知
     */
    override fun onBiddingAdLoss(reason: Int, winPrice: Double) {
        // A loss is recorded only before showing, after loading started, and only for the first
        // loss; biddingLossReason 0 means none yet.
        if (!isStartShow && loadIn && biddingLossReason == 0) {
            adLog("$TAG, onBiddingAdLoss reason:$reason")
            biddingLossReason = reason
            biddingWinPrice = winPrice
            reportBiddingFailed(advertisementInfo)
        }
    }
    /* endregion */

    /**
     * 聚合场景：第一方渠道竞价结果上报
     */
    private fun clientBidding(){
        val splashAd = splashAd ?: return
        adLog("$TAG, ecpm=${splashAd.ecpmLevel}")
        val winPriceStr = splashAd.ecpmLevel
        /**
         * ecpm 不大于 200 时上报竞败，否则上报竞胜
         */
        if (if (!TextUtils.isEmpty(winPriceStr)) (winPriceStr.toInt() > 200) else true) {
            val price = LinkedHashMap<String, Any>()
            price["ecpm"] = winPriceStr
            price["adn"] = 1
            price["ad_t"] = 3
            price["ad_n"] = "广告主名称"
            price["ad_time"] = System.currentTimeMillis() / 1000
            price["bid_t"] = 1
            price["ad_ti"] = "title"
            splashAd.biddingSuccess(winPriceStr)
        } else {
            val price = LinkedHashMap<String, Any>()
            price["ecpm"] = winPriceStr
            price["adn"] = 1
            price["ad_t"] = 3
            price["ad_n"] = "广告主名称"
            price["ad_time"] = System.currentTimeMillis() / 1000
            price["bid_t"] = 3
            price["reason"] = "203"
            price["is_s"] = "1"
            price["is_c"] = "0"
            price["ad_ti"] = "title"
            splashAd.biddingFail("203", price)
        }
    }
    /**
     * 聚合场景：竞败上报
     */
    override fun reportBiddingFailed(adInfo: AdvertisementInfo) {
        adLog("$TAG, reportBiddingFailed reason:$biddingLossReason")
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
        // Showing happens at most once; isStartShow also stops later bidding losses from being
        // recorded.
        if (isStartShow) {
            return
        }
        adLog("$TAG rtbAdShow isReady:${isAdReady()}")
        isStartShow = true
        addAdView()
        try {
            val splashAd = splashAd
            // The card view needs an Activity; without one the ad is shown in the loader's own
            // container.
            if (splashAd?.hasSplashCardView() == true && activity != null) {
                splashAd.showSplashCardView(activity, this)
            } else {
                splashAd?.show(splashAdView.getAdSdkContainer())
            }
        } catch (e: Throwable) {
            // When show throws, the render failure and the close are reported, and the show
            // timeout is never started.
            onShowError(e.message)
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
        // If neither exposure nor a failure arrives within 6 seconds, a render failure with code
        // 19 is reported.
        val observable: Observable<Long> =
            Observable.timer(6L, TimeUnit.SECONDS)
        countDownDisposable = subscribeAsync(observable, {
            adLog("$TAG, show timeout isAdExpose:$isAdExpose, isAdRenderFail:$isAdRenderFail")
            if (!isAdExpose && !isAdRenderFail && valid) {
                isAdRenderFail = true
                loaderListener?.onAdRenderFail(
                    advertisementInfo,
                    19,
                    "ad show timeout"
                )
            }
        })
    }

    override fun rtbLevelTimeout() {
        adLog("$TAG, rtbLevelTimeout")
        // The flag stops any SDK request that has not been sent yet; the loss is recorded with
        // reason 2.
        rtbLevelTimeout = true
        onBiddingAdLoss(2)
    }

    override fun showRtbAd(activity: Activity?, container: ViewGroup) {
        // The container must be replaced before rtbAdShow, because addAdView adds the ad view to
        // it.
        adContainer = container
        rtbAdShow(activity)
    }
    /**
     * 停止广告倒计时
     */
    override fun stopCountDown() {
        adLog("$TAG, stopCountDown")
        countDownDisposable?.dispose()
        splashAdView.stopTick()
    }
    /**
     * 添加广告视图
     */
    private fun addAdView() {
        //添加广告图片控件
        val rootView = splashAdView.getRootView()
        // The container is cleared so that it holds only this ad's root view.
        adContainer?.removeAllViews()
        adContainer?.addView(rootView)
    }
    /**
     * 销毁splash
     */
    private fun destorySplash() {
        try {
            // The instance from createBaiduSplashAd is not destroyed here; only a SplashAd built
            // by this loader is.
            if (splashAd != biddingSplashAd) {
                splashAd?.destroy()
            }
            splashAd = null
        } catch (e: Throwable) {
            e.printStackTrace()
        }

    }

    /**
     * 广告加载失败
     */
    private fun adLoadFail(errorCode: Int, msg: String?) {
        adLog("$TAG, adLoadFail, code: $errorCode, msg: $msg")
        if (valid) {
            // At most one load result is reported, and only after loadAd has started and while the
            // loader is valid.
            if (!loadIn || loadOut) {
                return
            }
            loadOut = true
            loaderListener?.onRtbAdLoadFail(errorCode, msg ?: "", advertisementInfo)
        }
    }

    private fun onShowError(errorMsg: String?) {
        adLog("$TAG onShowError, isAdRenderFail:$isAdRenderFail")
        if (!isAdRenderFail) {
            isAdRenderFail = true
            loaderListener?.onAdRenderFail(
                advertisementInfo, 7,
                "bd onShowError msg:$errorMsg"
            )
        }
        // The close is reported even when a render failure was already reported.
        loaderListener?.onSplashAdClose()
    }

    override fun onADPermissionShow() {
        adLog("$TAG, 下载广告 权限弹窗展示回调")
    }

    override fun onADPermissionClose() {
        adLog("$TAG, 下载广告 权限弹窗关闭回调")
    }

    override fun onADPrivacyLpShow() {
        adLog("$TAG, 下载广告 隐私声明点击回调")
    }

    override fun onADPrivacyLpClose() {
        adLog("$TAG, 下载广告 隐私声明关闭回调")
    }

    override fun adDownloadWindowShow() {
        adLog("$TAG, 下载弹窗展示回调")
    }

    override fun adDownloadWindowClose() {
        adLog("$TAG, 下载弹窗关闭回调")
    }
    /* 百度开屏卡片相关回调 */
    override fun onCardShow() {
        adLog("$TAG, onCardShow")

    }

    override fun onCardClose() {
        adLog("$TAG, onCardClose")
        destorySplash()
    }

    override fun onCardClick() {
        adLog("$TAG, onCardClick")
    }
    /* 功能落地页展示 */
    override fun onADFunctionLpShow() {
        adLog("$TAG, onADFunctionLpShow")
    }
    //功能落地页关闭
    override fun onADFunctionLpClose() {
        adLog("$TAG, onADFunctionLpClose")
    }
}
