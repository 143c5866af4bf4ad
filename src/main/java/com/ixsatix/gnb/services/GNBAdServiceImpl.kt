/*
 * Forwards map-based calls to the rewardedAd delegate and passes each delegate callback's values
 * and error through Json.buildResult. If rewardedAd is null, no method ever invokes the callback.
 * The map argument is never read.
 */
package com.ixsatix.gnb.services

import json.Json

class GNBAdServiceImpl : GNBAdService {

    /**
     * 激励视频广告
     */
    override var rewardedAd: RewardedAd? = null

    override fun showRewardedAdWithMap(map: Map<String, Any>, callback: Callback) {
        rewardedAd?.showRewardedAd { share, error ->

            val ret: MutableMap<String, Any?> = HashMap()
            ret["result"] = share

            callback.invoke(Json.buildResult(ret, error))
        }
    }

    override fun preloadRewardedAdWithMap(map: Map<String, Any>, callback: Callback) {
        // Preloading reports only the error; the result map stays empty.
        rewardedAd?.preloadRewardedAd { error ->
            val ret: MutableMap<String, Any?> = HashMap()
            callback.invoke(Json.buildResult(ret, error))
        }
    }

    override fun isRewardedAdReadyWithMap(map: Map<String, Any>, callback: Callback) {
        rewardedAd?.isRewardedAdReady { result, error ->
            val ret: MutableMap<String, Any?> = HashMap()
            ret["result"] = result

            callback.invoke(Json.buildResult(ret, error))
        }
    }
}
