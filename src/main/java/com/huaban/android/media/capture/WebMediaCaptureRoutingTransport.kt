/*
 * Sends each fetch through one of two transports chosen by the target host. Hosts that
 * WebMediaCaptureSiteTransportPolicy maps to BROWSER_TLS go to a CronetMediaFetcher; all other
 * hosts use the inherited FileDownloadModule fetch. Both transports are built with the same
 * network policy, resolver and clock.
 */
package com.huaban.android.media.capture

import android.content.Context
import okhttp3.Response

class WebMediaCaptureRoutingTransport(
    networkPolicy: MediaUrlPolicy,
    context: Context,
    dnsResolver: HostResolver = HostResolver.DEFAULT,
    clock: () -> Long = System::currentTimeMillis
) : FileDownloadModule(
    networkPolicy = networkPolicy,
    dnsResolver = dnsResolver,
    clock = clock
) {
    /**
     * Built once per instance and reused for every browser-TLS fetch.
     */
    private val browserTlsTransport = CronetMediaFetcher(
        networkPolicy = networkPolicy,
        context = context,
        dnsResolver = dnsResolver,
        clock = clock
    )

    override fun <T> fetch(
        targetUrl: String,
        requestContext: RequestContext,
        cookieStore: CookieStore,
        followRedirects: Boolean,
        rangeStart: Long?,
        rangeEnd: Long?,
        consumeFinalResponse: (Response) -> T
    ): T {
        val host = targetUrl.normalizedHost()
        // All arguments are forwarded unchanged, so redirect, range and response handling come
        // from whichever transport is chosen.
        return if (WebMediaCaptureSiteTransportPolicy.resolveMode(host) == WebMediaCaptureSiteTransportPolicy.Mode.BROWSER_TLS) {
            browserTlsTransport.fetch(targetUrl, requestContext, cookieStore, followRedirects, rangeStart, rangeEnd, consumeFinalResponse)
        } else {
            super.fetch(targetUrl, requestContext, cookieStore, followRedirects, rangeStart, rangeEnd, consumeFinalResponse)
        }
    }
}
