package com.oblatix.adsdk.rtb

import com.oblatix.adsdk.data.model.AdvertisementInfo

/**
 * Implementers must supply both report methods; the two bidding callbacks do nothing unless
 * overridden.
 */
interface RTBBiddingAdListener {

    /**
     * 上报竞胜结果
     * @param lossPrice    广告平台竞胜价格
     */
    fun onBiddingAdWin(lossPrice: Double) {}

    /**
     * 上报竞败结果
     * @param reason 竞败原因
     */
    fun onBiddingAdLoss(reason: Int, winPrice: Double = 0.0) {}


    /**
     * 上报竞败结果
     */
    fun reportBiddingFailed(adInfo: AdvertisementInfo)

    /**
     * 上报竞胜结果
     */
    fun reportBiddingSuccess(adInfo: AdvertisementInfo)

}
