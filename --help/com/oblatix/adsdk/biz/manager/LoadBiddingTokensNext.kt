package com.oblatix.adsdk.biz.manager

import com.oblatix.adsdk.ext.adLog
import org.json.JSONObject

/**
 * 获取bidding tokens成功回调
 */
class LoadBiddingTokensNext(private val tokenRequestTime: Long) : (JSONObject) -> Unit {
    override fun invoke(tokens: JSONObject) {
        val time = System.currentTimeMillis() - tokenRequestTime
        adLog("SdkClientManager, loadBiddingTokens 获取tokens成功耗时:$time tokens:$tokens")
    }
}
