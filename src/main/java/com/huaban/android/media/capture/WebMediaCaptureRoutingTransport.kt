package com.huaban.android.media.capture

import android.content.Context
import java.util.Locale

class WebMediaCaptureRoutingTransport(
    networkPolicy: NetworkPolicy,
    context: Context,
    dnsResolver: DnsResolver = DnsResolver.DEFAULT,
    clock: () -> Long = System::currentTimeMillis
) : FileDownloadModule(
    networkPolicy = networkPolicy,
    dnsResolver = dnsResolver,
    clock = clock
) {
    /**
     * The Cronet fetcher shares this transport's network policy, DNS resolver and clock.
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
        consumeFinalResponse: (WebMediaCaptureResponse) -> T
    ): T {
        val host = targetUrl.substringAfter("://")
            .substringBefore("/")
            .substringBefore(":")
            .lowercase(Locale.ROOT)
        // BROWSER_TLS hosts go through Cronet; all others use the inherited fetch.
        return if (WebMediaCaptureSiteTransportPolicy.resolveMode(host) == WebMediaCaptureSiteTransportPolicy.Mode.BROWSER_TLS) {
            browserTlsTransport.fetch(targetUrl, requestContext, cookieStore, followRedirects, rangeStart, rangeEnd, consumeFinalResponse)
        } else {
            super.fetch(targetUrl, requestContext, cookieStore, followRedirects, rangeStart, rangeEnd, consumeFinalResponse)
        }
    }
}
