/*
 * Runs a single ad request for one slot and reports it to the listener. requestAd may first load a
 * cached ad. It then fetches from the HTTP manager, adds a timeout when one is given, and
 * subscribes through BaseTaskManager. Success, failure and clear() share the requestOut flag, so
 * only the first of them notifies the listener. requestIn is never reset, so each instance
 * requests at most once.
 */
package com.oblatix.adsdk.biz.request

import com.oblatix.adsdk.app.OblatixAdDataInstance
import com.oblatix.adsdk.base.BaseTaskManager
import com.oblatix.adsdk.biz.manager.AdSdkHttpManager
import com.oblatix.adsdk.data.http.resp.AdvertisementInfoResp
import com.oblatix.adsdk.data.model.AdvertisementInfo
import com.oblatix.adsdk.exception.AdSDKException
import com.oblatix.adsdk.ext.adLog
import com.oblatix.adsdk.util.AdUtils
import com.oblatix.adsdk.util.Utils

import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

open class CommonAdRequest(
    private val slotId: Int,
    private val bid: String,
    private var listener: AdRequestListener?
) : BaseTaskManager(), OblatixAdRequest {

    /**
     * Set on the first accepted requestAd and never cleared, so later calls only log and return.
     */
    private var requestIn = false

    /**
     * Set by whichever of success, failure or clear() runs first; the other two then return
     * without notifying.
     */
    private var requestOut = false

    /**
     * Read only when needCache is true. It is attached to empty and fail callbacks and appended to
     * successful lists.
     */
    private var cacheAd: AdvertisementInfo? = null

    override fun requestAd(timeOut: Long, needCache: Boolean) {
        requestAd(biddingExtInfo = null, timeOut = timeOut, needCache = needCache)
    }

    override fun requestAd(biddingExtInfo: String?, timeOut: Long, needCache: Boolean) {
        if (requestIn || !valid) {
            adLog("requestAd requestIn:$requestIn, valid:${valid}")
            return
        }

        requestIn = true

        listener?.onAdRequestStart()

        if (needCache) {
            cacheAd = AdUtils.getCacheAd(slotId)
        }

        val observable = AdSdkHttpManager.getInstance().getAdvertisement(slotId, bid, biddingExtInfo)

        // With a positive timeOut, the stream errors with TimeoutException if no response arrives
        // in time. onRequestAdFail maps that error to code 1.
        val timeoutObservable =
            if (timeOut > 0) { // 当外部传来超时时间时，需要带上超时的策略
                adLog("requestAd timeout: $timeOut")
                observable.timeout(timeOut, TimeUnit.MILLISECONDS)
            } else {
                observable
            }

        subscribeAsync(
            timeoutObservable,
            { onRequestAdSuccess(it) },
            { onRequestAdFail(it) }
        )
    }

    override fun clear() {
        // Reports code 2 only when a request started and no outcome was delivered yet. Nulling the
        // listener afterwards makes any late result silent.
        if (requestIn && !requestOut) {
            requestOut = true
            listener?.onAdRequestFail(2, "ad biz error clear ", null) // 业务释放
        }
        listener = null
        release()
    }

    private fun onRequestAdSuccess(it: AdvertisementInfoResp) {
        if (requestOut) return
        adLog("requestAd success")
        requestOut = true
        if (it.ad == null && it.sub_ad == null) {
            if (it.adRtbInfo != null) { // 当中台配置为RTB模式，走RTB的处理 （返回空也走RTB）
                val isEmpty = it.adRtbInfo?.adsMap.isNullOrEmpty()
                val adDefaultInfo =
                    if (it.adRtbInfo != null) { it.adRtbInfo?.adDefaultInfo } else { null }
                // A response counts as empty only when there are no map entries and no default ad.
                // For example, an empty map with a default ad still goes to
                // onRtbInfoRequestSuccess.
                if (isEmpty && adDefaultInfo == null) {
                    listener?.onAdRequestEmpty(cacheAd)
                } else {
                    listener?.onRtbInfoRequestSuccess(it.adRtbInfo!!)
                }
            } else {
                listener?.onAdRequestEmpty(cacheAd)
            }
        } else {
            val adList = it.ad ?: ArrayList()
            // Sub ads are appended after the main ads. For example, ad=[A], sub_ad=[B] and cached
            // C give [A, B, C].
            it.sub_ad?.let { subAds -> adList.addAll(subAds) }
            if (adList.isEmpty() && it.default_ad == null) {
                listener?.onAdRequestEmpty(cacheAd)
            } else {
                // 弹窗类广告不追加缓存广告
                if (cacheAd != null && adList.firstOrNull()?.adPositionType != 2) {
                    adList.add(cacheAd!!)
                }
                listener?.onAdRequestSuccess(adList, it.default_ad)
            }
        }
    }

    private fun onRequestAdFail(it: Throwable) {
        if (requestOut) return
        adLog("requestAd error, msg: ${it.message}")
        requestOut = true
        // When the network is unreachable, the code is 17 whatever the error is. Otherwise an
        // AdSDKException with errorCode 5 becomes 100005, a timeout becomes 1, and anything else
        // becomes 7.
        if (Utils.isNetworkAvailable(OblatixAdDataInstance.application)) {
            when (it) {
                is AdSDKException -> {
                    listener?.onAdRequestFail(
                        100000 + it.errorCode,
                        it.resultDes ?: "ad request error", cacheAd
                    )
                }
                is TimeoutException -> { // request time out
                    listener?.onAdRequestFail(
                        1,
                        it.toString(),
                        cacheAd
                    ) // req error
                }
                else -> {
                    listener?.onAdRequestFail(
                        7,
                        it.message ?: it.toString(),
                        cacheAd
                    ) // req error
                }
            }
        } else {
            listener?.onAdRequestFail(17, it.message ?: it.toString(), cacheAd) // 网络不可达
        }
    }
}
