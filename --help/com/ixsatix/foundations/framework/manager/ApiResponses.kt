package com.ixsatix.foundations.framework.manager

import com.ixsatix.foundations.framework.http.ApiException
import com.ixsatix.foundations.sdk.http.ApiObservable

object ApiResponses {
    /**
     * The body of a successful answer; a failed or empty one throws ApiException with the code
     * and message of its error body (or the HTTP code).
     */
    @JvmStatic
    @Throws(ApiException::class)
    fun <T> unwrap(response: ApiObservable<T>): T {
        val body = response.body()
        if (response.isSuccessful() && body != null) {
            return body
        }
        val error = response.errorBody
        throw ApiException(error?.code ?: response.code(), error?.message ?: "empty response")
    }
}
