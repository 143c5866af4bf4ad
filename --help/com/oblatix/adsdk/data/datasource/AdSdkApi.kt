package com.oblatix.adsdk.data.datasource

import com.oblatix.adsdk.data.http.resp.AdSdkConfigInfoResp
import com.oblatix.adsdk.data.http.resp.AdvertisementInfoResp
import com.oblatix.adsdk.http.bean.BaseResp
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * The ad server's API (relative to OblatixAdVariable.getApiBaseUrl()).
 */
interface AdSdkApi {

    @GET("ad/config")
    fun getAdSdkConfig(@Query("bid") bid: String): AdSdkConfigInfoResp

    @GET("ad/advertisement")
    fun getAdvertisement(
        @Query("slotId") slotId: Int,
        @Query("bid") bid: String?,
        @Query("biddingExtInfo") biddingExtInfo: String?
    ): AdvertisementInfoResp

    @GET("ad/domain")
    fun queryDomain(@Query("bid") bid: String): DomainResp

    /** The domain answer: the API domain of the host's area. */
    class DomainResp : BaseResp() {
        var domain: String? = null
    }
}
