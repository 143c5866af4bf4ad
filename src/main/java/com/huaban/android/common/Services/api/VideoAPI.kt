package com.huaban.android.common.Services.api

import com.huaban.android.common.Models.HBVideoCategoryResult
import com.huaban.android.common.Models.HBVideoResult
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path

/**
 * Video pins: their categories and the videos shown after one.
 */
interface VideoAPI {
    @get:GET("videos/categories")
    val categories: Call<HBVideoCategoryResult>

    @GET("pins/{pin_id}/videos")
    fun getRecommendVideosByPinId(@Path("pin_id") pinId: Long): Call<HBVideoResult>
}
