package com.ixsatix.foundations.sdk.http

/**
 * Told how far a response body has been read.
 */
fun interface ProgressCallback {
    fun onProgress(url: String, bytesRead: Long, contentLength: Long)
}
