package com.huaban.android.vendors

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * The HTTP DNS service's JSON query: the answers of one name for one record type (1 = A).
 */
interface DnsService {

    @GET("resolve")
    fun resolve(@Query("name") name: String, @Query("type") type: Int): Call<DnsInfo>
}
