/*
 * Sends GET requests to the URL that ResourceAccessManager.resolveAccessUrl returns. Other
 * methods, and URLs that resolve to the same text ignoring case, go out unchanged.
 */
package com.ixsatix.module.common.assets

import okhttp3.Interceptor
import okhttp3.Response

//处理资源鉴权
class ResourceAuthInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        //只对GET请求替换鉴权地址
        if (!"GET".equals(request.method(), true)) {
            return chain.proceed(request)
        }


        val originUrl = request.url().toString()

        val newUrl: String = ResourceAccessManager.resolveAccessUrl(originUrl)

        if (!originUrl.equals(newUrl, true)) {

            // Any exception from building or sending the new request is printed, and the original
            // request is sent instead.
            try {
                val newRequest = request.newBuilder().url(newUrl).build()
                return chain.proceed(newRequest)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }


        return chain.proceed(request)

    }
}
