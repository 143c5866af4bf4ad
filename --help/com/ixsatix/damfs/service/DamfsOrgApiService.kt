package com.ixsatix.damfs.service

import com.ixsatix.damfs.service.token.DAMFSAliyunRequestModel
import com.ixsatix.damfs.service.token.DAMFSAliyunTokenModel
import com.ixsatix.foundations.sdk.http.ApiCall
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

/**
 * DAMFS service of organization accounts: as DamfsApiService, plus the links from old to new
 * remote urls of re-uploaded raw data.
 */
interface DamfsOrgApiService {
    @POST("/api/damfs/oss/tokens")
    fun requestAliyunToken(@Body request: DAMFSAliyunRequestModel): ApiCall<MutableList<DAMFSAliyunTokenModel>>

    @PUT("/api/damfs/files/{id}/upload-status")
    fun postRawData(@Path("id") fileId: Long, @Body body: String): ApiCall<String>

    @POST("/api/damfs/raw-data/links")
    fun uploadRawDataLinks(@Body links: DAMRawDataUrlLinkModel): ApiCall<String>
}
