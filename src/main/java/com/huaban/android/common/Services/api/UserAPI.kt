package com.huaban.android.common.Services.api

import com.google.gson.JsonObject
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import com.huaban.android.common.Models.HBUser
import retrofit2.http.GET
import retrofit2.http.Path

/**
 * Verification codes and password resets of the sign-in screens.
 */
interface UserAPI {
    /** Texts a verification code to the phone. */
    @FormUrlEncoded
    @POST("captcha")
    fun requestCaptcha(@Field("tel") phone: String): Call<JsonObject>

    /** Mails a link that resets the password. */
    @FormUrlEncoded
    @POST("password/reset")
    fun resetPwdByEmail(@Field("email") email: String): Call<JsonObject>

    /** Sets a new password with the code texted to the phone. */
    @FormUrlEncoded
    @POST("password/reset")
    fun forgetPassword(@Field("password") password: String, @Field("password_confirm") passwordConfirm: String,
                       @Field("tel") phone: String, @Field("captcha") captcha: String): Call<JsonObject>

    @GET("users/me")
    fun currentUserInfo(): Call<HBUser>

    @GET("users/{user_id}")
    fun fetchUserInfoByUserId(@Path("user_id") userId: Long): Call<HBUser>
}
