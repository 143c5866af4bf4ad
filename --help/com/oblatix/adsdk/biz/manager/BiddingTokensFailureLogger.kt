package com.oblatix.adsdk.biz.manager

import com.oblatix.adsdk.ext.adLog

/**
 * 获取bidding tokens失败回调
 */
class BiddingTokensFailureLogger(private val tokenRequestTime:Long) : (Throwable) -> Unit {
    /**
     * Elapsed time counts from tokenRequestTime. The failure is only logged and never rethrown.
     */
    override fun invoke(it: Throwable) {
        val time = System.currentTimeMillis() - tokenRequestTime
        adLog("SdkClientManager, loadBiddingTokens ${it.message} 获取tokens失败耗时:$time")
    }
}
