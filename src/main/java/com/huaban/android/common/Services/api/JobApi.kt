package com.huaban.android.common.Services.api

import com.google.gson.JsonObject
import com.huaban.android.common.Models.HBGuide
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST

/**
 * The jobs a user picks from, and the signed-in user's job.
 */
interface JobApi {
    @GET("guide/jobs")
    fun fetchGuideJobs(): Call<HBGuide>

    @FormUrlEncoded
    @POST("users/me")
    fun updateUserJobInfo(@Field("job_id") jobId: Long, @Field("job_name") jobName: String?): Call<JsonObject>
}
