package com.ixsatix.foundations.sdk.http

import okhttp3.Interceptor
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit

/**
 * The app's shared OkHttp client; interceptors added before its first use are part of it.
 */
class HttpHelper private constructor() {

    private val clientInterceptors = CopyOnWriteArrayList<Interceptor>()
    private val clientCustomizers = CopyOnWriteArrayList<HttpClientCustomizer>()

    @Volatile
    private var client: OkHttpClient? = null

    fun addClientInterceptor(interceptor: Interceptor) {
        clientInterceptors.add(interceptor)
        client = null
    }

    fun addExtClientInterceptor(customizer: HttpClientCustomizer) {
        clientCustomizers.add(customizer)
        client = null
    }

    @Synchronized
    fun getOkHttpClient(): OkHttpClient {
        client?.let { return it }
        val builder = OkHttpClient.Builder()
            .connectTimeout(DEFAULT_TIMEOUT_MS, TimeUnit.MILLISECONDS)
            .readTimeout(DEFAULT_TIMEOUT_MS, TimeUnit.MILLISECONDS)
            .writeTimeout(DEFAULT_TIMEOUT_MS, TimeUnit.MILLISECONDS)
        clientInterceptors.forEach { builder.addInterceptor(it) }
        clientCustomizers.forEach { it.onIntercept(builder) }
        return builder.build().also { client = it }
    }

    /** A Retrofit client of baseUrl on the shared client. */
    fun getRetrofit(baseUrl: String): Retrofit =
        HttpClientManager.getInstance().createClient(baseUrl, DEFAULT_TIMEOUT_MS)

    fun manual(): IxsatixManualHttp = IxsatixManualHttp(getOkHttpClient())

    companion object {
        const val DEFAULT_TIMEOUT_MS = 30_000L

        private val instance = HttpHelper()

        @JvmStatic
        fun getInstance(): HttpHelper = instance
    }
}
