package com.huaban.android.common.Services.api

import com.google.gson.JsonObject
import com.huaban.android.common.Models.HBUserResult
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Who follows whom.
 */
interface FriendshipAPI {
    @POST("users/{user_id}/follow")
    fun createFriendShipWithUserId(@Path("user_id") userId: Long): Call<JsonObject>

    @POST("users/{user_id}/unfollow")
    fun destroyFriendshipWithUserId(@Path("user_id") userId: Long): Call<JsonObject>

    /** A page of the user's followers, from the one after max (the first page when null). */
    @GET("users/{user_id}/followers")
    fun fetchFollowersList(@Path("user_id") userId: Long, @Query("limit") limit: Int?, @Query("max") max: Long?): Call<HBUserResult>

    /** A page of the users the user follows, from the one after max (the first page when null). */
    @GET("users/{user_id}/following")
    fun fetchFollowingsList(@Path("user_id") userId: Long, @Query("limit") limit: Int?, @Query("max") max: Long?): Call<HBUserResult>

    /** A page of the users the server recommends following, from the one after max (the first page when null). */
    @GET("users/recommend")
    fun fetchRecommendUsers(@Query("max") max: Long?, @Query("limit") limit: Int): Call<HBUserResult>
}
