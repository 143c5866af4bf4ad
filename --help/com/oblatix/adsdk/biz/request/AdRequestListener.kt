package com.oblatix.adsdk.biz.request

import com.oblatix.adsdk.data.model.AdvertisementInfo
import com.oblatix.adsdk.data.model.RtbInfo

/**
 * For each request, CommonAdRequest calls onAdRequestStart first, then at most one of the other
 * four callbacks.
 */
interface AdRequestListener {

    /**
     * 开始请求
     */
    fun onAdRequestStart()

    /**
     * 请求失败
     */
    fun onAdRequestFail(errorCode: Int, errorMsg: String, adInfo: AdvertisementInfo?)

    /**
     * 请求为空
     */
    fun onAdRequestEmpty(adInfo: AdvertisementInfo?)

    /**
     * 请求成功
     * @param adInfoList  广告列表
     * @param defaultAdInfo 默认兜底广告
     */
    fun onAdRequestSuccess(adInfoList: MutableList<AdvertisementInfo>, defaultAdInfo: AdvertisementInfo?)

    /**
     * rtb 模式的广告
     */
    fun onRtbInfoRequestSuccess(rtbInfo: RtbInfo)

}
