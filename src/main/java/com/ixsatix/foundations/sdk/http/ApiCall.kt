package com.ixsatix.foundations.sdk.http

/**
 * An API call that the caller runs itself: execute() sends it on the calling thread.
 */
interface ApiCall<T> {
    fun execute(): ApiObservable<T>

    fun cancel()
}
