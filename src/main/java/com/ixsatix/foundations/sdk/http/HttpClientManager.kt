/*
 * Builds one Retrofit client per base URL on HttpHelper's shared OkHttp client, with its own
 * timeouts. A single instance is held in the companion object.
 */
package com.ixsatix.foundations.sdk.http

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory
import java.util.concurrent.TimeUnit

/**
 * Makes the Retrofit clients of the API services, on HttpHelper's shared OkHttp client.
 */
class HttpClientManager private constructor() {

    /** A client for baseUrl whose calls time out after timeoutMs milliseconds. */
    fun createClient(baseUrl: String, timeoutMs: Long): Retrofit {
        // newBuilder keeps the shared client's interceptors and connection pool, and changes the
        // timeouts only on this copy.
        val client = HttpHelper.getInstance().getOkHttpClient().newBuilder()
            .connectTimeout(timeoutMs, TimeUnit.MILLISECONDS)
            .readTimeout(timeoutMs, TimeUnit.MILLISECONDS)
            .writeTimeout(timeoutMs, TimeUnit.MILLISECONDS)
            .build()
        // Retrofit rejects a base URL whose path lacks a trailing "/", so one is added.
        // ApiCallAdapterFactory is asked before the RxJava2 factory. Scalars comes before Gson, so
        // String bodies stay plain text.
        return Retrofit.Builder()
            .baseUrl(if (baseUrl.endsWith("/")) baseUrl else "$baseUrl/")
            .client(client)
            .addCallAdapterFactory(ApiCallAdapterFactory())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(ScalarsConverterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .build()
    }

    fun createClient(baseUrl: String, timeoutMs: Int): Retrofit = createClient(baseUrl, timeoutMs.toLong())

    companion object {
        private val instance = HttpClientManager()

        @JvmStatic
        fun getInstance(): HttpClientManager = instance
    }
}
