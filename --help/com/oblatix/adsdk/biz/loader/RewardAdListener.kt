package com.oblatix.adsdk.biz.loader

/**
 * Told how a rewarded video goes; bid identifies the request for the host's reward check.
 */
interface RewardAdListener {

    fun onADLoad()

    fun onADExpose()

    fun onADClick()

    fun onVideoComplete()

    fun onReward(bid: String)

    fun onADClose(bid: String)

    fun onError(code: Int)
}
