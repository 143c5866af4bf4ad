package com.oblatix.adsdk.biz.logger

import com.oblatix.adsdk.data.model.AdvertisementInfo

/**
 * Reporting hooks for the ad lifecycle. Almost every callback takes a nullable AdvertisementInfo,
 * so implementations must accept null.
 */
interface OblatixAdLogger {
    fun adRequestTokens(extra: String)

    /**
     * 拉取广告 开始
     */
    fun adRequestStart()

    /**
     * Token返回为空
     */
    fun adRequestEmpty(advertisementInfo: AdvertisementInfo?)

    /**
     * 某个Token拉取失败
     */
    fun adRequestFail(advertisementInfo: AdvertisementInfo?, errorCode: Int, errorMsg: String)

    /**
     * 某个Token拉取成功
     */
    fun adRequestSuccess(advertisementInfo: AdvertisementInfo?)

    fun adNotNeeded(extra: String)

    /**
     * SDK调用初始化
     */
    fun adSdkInit(adSource: Int, duration: Long, errorCode: Int, errorMsg: String?)

    /**
     * 获取token
     */
    fun adSdkToken(adSource: Int, duration: Long, errorCode: Int, errorMsg: String?)

    /**
     * 广告展示
     */
    fun adShow(advertisementInfo: AdvertisementInfo?)

    /**
     * 广告曝光和曝光成功
     */
    fun adExposed(advertisementInfo: AdvertisementInfo?, width: Int, height: Int)

    /**
     * 激励广告达到奖励要求
     */
    fun adReward(advertisementInfo: AdvertisementInfo?)

    /**
     * downXY and upXY are the press and release coordinates. width and height give the size they
     * were measured against.
     */
    fun adClick(advertisementInfo: AdvertisementInfo?, downXY: IntArray, upXY: IntArray, width: Int, height: Int, clickType: Int)

    fun sdkAdSubClick(advertisementInfo: AdvertisementInfo?, downXY: IntArray, upXY: IntArray, width: Int, height: Int)

    /**
     * 跳转广告点击
     */
    fun adDeepLink(advertisementInfo: AdvertisementInfo?, code: Int, msg: String)

    /**
     * 关闭广告
     */
    fun adClose(advertisementInfo: AdvertisementInfo?)

    /**
     * 跳过广告
     */
    fun adSkip(advertisementInfo: AdvertisementInfo?)

    /**
     * 倒计时结束
     */
    fun adCountDownFinish(advertisementInfo: AdvertisementInfo?)

    /**
     * 视频播放完毕
     */
    fun adPlayComplete(advertisementInfo: AdvertisementInfo?)
    fun rewardAdTimeout(advertisementInfo: AdvertisementInfo?)

    /**
     * 请求广告 开始
     */
    fun apiAdLoadStart(advertisementInfo: AdvertisementInfo?)

    /**
     * 请求广告 失败
     */
    fun apiAdLoadFail(advertisementInfo: AdvertisementInfo?, errorCode: Int, errorMsg: String)

    /**
     * 请求广告 成功
     */
    fun apiAdLoadSuccess(advertisementInfo: AdvertisementInfo?)
    fun sdkAdSubExposed(advertisementInfo: AdvertisementInfo?)
    fun downloadVideoStart(advertisementInfo: AdvertisementInfo?)

    /**
     * 下载视频失败
     */
    fun downloadVideoFailed(advertisementInfo: AdvertisementInfo?, errorMsg: String)
    fun downloadVideoSuccess(advertisementInfo: AdvertisementInfo?)
    /**
     * hasAdType is passed as a plain Int with no range fixed here.
     */
    fun splashAdTotalTimeout(advertisementInfo: AdvertisementInfo?, hasAdType: Int)
    /**
     * Failures carry an errorCode plus message, matching apiAdLoadFail and adRequestFail.
     */
    fun sdkAdLoadFail(advertisementInfo: AdvertisementInfo?, errorCode: Int, errorMsg: String)
    fun sdkAdLoaded(advertisementInfo: AdvertisementInfo?)
    fun sdkAdRenderFail(advertisementInfo: AdvertisementInfo?, errorCode: Int, errorMsg: String)
    fun sdkAdLoadStart(advertisementInfo: AdvertisementInfo?)
    fun sdkAdLoadSuccess(advertisementInfo: AdvertisementInfo?)
}
