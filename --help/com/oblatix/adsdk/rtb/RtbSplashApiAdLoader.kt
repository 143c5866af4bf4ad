package com.oblatix.adsdk.rtb

import android.app.Activity
import android.content.Context
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.oblatix.adsdk.R
import com.oblatix.adsdk.base.BaseTaskManager
import com.oblatix.adsdk.biz.core.SplashClickEyeManager
import com.oblatix.adsdk.biz.detector.AdDetectorListener
import com.oblatix.adsdk.biz.loader.AdLoaderListener
import com.oblatix.adsdk.biz.loader.OblatixAdLoader
import com.oblatix.adsdk.biz.loader.config.SplashAdLoadConfig
import com.oblatix.adsdk.biz.loader.view.SplashAdView
import com.oblatix.adsdk.biz.loader.view.template.splash.ImageSplashAdView
import com.oblatix.adsdk.biz.manager.PreLoadAdLoader
import com.oblatix.adsdk.biz.manager.PreLoadState
import com.oblatix.adsdk.biz.manager.PreLoadStateListener
import com.oblatix.adsdk.data.model.AdvertisementInfo
import com.oblatix.adsdk.data.model.LocalInfo
import com.oblatix.adsdk.ext.adLog
import com.oblatix.adsdk.res.AdResourceDisplay
import com.oblatix.adsdk.res.AdResourceLoadListener
import com.oblatix.adsdk.res.AdVideoDownloadListener
import com.oblatix.adsdk.res.AdVideoLoadListener
import com.oblatix.adsdk.res.OblatixAdResourceLoader
import com.oblatix.adsdk.res.VideoResourcePlayer
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

/**
 * description 开屏rtb和api(兜底)广告加载
 * 加载流程：
 * 1.onRtbAdLoadStart 加载开始
 * 2.素材加载完成，onRtbAdLoadSuccess
 * 3.rtbAdShow，开始展示广告
 * 4.倒计时结束，onRtbAdCountDownFinish
 */
class RtbSplashApiAdLoader(
    private val activity: Context/*activity context*/,
    private val advertisementInfo: AdvertisementInfo/*广告信息*/,
    private var adContainer: ViewGroup? /*广告容器*/,
    private val config: SplashAdLoadConfig,
    private val isColdSplash: Boolean,
    private var loaderListener: AdLoaderListener? /*广告加载监听*/,
    private val detectorListener: AdDetectorListener? /*广告检测监听*/,
    private val adVideoDownloadListener: AdVideoDownloadListener? /*素材下载监听*/,
    private val biddingListener: RTBBiddingAdListener? /*竞价广告监听*/,
    private val isRTB: Boolean = true,
) : BaseTaskManager(), OblatixAdLoader, AdResourceLoadListener, AdVideoLoadListener,
    RTBBiddingAdListener, PreLoadAdLoader, PreLoadStateListener {

    /**
     * The log tag tells the three modes apart: RTB with the default ad, RTB with a bid ad, and the
     * non-RTB path, which is always the default ad.
     */
    private val TAG = if (isRTB) if (advertisementInfo.defaultAdv == 1) {
        "RTB_API(兜底)"
    } else {
        "RTB_API"
    } else {
        "API(兜底)"
    }

    /**
     * loadIn is set once in loadAd and loadOut once by the first success or failure, so the load
     * listener gets exactly one end result.
     */
    private var loadIn = false /*开始加载*/
    private var loadOut = false /*加载结束*/
    private var isLoadSuccess = false /*广告加载完成*/
    private var isStartShow = false /*广告开始展示*/
    private var isVideo = false /*广告素材是否是视频*/

    private var width = 0 /*广告素材宽*/
    private var height = 0 /*广告素材高*/
    private var isFullScreen = false /*是否全屏*/

    /*竞价结果*/
    private var biddingWinPrice = 0.0
    private var biddingLossPrice = 0.0
    private var biddingLossReason = 0

    private var skipListener: View.OnClickListener? = null /*自定义跳过事件*/

    private var countDownDisposable: Disposable? = null /*广告倒计时*/
    private var isAdStop = false /*是否倒计时结束*/

    private var adResourceDisplay: AdResourceDisplay? = null

    /*预加载状态*/
    override var preLoadState: PreLoadState = PreLoadState.DEFAULT
    override var preLoadCode = 0 /*预加载错误码*/
    override var preLoadMsg: String? = null /*预加载错误信息*/
    private var preLoadStateListener: PreLoadStateListener? = null

    private val splashAdView: SplashAdView = ImageSplashAdView(
        activity, detectorListener, config, advertisementInfo
    )

    private fun addAdView() {
        val adSdkContainer = splashAdView.getRootView()
        // The container holds only this ad's view.
        adContainer?.removeAllViews()
        adContainer?.addView(adSdkContainer)
    }

    /**
     * Reports only while the loader is valid and a load is in flight. The listener is cleared
     * either way, so nothing is reported after this.
     */
    private fun adLoadFail(errorCode: Int, errorMsg: String) {
        adLog("$TAG, adLoadFail, code: $errorCode, msg: $errorMsg")
        if (valid) {
            if (loadIn && !loadOut) {
                loadOut = true
                loaderListener?.onRtbAdLoadFail(errorCode, errorMsg, advertisementInfo)
                onPreLoadFail(errorCode, errorMsg)
            }
        }
        loaderListener = null
    }

    private fun clearTask() {
        //取消加载素材的线程
        splashAdView.getAdVideoView()?.let { OblatixAdResourceLoader.clearTask(it) }
        OblatixAdResourceLoader.clearTask(splashAdView.getAdImageView())

        adResourceDisplay?.release()
    }

    /**
     * Only the first failure runs. The listener is cleared before release, so later material
     * callbacks cannot reach the host.
     */
    private fun loadFail(errorCode: Int, errorMsg: String) {
        if (!loadOut) {
            loadOut = true

            splashAdView.onAdLoadFail()
            loaderListener?.onRtbAdLoadFail(errorCode, errorMsg, advertisementInfo)
            onPreLoadFail(errorCode, errorMsg)
            loaderListener = null

            splashAdView.release()
            clearTask()

            release()
        }
    }

    private fun loadSplashClickEyeAdView(
        isFullScreen: Boolean, width: Int, height: Int, countDown: Int
    ) {
        SplashClickEyeManager.loadSplashClickEyeAdView(
            activity,
            adContainer,
            config,
            advertisementInfo,
            isFullScreen,
            width,
            height,
            countDown,
            isColdSplash,
            detectorListener,
        )
    }

    private fun loadSuccess(
        width: Int,
        height: Int,
        isFullScreen: Boolean,
        skipListener: View.OnClickListener? = null,
    ) {
        if (!loadOut) {
            loadOut = true
            // Sizes and the skip action are kept for rtbAdShow, which runs later.
            this.isFullScreen = isFullScreen
            this.width = width
            this.height = height
            this.skipListener = skipListener
            isLoadSuccess = true
            loaderListener?.onRtbAdLoadSuccess(splashAdView.getAdSdkContainer(), advertisementInfo)
            onPreLoadSuccess(splashAdView.getAdSdkContainer())
        }
    }

    private fun setSplashClickEyeInfo() {
        SplashClickEyeManager.setSplashClickEyeInfo(
            activity,
            splashAdView,
            advertisementInfo,
            splashAdView.getAdSdkContainer().getHeight(),
            isColdSplash
        )
    }

    /**
     * 释放资源
     */
    override fun clear() {
        // A second clear, or a clear after release, does nothing.
        if (!valid) {
            return
        }

        adLog("${TAG}, clear, loadIn: $loadIn, loadOut: $loadOut")

        if (loadIn && !loadOut) {
            // A load still in flight is reported as failed with code 2.
            adLoadFail(2, "ad biz error clear ")
        }

        // Also cleared here when no failure was reported.
        loaderListener = null

        splashAdView.release()
        clearTask()

        release()
    }

    /**
     * 其他情况关闭广告，需要移除布局
     */
    override fun closeAd() {
        adLog("$TAG, closeAd")

        // Only the views are removed. Resources are released in clear.
        adContainer?.removeAllViews()
    }

    override val preLoadAd: AdvertisementInfo get() {
        return advertisementInfo
    }

    override fun hostDestroy() {
        super<OblatixAdLoader>.hostDestroy()
    }

    override fun hostPause() {
        adLog("$TAG, hostPause")

        super<OblatixAdLoader>.hostPause()

        // Pauses video playback with the host. It is null for image ads.
        adResourceDisplay?.pause()
    }

    override fun hostResume() {
        adLog("$TAG, hostResume")

        super<OblatixAdLoader>.hostResume()

        // Resumes video playback with the host.
        adResourceDisplay?.play()
    }

    override fun hostStart() {
        super<OblatixAdLoader>.hostStart()
    }

    override fun hostStop() {
        super<OblatixAdLoader>.hostStop()
    }

    override fun isAdReady(): Boolean {
        return super<OblatixAdLoader>.isAdReady()
    }

    /**
     * 开始加载广告
     */
    override fun loadAd() {
        adLog("${TAG}, load ad, loadIn: $loadIn, loadOut: $loadOut, valid: $valid, adInfo: ${advertisementInfo.adInfo()}")

        if (!loadIn && valid) {
            loadIn = true

            SplashClickEyeManager.loadSplashClickEyeImg(activity, advertisementInfo)

            loaderListener?.onRtbAdLoadStart(advertisementInfo)
            if (advertisementInfo.hasVideo == 1) {  /*视频*/
                OblatixAdResourceLoader.loadSplashVideo(
                    splashAdView.getAdVideoView(),
                    advertisementInfo,
                    this,
                    adVideoDownloadListener
                )
            } else {    /*图片*/
                // Reading the size of a missing container gives 0, which falls back to the screen
                // size.
                val containerWidth = adContainer?.width ?: 0
                val containerHeight = adContainer?.height ?: 0

                // Before layout the container reports 0, so the screen size is used instead.
                val realContainerWidth =
                    if (containerWidth <= 0) LocalInfo.getInstance().getScreenWidth() else containerWidth
                val realContainerHeight =
                    if (containerHeight <= 0) LocalInfo.getInstance().getScreenHeight() else containerHeight
                //取容器高度的5/6
                val realAdHeight: Int = (realContainerHeight * 5 / 6.toFloat()).toInt()

                adLog("$TAG, loadSplashImage containerWidth:$realContainerWidth containerHeight:$realAdHeight")

                OblatixAdResourceLoader.loadSplashImage(
                    activity,
                    splashAdView.getAdImageView(),
                    advertisementInfo,
                    realContainerWidth,
                    realAdHeight,
                    this
                )
            }

            adLog("${TAG}, loadSplash")
        }
    }

    /**
     * 视频广告素材播放出错
     *
     * @param errorCode 错误码
     * @param errorMsg 错误信息
     */
    override fun onAdVideoPlayFail(errorCode: Int, errorMsg: String) {
        adLog("${TAG}, onAdVideoPlayFail, code: $errorCode, msg: $errorMsg")

        onBiddingAdLoss(4)

        loadFail(errorCode, errorMsg)
    }

    override fun onBiddingAdLoss(reason: Int, winPrice: Double) {
        // Only the first loss is recorded. It is ignored once the ad is showing, before loading
        // starts, and for the default ad. Material failures pass reason 4 and rtbLevelTimeout
        // passes 2.
        if (!isStartShow && loadIn && advertisementInfo.defaultAdv != 1 && biddingLossReason == 0) {
            adLog("$TAG, onBiddingAdLoss reason:$reason")

            biddingLossReason = reason
            biddingWinPrice = winPrice
            reportBiddingFailed(advertisementInfo)
        }
    }

    override fun onBiddingAdWin(lossPrice: Double) {
        // Runs while biddingLossPrice is still 0.0, so a win that passes 0.0 can be handled again.
        // Resetting biddingLossReason lets a later loss be recorded again.
        if (biddingLossPrice == 0.0) {
            adLog("$TAG, onBiddingAdWin defaultAdv:${advertisementInfo.defaultAdv}")
            biddingLossReason = 0
            biddingLossPrice = lossPrice
            //兜底广告不用上报成功
            if (advertisementInfo.defaultAdv == 1) {
                return
            }
            reportBiddingSuccess(advertisementInfo)
        }
    }

    /**
     * Stores the failure so a PreLoadStateListener added later can read it through the getters.
     */
    override fun onPreLoadFail(errorCode: Int, errorMsg: String) {
        preLoadState = PreLoadState.LOAD_FAIL
        preLoadCode = errorCode
        preLoadMsg = errorMsg
        preLoadStateListener?.onPreLoadFail(errorCode, errorMsg)
    }

    override fun onPreLoadSuccess(view: View) {
        preLoadState = PreLoadState.LOAD_SUCCESS
        preLoadStateListener?.onPreLoadSuccess(view)
    }

    /**
     * 广告素材出错，直接返回对应错误码
     * @param errorCode 错误码
     * @param errorMsg 错误信息
     */
    override fun onResourceLoadFail(
        errorCode: Int,
        errorMsg: String,
        adInfo: AdvertisementInfo?,
    ) {
        adLog("$TAG, onResourceLoadFail, code: $errorCode, msg: $errorMsg")

        onBiddingAdLoss(4)

        loadFail(errorCode, errorMsg)
    }

    override fun onResourceLoadStart(info: AdvertisementInfo?) {
        super<AdResourceLoadListener>.onResourceLoadStart(info)
    }

    /**
     * 广告素材加载成功
     *
     * @param width 广告素材宽
     * @param height 广告素材高
     */
    override fun onResourceLoadSuccess(
        width: Int,
        height: Int,
        adInfo: AdvertisementInfo?
    ) {
        // Image ads are full screen only when adTemplateType is 2.
        val isFullScreen = advertisementInfo.adTemplateType == 2
        adLog("$TAG, onResourceLoadSuccess, width: $width, height: $height, isFullScreen: $isFullScreen")

        loadSuccess(width, height, isFullScreen)
    }

    override fun onVibrateEvent(): Boolean {
        return super<OblatixAdLoader>.onVibrateEvent()
    }

    /**
     * 加载视频广告素材出错
     *
     * @param errorCode 错误码
     * @param errorMsg 错误信息
     */
    override fun onVideoLoadFail(errorCode: Int, errorMsg: String) {
        adLog("$TAG, onVideoLoadFail, code: $errorCode, msg: $errorMsg")

        onBiddingAdLoss(4)

        loadFail(errorCode, errorMsg)
    }

    override fun onVideoLoadSuccess(player: VideoResourcePlayer, width: Int, height: Int) {
        adLog("$TAG, onVideoLoadSuccess, width: $width, height: $height")

        adResourceDisplay = player

        isVideo = true
        // Video is always treated as full screen. Its skip action releases the player.
        loadSuccess(width, height, true) {
            player.release()
        }
    }

    override fun onAdVideoPlayEnd(player: VideoResourcePlayer) {

    }

    /**
     * 视频开始播放
     *
     * @param player 视频播放器
     */
    override fun onAdVideoPlayStart(player: VideoResourcePlayer) {

    }

    override fun reportBiddingFailed(adInfo: AdvertisementInfo) {
        adLog("$TAG, reportBiddingFailed reason:$biddingLossReason")

        // The reason is written to the ad info before the listener reads it.
        advertisementInfo.biddingLossReason = biddingLossReason
        biddingListener?.reportBiddingFailed(adInfo)
    }

    /**
     * 上报竞胜
     */
    override fun reportBiddingSuccess(adInfo: AdvertisementInfo) {
        adLog("$TAG, reportBiddingSuccess")

        // The ad info is reset to no loss before the win is reported.
        advertisementInfo.biddingLossReason = 0
        biddingListener?.reportBiddingSuccess(adInfo)
    }

    /**
     * 展示广告
     * 倒计时结束回调onRtbAdCountDownFinish
     */
    override fun rtbAdShow(activity: Activity?) {
        adLog("${TAG}, rtbAdShow, isLoadSuccess:${isLoadSuccess}, isStartShow: $isStartShow, isVideo: $isVideo")

        // Showing runs once. Repeat calls from showRtbAd are ignored.
        if (isStartShow) {
            return
        }

        isStartShow = true

        //1、添加
        addAdView()

        //2、曝光监测
        splashAdView.getAdSdkContainer().post {
            // Posted so exposure is checked after the ad view is attached and laid out.
            loaderListener?.onRtbLoadDetectExposed(splashAdView.getAdSdkContainer(), advertisementInfo)
        }

        //3、倒计时时长（毫秒）
        val countDown: Int = advertisementInfo.openScreenDuring * 1000
        //3.1、加载开屏点睛广告
        loadSplashClickEyeAdView(isFullScreen, width, height, countDown)

        adLog("${TAG}, rtbAdShow, countDown: $countDown")

        //视频广告，设置声音
        if (isVideo) {
            splashAdView.getAdVideoView()?.visibility = View.VISIBLE
            splashAdView.getAdVideoVolumeView()?.visibility = View.VISIBLE

            splashAdView.getAdVideoVolumeView()?.setOnClickListener {
                // With no player, the ad is treated as muted.
                val isMute = adResourceDisplay?.changeVolume() ?: run { true }

                adLog("${TAG}, onAdVideoVolumeViewClick, isMute: $isMute")

                splashAdView.getAdVideoVolumeView()
                    ?.setImageResource(if (isMute) R.drawable.icn_volume_off else R.drawable.icn_volume_on)
            }

            // Runs the handler once at show time, so the volume is toggled once and the icon
            // matches the state changeVolume returns.
            splashAdView.getAdVideoVolumeView()?.performClick()
        }

        splashAdView.onAdLoaded(
            isFullScreen,
            true,
            advertisementInfo.isOblatixAd(),
            width,
            height,
            countDown,
            advertisementInfo.contentShowFlag,
            advertisementInfo.clickAreaLimitFlag,
            advertisementInfo.adTip
        )

        with(splashAdView.getAdSkipView()) {
            // The first click stops the ad, saves the click-eye info, runs the skip action and
            // reports a skip. Clicks after the ad has stopped close it.
            setOnClickListener {
                if (isAdStop) {
                    loaderListener?.onSplashAdClose()
                } else {

                    setSplashClickEyeInfo()

                    isAdStop = true
                    skipListener?.onClick(it)
                    loaderListener?.onRtbAdSkip(advertisementInfo)
                }
            }
        }

        //5、设置广告倒计时
        val observable = Observable.timer(countDown.toLong(), TimeUnit.MILLISECONDS)
        // isAdStop keeps the timer and the skip button from both ending the ad. stopCountDown
        // disposes this timer.
        countDownDisposable = subscribeAsync(observable, {
            if (!isAdStop) {
                setSplashClickEyeInfo()

                isAdStop = true
                loaderListener?.onRtbAdCountDownFinish(advertisementInfo)
            }
        })
    }

    override fun rtbLevelTimeout() {
        adLog("$TAG, rtbLevelTimeout")

        onBiddingAdLoss(2)
    }

    override fun setPreInitListener(listener: PreLoadStateListener?) {
        preLoadStateListener = listener
    }

    override fun showRtbAd(activity: Activity?, container: ViewGroup) {
        // The container given at show time replaces the one given at load time.
        adContainer = container

        rtbAdShow(activity)
    }

    override fun stopCountDown() {
        adLog("$TAG, stopCountDown")

        countDownDisposable?.dispose()

        splashAdView.stopTick()
    }

    override fun totalTimeout() {
        super<OblatixAdLoader>.totalTimeout()
    }
}
