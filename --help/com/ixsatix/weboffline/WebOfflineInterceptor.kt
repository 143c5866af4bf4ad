package com.ixsatix.weboffline

import android.webkit.WebResourceResponse

/**
 * Every call delegates to GDWebOfflinePackageManager and passes the URL through unchanged.
 */
object WebOfflineInterceptor {

    fun shouldIntercept(requestUrl: String): Boolean {
        return GDWebOfflinePackageManager.canHandleUrl(requestUrl)
    }

    fun interceptRequest(requestUri: String): WebResourceResponse? {
        return GDWebOfflinePackageManager.createWebResourceResponse(requestUri)
    }

    fun resolveSource(requestUrl: String): ResourceLocation {
        return GDWebOfflinePackageManager.resolveUrl(requestUrl)
    }
}
