package com.ixsatix.foundations.sdk.http

/**
 * The answer of an ApiCall sent with enqueue: the API's answer, or the failure that kept it from coming.
 */
interface ApiCallback<T> {
    fun onResponse(call: ApiCall<T>?, response: ApiObservable<T>?)

    fun onFailure(call: ApiCall<T>?, t: Throwable?)
}
