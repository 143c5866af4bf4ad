package com.oblatix.adsdk.biz.request

/**
 * clear() is the only way to cancel. CommonAdRequest reports a pending request as failed with code
 * 2.
 */
interface OblatixAdRequest {

    /**
     * 请求广告
     * @param timeOut      请求超时时间，若 <= 0，不额外设置超时
     * @param needCache    是否需要读取缓存
     */
    fun requestAd(timeOut: Long = 0L, needCache: Boolean = true)

    /**
     * 请求广告
     * @param biddingExtInfo   竞价扩展字段
     * @param timeOut          请求超时时间，若 <= 0，不额外设置超时
     * @param needCache        是否需要读取缓存
     */
    fun requestAd(biddingExtInfo: String? = null, timeOut: Long = 0L, needCache: Boolean = true)

    /**
     * 资源清理
     */
    fun clear()

}
