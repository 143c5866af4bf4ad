package com.huaban.android.common.Services.api

import com.huaban.android.common.Models.HBChannelItem
import com.huaban.android.common.Services.FileRequestBody
import retrofit2.Call
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

/**
 * Items of the feedback channel.
 */
interface ChannelApi {
    /** Posts the text, with the image file when there is one (a null file is left out). */
    @Multipart
    @POST("channels/feedback/items")
    fun createChannelItem(@Part("text") text: String, @Part("file\"; filename=\"image") file: FileRequestBody?): Call<HBChannelItem>
}
