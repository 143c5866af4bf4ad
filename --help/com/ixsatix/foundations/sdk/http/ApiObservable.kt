package com.ixsatix.foundations.sdk.http

import com.google.gson.JsonParser
import com.ixsatix.foundations.framework.http.bean.ErrorBodyBean
import okhttp3.Response

/**
 * One answer of an API call: the raw HTTP response, the parsed body when the call succeeded, and
 * the error body's text when it did not.
 */
class ApiObservable<T>(val response: Response, val apiResponse: T?, val error: String?) {

    /** The error body's code and message ("message" or "msg"), or null when there is no error body. */
    val errorBody: ErrorBodyBean? by lazy {
        val text = error ?: return@lazy null
        try {
            val json = JsonParser.parseString(text).asJsonObject
            val code = json.get("code")?.takeIf { it.isJsonPrimitive }?.asInt ?: response.code
            val message = (json.get("message") ?: json.get("msg"))?.takeIf { it.isJsonPrimitive }?.asString ?: ""
            ErrorBodyBean(code, message)
        } catch (e: Exception) {
            ErrorBodyBean(response.code, text)
        }
    }

    fun body(): T? = apiResponse

    fun code(): Int = response.code

    fun isSuccessful(): Boolean = response.isSuccessful

    companion object {
        @JvmStatic
        fun <T> of(response: retrofit2.Response<T>): ApiObservable<T> =
            ApiObservable(response.raw(), response.body(), response.errorBody()?.string())
    }
}
