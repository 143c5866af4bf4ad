package com.ixsatix.analytics.android.sdk.check

import com.ixsatix.foundations.sdk.http.ApiCall
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * The schema check service of raw wind records.
 */
interface WindDataCheckApiService {
    @POST("/api/check")
    fun postCheck(@Body body: Map<String, Any>): ApiCall<WindDataCheckResponse>
}
