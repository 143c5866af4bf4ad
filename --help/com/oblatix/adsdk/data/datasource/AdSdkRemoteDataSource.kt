package com.oblatix.adsdk.data.datasource

import com.oblatix.adsdk.data.http.resp.AdvertisementInfoResp
import com.oblatix.adsdk.data.model.AdSdkConfigInfo
import com.oblatix.adsdk.ext.adLog
import com.oblatix.adsdk.http.core.RetrofitFactory

/**
 * Asks the ad server, on the calling thread; a refusal is thrown as AdSDKException.
 */
class AdSdkRemoteDataSource {

    private val api: AdSdkApi = RetrofitFactory.create().create(AdSdkApi::class.java)

    /** The SDK configuration; the server's Int flags become switches, its items the config maps. */
    fun getAdSdkConfig(bid: String): AdSdkConfigInfo {
        val resp = api.getAdSdkConfig(bid)
        return AdSdkConfigInfo().apply {
            adYsFlag = resp.adYsFlag == 1
            adThirdFlag = resp.adThirdFlag == 1
            appList = resp.appList
            val item = resp.sdkConfigVoList?.firstOrNull()
            config = item?.configInfo?.let { parseMap(it) }
            otherConfig = item?.otherConfigInfo?.let { parseMap(it) }
        }
    }

    fun getAdvertisement(slotId: Int, bid: String?, biddingExtInfo: String?): AdvertisementInfoResp =
        api.getAdvertisement(slotId, bid, biddingExtInfo)

    /** The area's API domain, "" when the server has none. */
    fun queryDomain(bid: String): String = api.queryDomain(bid).domain ?: ""

    private fun parseMap(json: String): Map<String, String>? = try {
        @Suppress("UNCHECKED_CAST")
        com.oblatix.ezvizlog.JsonUtils.fromJson<Map<String, String>>(json, Map::class.java)
    } catch (e: Exception) {
        adLog("AdSdkRemoteDataSource, config is no JSON object: ${e.message}")
        null
    }
}
