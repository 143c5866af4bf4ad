package com.huaban.android.common.Services.api

import com.huaban.android.common.Models.HBConfig
import retrofit2.Call
import retrofit2.http.GET

/**
 * The app's settings on the server: the latest version of each app.
 */
interface ConfigAPI {
    @GET("config")
    fun fetchConfig(): Call<HBConfig>
}
