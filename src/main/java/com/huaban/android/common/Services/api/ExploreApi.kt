package com.huaban.android.common.Services.api

import com.google.gson.JsonObject
import com.huaban.android.common.Models.HBExplore
import com.huaban.android.common.Models.HBExploreResult
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Explores: topics that gather pins, which a user can follow.
 */
interface ExploreApi {
    /** The explore with a page of its pins, from the pin after max (the first page when null). */
    @GET("explore/{urlname}")
    fun fetchExploreByUrlName(@Path("urlname") urlname: String, @Query("max") max: Long?, @Query("limit") limit: Int?): Call<HBExplore>

    @POST("explore/{urlname}/follow")
    fun followExplore(@Path("urlname") urlname: String): Call<JsonObject>

    @POST("explore/{urlname}/unfollow")
    fun unfollowExplore(@Path("urlname") urlname: String): Call<JsonObject>

    @GET("users/{urlname}/following/explores")
    fun fetchFollowingExplores(@Path("urlname") userUrlName: String, @Query("page") page: Int?, @Query("limit") limit: Int?): Call<HBExploreResult>
}
