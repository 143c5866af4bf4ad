/*
 * When a request already has a non-empty Cache-Control header and the device reports no network,
 * this adds a Cache-Control header asking for a cached response up to a day old. In every other
 * case the request passes through unchanged.
 */
package http

import app.jalrotra.JalroTraModelBuilder
import com.ixsatix.foundations.framework.application.IxsatixApplication
import com.ixsatix.foundations.sdk.core.NetworkUtils
import com.ixsatix.gdhttp.RequestHeaderProvider
import com.ixsatix.rustlib.mobile.GdResponseModel
import interceptor.HeaderProvider
import interceptor.Interceptor

internal class HttpCacheInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): GdResponseModel {
        val request = chain.request()
        val cacheHeaders = buildCacheHeaders(RequestHeaderProvider(request))
            ?: return chain.proceed(request)

        return chain.proceed(
            JalroTraModelBuilder.fromModel(request)
                .addHeaders(cacheHeaders)
                .build()
        )
    }

    fun buildCacheHeaders(httpRequestDataProvider: HeaderProvider): Map<String, String>? {
        val cacheControl = httpRequestDataProvider.getHeader("Cache-Control")
        if (cacheControl.isNullOrEmpty()) {
            return null
        }
        // Online requests get null here, so intercept forwards the original request.
        return if (!NetworkUtils.isNetworkAvailable(IxsatixApplication.getContext())) {
            mapOf("Cache-Control" to "public, only-if-cached, max-age=$CACHE_MAX_AGE")
        } else {
            null
        }
    }

    companion object {
        /**
         * 86400 seconds is 24 hours.
         */
        private const val CACHE_MAX_AGE = 86400
    }
}
