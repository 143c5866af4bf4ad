/*
 * Turns a Retrofit Response that carries an error into a thrown exception, taken either from the
 * error body or from a parsed result map.
 */
package com.ixsatix.foundations.framework.manager

import com.ixsatix.foundations.framework.http.ApiException
import retrofit2.Response
import org.json.JSONException
import org.json.JSONObject

/**
 * 不同的返回码处理
 */
@Throws(ApiException::class)
internal fun Response<*>.throwOnErrorResponse() {
    errorBody()?.let {
        // 支持接口errorBody返回错误码，以api接口为准
        val errorResult = try {
            // A body that is not a JSON object falls back to an empty object, which gives code 0
            // and an empty message; so a non-null error body always ends in ApiException.
            JSONObject(it.string())
        } catch (e: JSONException) {
            JSONObject()
        }
        val code = errorResult.optInt("code", 0)
        val msg = if (errorResult.has("message")) {
            errorResult.optString("message")
        } else {
            //如果errBody只返回了msg，以此为准
            if (errorResult.has("msg")) errorResult.optString("msg") else ""
        }
        throw ApiException(code, msg)
    } ?: run {
        // 增加一个统一处理
        if (ApiManager.isDataException(this)) {
            throw NullPointerException("response == null || response.body() == null")
        }
    }
}

/**
 * 处理结果不为空的异常
 */
internal fun Response<*>.throwOnResultMap(resultMap: Map<String, String>) {
    // A map without "msg" returns normally even if "code" is present; a non-numeric code makes
    // toInt throw NumberFormatException instead of ApiException.
    val msg = resultMap["msg"]
    msg?.let {
        val code = resultMap["code"]?.toInt() ?: 0
        throw ApiException(code, it)
    }
}
