package com.ixsatix.damfs.service

import com.ixsatix.damfs.service.token.DAMFSAliyunRequestModel
import com.ixsatix.damfs.service.token.DAMFSAliyunTokenModel
import com.ixsatix.foundations.sdk.http.ApiCall
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

/**
 * DAMFS service of personal accounts: upload tokens of raw data files and a file's upload status.
 */
interface DamfsApiService {
    @POST("/api/damfs/oss/tokens")
    fun requestAliyunToken(@Body request: DAMFSAliyunRequestModel): ApiCall<MutableList<DAMFSAliyunTokenModel>>

    /**
     * body is the file's upload status JSON.
     */
    @PUT("/api/damfs/files/{id}/upload-status")
    fun postRawData(@Path("id") fileId: Long, @Body body: String): ApiCall<String>
}
