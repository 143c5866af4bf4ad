package com.ixsatix.damfs.service.metadata

import com.ixsatix.foundations.sdk.http.ApiCall
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import okhttp3.RequestBody

/**
 * Metadata (the JSON description) of DAM files of personal accounts.
 */
interface MetaDataApiService {
    @POST("/api/damfs/files")
    fun postMetaData(@Body body: RequestBody, @Query("file_token") fileToken: String): ApiCall<String>

    @PUT("/api/damfs/files/{id}")
    fun updateMetaData(@Path("id") fileId: Long, @Body body: RequestBody): ApiCall<String>
}
