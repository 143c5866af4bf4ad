/*
 * Rewrites outgoing GET requests in an OkHttp chain to the URL that AllowAccessUrlProvider returns
 * for them. Other methods, and URLs the provider gives back unchanged, pass through as they are.
 */
package com.ixsatix.module.common.assets

import okhttp3.Interceptor
import okhttp3.Response

class ResourceAccessInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        if (!"GET".equals(request.method(), true)) {
            return chain.proceed(request)
        }
        val url = request.url().toString()
        val allowUrl = AllowAccessUrlProvider.fetchAllowAccessUrl(url)
        // The comparison ignores case, so a returned URL that differs only in letter case is not
        // used.
        if (!url.equals(allowUrl, true)) {
            try {
                val builder = request.newBuilder()
                builder.url(allowUrl)
                return chain.proceed(builder.build())
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return chain.proceed(request)
    }

}
