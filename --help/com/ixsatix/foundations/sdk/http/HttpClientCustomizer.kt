package com.ixsatix.foundations.sdk.http

import okhttp3.OkHttpClient

/**
 * Adds to the shared OkHttp client as HttpHelper builds it (interceptors and the like).
 */
interface HttpClientCustomizer {
    fun onIntercept(builder: OkHttpClient.Builder): OkHttpClient.Builder
}
