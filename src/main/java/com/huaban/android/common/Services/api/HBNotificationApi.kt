package com.huaban.android.common.Services.api

import com.huaban.android.common.Models.HBNotificationResult
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * What happened to the signed-in user's pins, boards and account.
 */
interface HBNotificationApi {
    /** A page of notifications, of one type (all when null). */
    @GET("notifications")
    fun fetchMyActivities(@Query("type") type: String?, @Query("page") page: Int, @Query("limit") limit: Int): Call<HBNotificationResult>
}
