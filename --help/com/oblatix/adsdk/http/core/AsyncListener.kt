package com.oblatix.adsdk.http.core

/**
 * Told how an asynchronous call ended.
 */
interface AsyncListener<T, E : Throwable> {
    fun onResult(result: T)

    fun onError(error: E)
}
