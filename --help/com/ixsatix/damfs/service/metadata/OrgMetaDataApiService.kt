package com.ixsatix.damfs.service.metadata

import com.ixsatix.foundations.sdk.http.ApiCall
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import okhttp3.RequestBody

/**
 * Metadata of DAM files of organization accounts; an update may carry the hash of its body so
 * that the server drops a repeated one.
 */
interface OrgMetaDataApiService {
    @POST("/api/damfs/files")
    fun postMetaData(@Body body: RequestBody, @Query("file_token") fileToken: String): ApiCall<String>

    @PUT("/api/damfs/files/{id}")
    fun updateMetaData(
        @Path("id") fileId: Long,
        @Body body: RequestBody,
        @Query("idempotent_key") hash: String?
    ): ApiCall<String>
}
