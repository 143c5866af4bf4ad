package com.ixsatix.foundations.sdk.http

/**
 * An API call that ended with an HTTP error; code and message come from its error body.
 */
class HttpException(val response: ApiObservable<*>) :
    RuntimeException("HTTP ${response.code()} ${response.errorBody?.message.orEmpty()}") {

    val code: Int get() = response.errorBody?.code ?: response.code()
}
