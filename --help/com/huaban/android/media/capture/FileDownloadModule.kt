package com.huaban.android.media.capture

import java.io.IOException
import java.util.concurrent.TimeUnit
import java.net.InetAddress
import okhttp3.Dns
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

/**
 * The pinned transport: plain OkHttp, with every host resolved through [dnsResolver] and every
 * target and resolved address checked by [networkPolicy] before a request goes out. Redirects are
 * followed here, one checked hop at a time.
 */
open class FileDownloadModule(
    private val networkPolicy: MediaUrlPolicy,
    private val dnsResolver: HostResolver = HostResolver.DEFAULT,
    private val clock: () -> Long = System::currentTimeMillis,
) {
    private val client: OkHttpClient by lazy {
        OkHttpClient.Builder()
            .followRedirects(false)
            .followSslRedirects(false)
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .dns(object : Dns {
                override fun lookup(hostname: String): List<InetAddress> =
                    dnsResolver.resolve(hostname).also { addresses ->
                        networkPolicy.checkResolvedAddresses(addresses.mapNotNull { it.hostAddress })
                    }
            })
            .build()
    }

    /**
     * Runs [consume] on the final response and closes it afterwards.
     */
    open fun <T> fetch(
        url: String,
        context: RequestContext,
        resolver: CookieStore,
        allowRedirects: Boolean,
        rangeStart: Long? = null,
        rangeEnd: Long? = null,
        consume: (Response) -> T,
    ): T {
        require(context.expiresAtEpochMs > clock()) { "Expired native request context" }
        var target = url
        var redirectCount = 0
        while (true) {
            networkPolicy.checkRedirectTarget(target, redirectCount, context.allowedHosts)
            val builder = Request.Builder()
                .url(target)
                .header("User-Agent", context.userAgent)
                .header("Referer", context.referer)
            runCatching { resolver.cookieFor(target) }.getOrNull()
                ?.takeIf { it.isNotBlank() }
                ?.let { builder.header("Cookie", it) }
            if (rangeStart != null) {
                builder.header("Range", "bytes=$rangeStart-${rangeEnd ?: ""}")
            }
            val response = client.newCall(builder.build()).execute()
            if (allowRedirects && response.isRedirect) {
                val location = response.header("Location")
                val next = location?.let { response.request.url.resolve(it) }?.toString()
                response.close()
                target = next ?: throw IOException("Invalid redirect target")
                redirectCount++
                continue
            }
            return response.use(consume)
        }
    }
}
