package com.ixsatix.video.clip.edit.repository

// The video editor's endpoints are not given in the tree: these paths are plain descriptive ones, relative to the org API host.
import com.ixsatix.foundations.framework.http.HttpResult
import com.ixsatix.video.clip.edit.model.SpeechRecognitionBody
import com.ixsatix.video.clip.history.model.VideoFunctionConfig
import com.ixsatix.video.clip.erase.model.SearchEraseResult
import com.ixsatix.video.clip.erase.model.StartEraseResult
import io.reactivex.Observable
import io.reactivex.Single
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The video editor's requests to the org API host (organisation users).
 */
interface OrgVideoApi {
    @GET("video/device/blacklist")
    fun deviceBlacklist(
        @Query("sdk_int") sdkInt: Int,
        @Query("model") model: String,
        @Query("sdk_version") sdkVersion: String,
        @Query("gpu") gpu: String
    ): Observable<String>

    @GET("video/function/config")
    fun functionConfig(): Call<HttpResult<VideoFunctionConfig>>

    @GET("video/filters/{filterId}")
    fun getFilterDetailOrg(
        @Path("filterId") filterId: String,
        @Query("model_hash") modelHash: Int,
        @Query("model_id") modelId: Int
    ): Observable<String>

    @GET("video/api/string")
    fun fetchApiString(): Observable<Response<String>>

    @POST("video/dub")
    fun dub(@Body body: Map<String, @JvmSuppressWildcards Any>): Observable<String>

    @GET("video/dub/{taskId}")
    fun dubState(@Path("taskId") taskId: String): Observable<String>

    @POST("video/speech/recognition")
    fun speechRecognition(@Body body: SpeechRecognitionBody): Observable<String>

    @GET("video/speech/recognition/{taskId}")
    fun speechRecognitionState(@Path("taskId") taskId: String): Observable<String>

    @POST("video/erase")
    fun startErase(@Body body: RequestBody): Observable<StartEraseResult>

    @GET("video/erase/{videoId}")
    fun queryEraseResult(@Path("videoId") videoId: String): Observable<SearchEraseResult>

    @POST("video/erase/{videoId}/cancel")
    fun cancelErase(@Path("videoId") videoId: String): Observable<String>

    /** A template's editor data as JSON: its type ("movie" or "clipper"), url, content, price and user_over_role. */
    @GET("video/templates/{templateId}/url")
    fun getTemplateUrl(@Path("templateId") templateId: Long): Single<String>
}
