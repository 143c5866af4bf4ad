package com.ixsatix.foundations.sdk.exception

import androidx.annotation.Keep

import app.common.log.AppLogger

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineExceptionHandler

@Keep
class GlobalCoroutineExceptionHandler : CoroutineExceptionHandler {
    /**
     * Returning the standard key lets the coroutine context find this as its exception handler.
     */
    override val key: CoroutineExceptionHandler.Key = CoroutineExceptionHandler

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // Only logs; the exception is not rethrown, so the coroutine's failure ends here.
        AppLogger.e("GlobalCoroutineExceptionHandler", "Global Coroutine exception: $exception")
    }
}
