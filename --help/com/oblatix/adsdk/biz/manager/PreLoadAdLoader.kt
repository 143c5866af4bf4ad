package com.oblatix.adsdk.biz.manager

import com.oblatix.adsdk.data.model.AdvertisementInfo

/**
 * description：prefetch广告对象
 */
interface PreLoadAdLoader {
    /**
     * prefetch广告信息
     *
     */
    val preLoadAd: AdvertisementInfo

    /**
     * prefetch状态
     *
     */
    val preLoadState: PreLoadState

    /**
     * prefetch失败错误码
     *
     */
    val preLoadCode: Int

    /**
     * prefetch失败错误消息
     *
     */
    val preLoadMsg: String?
}
