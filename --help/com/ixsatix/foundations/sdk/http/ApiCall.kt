package com.ixsatix.foundations.sdk.http

/**
 * An API call that the caller runs itself: execute() sends it on the calling thread, enqueue() in the
 * background with the answer to the callback.
 */
interface ApiCall<T> {
    fun execute(): ApiObservable<T>

    fun enqueue(callback: ApiCallback<T>)

    fun cancel()
}
