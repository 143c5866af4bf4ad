package com.ixsatix.foundations.sdk.http

import okhttp3.Call
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * Requests made by hand on the shared client, for addresses outside the API services.
 */
class IxsatixManualHttp(private val client: OkHttpClient) {

    /** A GET of url with params added to its query and the given headers; the caller runs the call. */
    fun httpGet(url: String, params: Map<String, Any?>, headers: Map<String, String>): Call {
        val httpUrl = url.toHttpUrl().newBuilder().apply {
            params.forEach { (key, value) -> if (value != null) addQueryParameter(key, value.toString()) }
        }.build()
        val request = Request.Builder().url(httpUrl).apply {
            headers.forEach { (name, value) -> header(name, value) }
        }.build()
        return client.newCall(request)
    }
}
