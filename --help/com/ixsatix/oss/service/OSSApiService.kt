package com.ixsatix.oss.service

import com.ixsatix.foundations.sdk.http.ApiCall
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Asks the server which of the given object urls exist.
 */
interface OSSApiService {
    @POST("/api/oss/objects/exist")
    fun checkExist(@Body request: OSSExistRequestModel): ApiCall<List<OSSExistResponseModel>>
}
