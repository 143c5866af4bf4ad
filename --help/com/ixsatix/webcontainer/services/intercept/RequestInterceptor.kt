package com.ixsatix.webcontainer.services.intercept

import com.tencent.smtt.export.external.interfaces.WebResourceRequest
import com.tencent.smtt.export.external.interfaces.WebResourceResponse

/**
 * One step of the web view's request interception: answers a request itself, or returns null to
 * leave it to the next step and finally the network.
 */
interface RequestInterceptor {
    fun intercept(request: WebResourceRequest): WebResourceResponse?
}
