package com.oblatix.adsdk.biz.loader.api

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup

import com.oblatix.adsdk.R
import com.oblatix.adsdk.base.BaseTaskManager
import com.oblatix.adsdk.biz.core.SplashClickEyeManager
import com.oblatix.adsdk.biz.detector.AdDetectorListener
import com.oblatix.adsdk.biz.loader.AdLoaderListener
import com.oblatix.adsdk.biz.loader.OblatixAdLoader
import com.oblatix.adsdk.biz.loader.config.SplashAdLoadConfig
import com.oblatix.adsdk.biz.loader.view.SplashAdView
import com.oblatix.adsdk.biz.loader.view.template.splash.ImageSplashAdView
import com.oblatix.adsdk.biz.manager.PreLoadStateListener
import com.oblatix.adsdk.data.model.AdvertisementInfo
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
 * 开屏加载器
 */
class SplashApiAdLoader(
    private val activity: Context,
    private val advertisementInfo: AdvertisementInfo,
    private val adContainer: ViewGroup,
    private val config: SplashAdLoadConfig,
    private val isColdSplash: Boolean,
    private var loaderListener: AdLoaderListener?,
    private val detectorListener: AdDetectorListener?,
    private val adVideoDownloadListener: AdVideoDownloadListener?
) : BaseTaskManager(), OblatixAdLoader, AdResourceLoadListener, AdVideoLoadListener {

    /**
     * 标识是否进入广告加载中
     */
    private var loadIn: Boolean = false

    /**
     * 标识是否已返回加载结果
     */
    private var loadOut: Boolean = false

    /**
     * 是否被停止
     */
    private var isAdStop: Boolean = false

    /**
     * 加载是否成功
     */
    private var isLoadSuccess: Boolean = false

    private var adResourceDisplay: AdResourceDisplay? = null

    private val splashAdView: SplashAdView = ImageSplashAdView(
        activity,
        detectorListener,
        config,
        advertisementInfo
    )

    /**
     * 开屏页 计时器
     */
    private var countDownDisposable: Disposable? = null

    /**
     * 标识是否全局自然超时
     */
    private var totalTimeout: Boolean = false

    companion object {
        private const val TAG = "SplashApiAdLoader"
    }

    /**
     * 广告加载失败
     */
    private fun adLoadFail(errorCode: Int, errorMsg: String) {
        adLog("$TAG, adLoadFail, code: $errorCode, msg: $errorMsg")
        // Reports only while a load is in flight with no result yet. The listener is cleared
        // either way, so later callbacks reach no one.
        if (valid && loadIn && !loadOut) {
            loadOut = true
            // 调用监听返回信息
            loaderListener?.onAdLoadFail(errorCode, errorMsg)
        }
        loaderListener = null
    }

    /**
     * 添加广告视图到广告容器
     */
    private fun addAdView() {
        val contentView = splashAdView.getRootView()
        // The container is emptied first so that only the splash view is shown.
        adContainer.removeAllViews()
        adContainer.addView(contentView)
    }

    /**
     * 清除任务
     */
    private fun clearTask() {
        // The video view may be absent, but the image view always is present.
        splashAdView.getAdVideoView()?.let { OblatixAdResourceLoader.clearTask(it) }
        OblatixAdResourceLoader.clearTask(splashAdView.getAdImageView())
        adResourceDisplay?.release()
    }

    /**
     * 广告加载失败
     */
    private fun loadFail(errorCode: Int, errorMsg: String) {
        // 已返回过结果或全局超时时忽略
        if (loadOut) return
        // After the global timeout a late failure is dropped silently, and clear() also skips
        // reporting, so the listener hears nothing more.
        if (totalTimeout) return // 全局超时

        // Set before any side effect so each loader reports exactly one result, success or
        // failure.
        loadOut = true

        // 调用返回失败
        splashAdView.onAdLoadFail()
        loaderListener?.onAdLoadFail(errorCode, errorMsg)
        loaderListener = null
        // The loader is released right after a failure, so it is not reused.
        release()
    }

    /**
     * 开屏点睛配置
     */
    private fun loadSplashClickEyeAdView(isFullScreen: Boolean, width: Int, height: Int, countDown: Int) {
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
            detectorListener
        )
    }

    /**
     * 加载成功
     */
    private fun loadSuccess(countDown: Int, width: Int, height: Int, isFullScreen: Boolean, skipListener: View.OnClickListener? = null) {
        // 已返回过结果或全局超时时忽略
        if (loadOut) return
        // After the global timeout a late success is dropped, and the view is never added to the
        // container.
        if (totalTimeout) return // 全局超时

        // Set before any side effect so each loader reports exactly one result, success or
        // failure.
        loadOut = true

        // 添加视图
        addAdView()

        isLoadSuccess = true

        // 调用加载成功返回
        loaderListener?.onAdLoadSuccess(splashAdView.getAdSdkContainer())

        // 开屏点睛控制
        loadSplashClickEyeAdView(isFullScreen, width, height, countDown)

        // 返回成功
        splashAdView.onAdLoaded(
            isFullScreen,
            true,
            advertisementInfo.isOblatixAd(),
            width, height,
            countDown,
            advertisementInfo.contentShowFlag,
            advertisementInfo.clickAreaLimitFlag,
            advertisementInfo.adTip
        )

        // 跳过事件
        splashAdView.getAdSkipView().setOnClickListener {
            adLog("$TAG, onAdSkip")
            // 广告已经结束了
            if (isAdStop) {
                loaderListener?.onSplashAdClose()
                return@setOnClickListener
            }

            // Click-eye info is captured before isAdStop is set. Once the ad has stopped, for
            // example after the countdown ends, a skip click closes the ad instead.
            setSplashClickEyeInfo()
            // 停止
            isAdStop = true
            skipListener?.onClick(it)
            loaderListener?.onAdSkip()
        }

        // 开始计时
        val countDownObservable = Observable.timer(countDown.toLong(), TimeUnit.MILLISECONDS)
        countDownDisposable = subscribeAsync(countDownObservable, {
            // Skip and countdown end are mutually exclusive, because whichever sets isAdStop first
            // wins.
            if (isAdStop) return@subscribeAsync
            setSplashClickEyeInfo()
            // 停止
            isAdStop = true
            loaderListener?.onAdCountDownFinish()
        })
    }

    private fun setSplashClickEyeInfo() {
        SplashClickEyeManager.setSplashClickEyeInfo(activity, splashAdView, advertisementInfo, splashAdView.getAdSdkContainer().height, isColdSplash)
    }

    override fun clear() {
        if (!valid) return
        adLog("$TAG, clear, loadIn: $loadIn, loadOut: $loadOut, totalTimeout: $totalTimeout")
        // 返回失败
        if (!totalTimeout && loadIn && !loadOut) adLoadFail(2, "ad biz error clear ")
        // Cleared after the failure report so that release and later callbacks cannot notify
        // again.
        loaderListener = null
        // 广告自己释放
        splashAdView.release()
        clearTask()
        release()
    }

    override fun closeAd() {
        adLog("$TAG, closeAd")
        adContainer.removeAllViews()
    }

    override fun hostPause() {
        super.hostPause()
        adResourceDisplay?.pause()
    }

    override fun hostResume() {
        super.hostResume()
        adResourceDisplay?.play()
    }

    override fun isAdReady(): Boolean {
        return super.isAdReady()
    }

    override fun loadAd() {
        adLog("$TAG, load ad, loadIn: $loadIn, loadOut: $loadOut, valid: $valid, adInfo: ${advertisementInfo.adInfo()}")
        // loadIn guards against starting a second load. The click-eye preload runs only on the
        // first call.
        if (loadIn) return
        if (!valid) return
        // 预加载点睛图
        SplashClickEyeManager.loadSplashClickEyeImg(activity, advertisementInfo)

        loadIn = true
        loaderListener?.onAdLoadStart()
        adLog("$TAG, loadSplash")
        if (advertisementInfo.hasVideo == 1) {
            OblatixAdResourceLoader.loadSplashVideo(splashAdView.getAdVideoView(), advertisementInfo, this, adVideoDownloadListener)
        }else {
            OblatixAdResourceLoader.loadSplashImage(activity, splashAdView.getAdImageView(), advertisementInfo, adContainer.width, adContainer.height, this)
        }
    }

    override fun onAdVideoPlayEnd(player: VideoResourcePlayer) {
    }

    override fun onAdVideoPlayFail(errorCode: Int, errorMsg: String) {
        adLog("$TAG, onAdVideoPlayFail, code: $errorCode, msg: $errorMsg")
        loadFail(errorCode, errorMsg)
    }

    override fun onAdVideoPlayStart(player: VideoResourcePlayer) {
    }

    override fun onResourceLoadFail(errorCode: Int, errorMsg: String, adInfo: AdvertisementInfo?) {
        adLog("$TAG, onResourceLoadFail, code: $errorCode, msg: $errorMsg")
        loadFail(errorCode, errorMsg)
    }

    override fun onResourceLoadStart(info: AdvertisementInfo?) {
        super.onResourceLoadStart(info)
    }

    override fun onResourceLoadSuccess(width: Int, height: Int, adInfo: AdvertisementInfo?) {
        // Template type 2 selects full screen for images. The video path always passes true.
        val isFullScreen = advertisementInfo.adTemplateType == 2
        // openScreenDuring is in seconds and the timer works in milliseconds, so 5 gives a 5000 ms
        // countdown.
        val countDown = advertisementInfo.openScreenDuring * 1000

        adLog("$TAG, onResourceLoadSuccess, width: $width, height: $height, isFullScreen: $isFullScreen")
        loadSuccess(countDown, width, height, isFullScreen)
    }

    override fun onVibrateEvent(): Boolean {
        return super.onVibrateEvent()
    }

    override fun onVideoLoadFail(errorCode: Int, errorMsg: String) {
        adLog("$TAG, onVideoLoadFail, code: $errorCode, msg: $errorMsg")
        loadFail(errorCode, errorMsg)
    }

    override fun onVideoLoadSuccess(player: VideoResourcePlayer, width: Int, height: Int) {
        adLog("$TAG, onVideoLoadSuccess, width: $width, height: $height")
        // Kept so that host pause and resume drive playback and clearTask releases it.
        this.adResourceDisplay = player
        // Same seconds-to-milliseconds conversion as the image path, so 3 gives 3000 ms.
        val countDown = advertisementInfo.openScreenDuring * 1000

        splashAdView.getAdVideoView()?.visibility = View.VISIBLE
        splashAdView.getAdVideoVolumeView()?.visibility = View.VISIBLE
        splashAdView.getAdVideoVolumeView()?.setOnClickListener {
            val isMute = player.changeVolume()
            adLog("$TAG, onAdVideoVolumeViewClick, isMute: $isMute")
            splashAdView.getAdVideoVolumeView()?.setImageResource(if (isMute) R.drawable.icn_volume_off else R.drawable.icn_volume_on)
        }
        // Fires the volume listener once, so the player's volume state flips once on load and the
        // icon matches what changeVolume returns.
        splashAdView.getAdVideoVolumeView()?.performClick()
        // Skipping a video ad also releases its player.
        loadSuccess(countDown, width, height, true) {
            player.release()
        }
    }

    override fun rtbAdShow(activity: Activity?) {
        super.rtbAdShow(activity)
    }

    override fun rtbLevelTimeout() {
        super.rtbLevelTimeout()
    }

    override fun setPreInitListener(listener: PreLoadStateListener?) {
        super.setPreInitListener(listener)
    }

    override fun showRtbAd(activity: Activity?, group: ViewGroup) {
        super.showRtbAd(activity, group)
    }

    override fun stopCountDown() {
        adLog("$TAG, stopCountDown")
        // Disposing the timer prevents onAdCountDownFinish. stopTick halts the visible countdown
        // separately.
        countDownDisposable?.dispose()
        splashAdView.stopTick()
    }

    override fun totalTimeout() {
        adLog("$TAG, totalTimeout, 全局超时")
        totalTimeout = true
    }

}
