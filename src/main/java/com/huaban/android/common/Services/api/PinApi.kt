package com.huaban.android.common.Services.api

import com.huaban.android.common.Models.HBPinResult
import com.huaban.android.common.Models.HBRePinChecker
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * Collecting pins: a repin of another pin, a web image, or an uploaded file, into one of the user's
 * boards.
 */
interface PinApi {
    /** Whether the user already collected this pin, and where. */
    @GET("pins/{pin_id}/repin")
    fun checkRepin(@Path("pin_id") pinId: Long?): Call<HBRePinChecker>

    @FormUrlEncoded
    @POST("pins")
    fun repin(@Field("board_id") boardId: Long, @Field("via") pinId: Long, @Field("text") text: String): Call<HBPinResult>

    @FormUrlEncoded
    @POST("pins")
    fun pinToBoard(@Field("board_id") boardId: Long, @Field("text") text: String, @Field("link") link: String?,
                   @Field("img_url") imageUrl: String?, @Field("media_type") mediaType: String?,
                   @Field("video") video: String?): Call<HBPinResult>

    @FormUrlEncoded
    @POST("pins")
    fun pinToBoardWithFileId(@Field("board_id") boardId: Long, @Field("text") text: String, @Field("file_id") fileId: Long,
                             @Field("is_private") isPrivate: Boolean = false): Call<HBPinResult>
}
