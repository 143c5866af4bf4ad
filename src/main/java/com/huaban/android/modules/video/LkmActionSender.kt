package com.huaban.android.modules.video

import com.google.gson.JsonObject
import com.huaban.android.common.Models.HBPin
import com.huaban.android.common.Services.HBServiceGenerator
import com.huaban.android.extensions.enqueueWithBlock
import retrofit2.Call
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * Tells the API host that a video pin was played, for its play count.
 */
object LkmActionSender {
    interface VideoActionApi {
        @POST("pins/{pin_id}/play")
        fun play(@Path("pin_id") pinId: Long): Call<JsonObject>
    }

    fun sendActionToLKM(pin: HBPin) {
        HBServiceGenerator.createService(VideoActionApi::class.java).play(pin.pinId).enqueueWithBlock { _, _ -> }
    }
}
