package com.huaban.android.common.Services.api

import com.google.gson.JsonObject
import com.huaban.android.common.Models.HBCommentResult
import retrofit2.Call
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The comments of a pin.
 */
interface CommentAPI {
    /** A page of comments, from the comment after max (the first page when null). */
    @GET("pins/{pin_id}/comments")
    fun fetchComments(@Path("pin_id") pinId: Long, @Query("max") max: Long?, @Query("limit") limit: Int): Call<HBCommentResult>

    @FormUrlEncoded
    @POST("pins/{pin_id}/comments")
    fun createComment(@Path("pin_id") pinId: Long, @Field("text") text: String): Call<HBCommentResult>

    @DELETE("pins/{pin_id}/comments/{comment_id}")
    fun deleteComment(@Path("pin_id") pinId: Long, @Path("comment_id") commentId: Long): Call<JsonObject>
}
