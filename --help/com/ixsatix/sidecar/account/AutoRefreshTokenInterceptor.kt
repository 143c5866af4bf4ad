package com.ixsatix.sidecar.account

import com.ixsatix.rustaccount.RustAccountManager
import com.ixsatix.shadowinterface.manager.ShadowManager
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

/**
 * Sends the signed-in user's token with each request that has none, and when the server answers
 * 401 refreshes the token once through the account library and sends the request again.
 */
class AutoRefreshTokenInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        if (request.header(AUTHORIZATION) != null) return chain.proceed(request)
        val response = chain.proceed(withToken(request))
        if (response.code != 401 || !RustAccountManager.refreshToken2(null, null).first) return response
        response.close()
        return chain.proceed(withToken(request))
    }

    private fun withToken(request: Request): Request {
        val token = ShadowManager.getUserBridge().getUserToken()
        if (token.isNullOrEmpty()) return request
        return request.newBuilder().header(AUTHORIZATION, "Bearer $token").build()
    }

    private companion object {
        const val AUTHORIZATION = "Authorization"
    }
}
