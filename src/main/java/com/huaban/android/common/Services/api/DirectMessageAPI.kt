package com.huaban.android.common.Services.api

import com.google.gson.JsonObject
import com.huaban.android.common.Models.HBDirectMessage
import com.huaban.android.common.Models.HBConversationResult
import com.huaban.android.common.Models.HBDirectMessageResult
import com.huaban.android.common.Models.HBUserResult
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The signed-in user's chat with another user.
 */
interface DirectMessageAPI {
    /** The signed-in user's chats, newest first. */
    @GET("messages")
    fun fetchConversations(): Call<HBConversationResult>

    /** A page of the chat, from the message after max (the newest when null). */
    @GET("messages/{user_id}")
    fun fetchDirectMessages(@Path("user_id") otherUserId: Long, @Query("max") max: Long? = null,
                            @Query("limit") limit: Long? = null): Call<HBDirectMessageResult>

    @FormUrlEncoded
    @POST("messages/{user_id}")
    fun sendDirectMessage(@Field("text") text: String, @Path("user_id") otherUserId: Long): Call<HBDirectMessage>

    /** The user can send the signed-in user nothing more. */
    @POST("users/{user_id}/block")
    fun blockUserWithUserID(@Path("user_id") userId: Long): Call<JsonObject>

    /** The users the signed-in user blocks. */
    @GET("users/me/blocked")
    fun fetchBlockedUsers(): Call<HBUserResult>

    /** The user can send the signed-in user messages again. */
    @POST("users/{user_id}/unblock")
    fun unblockUserWithUserID(@Path("user_id") userId: Long): Call<JsonObject>
}
