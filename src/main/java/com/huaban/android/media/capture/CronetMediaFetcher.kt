/*
 * Fetches media over a Cronet engine and hands the caller an OkHttp-shaped Response. fetch first
 * checks the request context, the byte range and the header values. It then runs the URL policy
 * and DNS-address checks on the target and starts a GET, blocking until headers arrive, the
 * request fails or the request is cancelled. Each redirect passes the same host checks before it
 * is followed. Body bytes travel from Cronet callbacks on the daemon executor through a bounded
 * BodyPipe queue into an InputStream, and that stream becomes the Response body given to the
 * caller's consumer. The body can only be read inside that consumer, because fetch closes the pipe
 * and cancels the request as soon as the consumer returns.
 */
package com.huaban.android.media.capture

import android.content.Context
import java.io.IOException
import java.io.InputStream
import java.nio.ByteBuffer
import java.util.Locale
import java.util.concurrent.ArrayBlockingQueue
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicReference
import okhttp3.Headers
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody
import okio.BufferedSource
import okio.buffer
import okio.source
import org.chromium.net.CronetEngine
import org.chromium.net.CronetException
import org.chromium.net.UrlRequest
import org.chromium.net.UrlResponseInfo

internal class CronetMediaFetcher(
    private val networkPolicy: MediaUrlPolicy,
    context: Context,
    private val dnsResolver: HostResolver,
    private val clock: () -> Long,
) {
    private val appContext: Context = context.applicationContext

    /**
     * Cronet runs every callback on these daemon threads, and a callback blocked in BodyPipe.offer
     * keeps its thread busy. A cached pool starts extra threads when all of its threads are busy,
     * so other fetches still get callbacks.
     */
    private val executor = Executors.newCachedThreadPool { runnable ->
        Thread(runnable, "sample-web-media-cronet").apply { isDaemon = true }
    }

    /**
     * The engine is created on the first fetch and is then shared by every later fetch on this
     * instance.
     */
    private val engine: CronetEngine by lazy {
        CronetEngine.Builder(appContext)
            .enableHttp2(true)
            .enableQuic(false)
            .enableBrotli(false)
            // Disable the HTTP cache.
            .enableHttpCache(GOOGLE_CHROME_CACHE_MODE_DISABLED, 0L)
            .build()
    }

    /**
     * Streams the response into [consumeFinalResponse] and returns its result.
     */
    fun <T> fetch(
        targetUrl: String,
        requestContext: RequestContext,
        cookieStore: CookieStore,
        includeCookies: Boolean,
        requestRangeStart: Long?,
        requestRangeEnd: Long?,
        consumeFinalResponse: (Response) -> T,
    ): T {
        // Expiry is inclusive: with expiresAtEpochMs 1000 and clock() returning 1000, the request
        // is rejected.
        if (requestContext.expiresAtEpochMs <= clock()) {
            throw IllegalArgumentException("Expired native request context")
        }
        val hasRangeStart = requestRangeStart != null
        val hasRangeEnd = requestRangeEnd != null
        // Accepted ranges: (null, null) sends no Range header, (0, 99) and (5, 5) are closed
        // ranges, and (100, null) is open-ended. Rejected ranges: (null, 5), (10, 5), a negative
        // start, and (0, null), because an open-ended range must start above zero.
        if (
            hasRangeStart && (
                requestRangeStart < 0 ||
                    hasRangeEnd && requestRangeEnd < requestRangeStart ||
                    !hasRangeEnd && requestRangeStart <= 0
                ) ||
            !hasRangeStart && hasRangeEnd
        ) {
            throw IllegalArgumentException("Invalid native byte range")
        }
        // Each value must be non-blank, contain no CR or LF, and be at most 4,096 or 8,192
        // characters long.
        requestContext.userAgent.requireSafeHeader(4_096, "user agent")
        requestContext.referer.requireSafeHeader(8_192, "referer")

        val targetHost = targetUrl.normalizedHost()
        // The context's hosts are joined with the hosts that the site policy allows for this
        // target. The same set is then checked against the target and against every redirect.
        val allowedHosts = requestContext.allowedHosts +
                WebMediaCaptureSiteTransportPolicy.getDownloadHostsFor(targetHost)

        // The cookie for the target URL comes first. If that lookup throws or returns a blank
        // value, the cookie for the referer is used instead. A blank result at the end means no
        // Cookie header is sent.
        val cookieHeader = if (includeCookies) {
            runCatching { cookieStore.cookieFor(targetUrl) }.getOrNull()
                ?.takeIf(String::isNotBlank)
                ?: requestContext.referer.takeIf(String::isNotBlank)
                    ?.let { referer ->
                        runCatching { cookieStore.cookieFor(referer) }.getOrNull()
                    }
                    ?.takeIf(String::isNotBlank)
        } else {
            null
        }?.also { header -> header.requireSafeHeader(16_384, "cookie") }

        // This runs before the request starts, so a disallowed host or address throws here and
        // nothing is sent.
        resolveHosts(targetUrl, redirectCount = 0, allowedHosts = allowedHosts)

        // These objects are shared between the Cronet callback threads and the calling thread. The
        // latch opens on headers, on failure or on cancel. transferError holds only the first
        // redirect rejection, and finalResponse holds the header info that fetch turns into its
        // result.
        val bodyPipe = BodyPipe()
        val completed = CountDownLatch(1)
        val transferError = AtomicReference<Throwable?>()
        val finalResponse = AtomicReference<UrlResponseInfo?>()
        val redirects = AtomicInteger()
        // One 64 KiB direct buffer is reused for every read, so each chunk is copied out before
        // the next read refills it.
        val directBuffer = ByteBuffer.allocateDirect(FETCH_READ_BUFFER_BYTES)
        val callback = object : UrlRequest.Callback() {
            override fun onFailed(request: UrlRequest, info: UrlResponseInfo, error: CronetException) {
                // A failure before headers leaves finalResponse empty, so fetch reports that no
                // response was produced. A failure after headers reaches the consumer as an
                // IOException from the body stream.
                bodyPipe.finish(IOException("Browser-TLS transfer failed", error))
                completed.countDown()
            }

            override fun onRedirectReceived(
                request: UrlRequest,
                info: UrlResponseInfo,
                newLocationUrl: String,
            ) {
                // The count starts at 1 for the first redirect, so five redirects are followed and
                // the sixth is rejected.
                val count = redirects.incrementAndGet()
                try {
                    if (count > MAX_FETCH_REDIRECTS) {
                        throw IllegalArgumentException("Redirect budget exceeded")
                    }
                    if (newLocationUrl.isBlank() || newLocationUrl.length > 16_384) {
                        throw IllegalArgumentException("Invalid redirect target")
                    }
                    resolveHosts(
                        targetUrl = newLocationUrl,
                        redirectCount = count,
                        allowedHosts = allowedHosts,
                    )
                    request.followRedirect()
                } catch (redirectError: Throwable) {
                    // Only the first error is kept. The cancel then triggers onCanceled, which
                    // opens the latch so that fetch can rethrow this error.
                    transferError.compareAndSet(null, redirectError)
                    request.cancel()
                }
            }

            override fun onResponseStarted(request: UrlRequest, info: UrlResponseInfo) {
                finalResponse.set(info)
                // Opening the latch here lets fetch return the response while the body is still
                // streaming. Reading the body begins only after this point.
                completed.countDown()
                directBuffer.clear()
                request.read(directBuffer)
            }

            override fun onReadCompleted(request: UrlRequest, info: UrlResponseInfo, buffer: ByteBuffer) {
                buffer.flip()
                val bytes = ByteArray(buffer.remaining())
                buffer.get(bytes)
                // offer blocks while the queue is full, which slows Cronet down to the consumer's
                // pace. A false result means the pipe was closed or the thread was interrupted, so
                // the transfer is abandoned.
                if (!bodyPipe.offer(bytes)) {
                    request.cancel()
                    return
                }
                buffer.clear()
                request.read(buffer)
            }

            override fun onSucceeded(request: UrlRequest, info: UrlResponseInfo) {
                // There is no countDown here, because onResponseStarted has already opened the
                // latch for a successful transfer.
                bodyPipe.finish(null)
            }

            override fun onCanceled(request: UrlRequest, info: UrlResponseInfo?) {
                // If no redirect error was recorded, the stream gets a normal end marker instead
                // of a failure.
                bodyPipe.finish(transferError.get()?.let { error ->
                    IOException("Browser-TLS redirect rejected", error)
                })
                completed.countDown()
            }
        }

        val urlRequest = engine.newUrlRequestBuilder(targetUrl, callback, executor)
            .setHttpMethod("GET")
            .addHeader("User-Agent", requestContext.userAgent)
            .addHeader("Referer", requestContext.referer)
            .addHeader("Accept", MEDIA_ACCEPT)
            .apply {
                cookieHeader?.let { header -> addHeader("Cookie", header) }
                // For example, start 100 with end 199 sends "bytes=100-199", and start 100 with no
                // end sends "bytes=100-".
                if (requestRangeStart != null) {
                    val value = if (requestRangeEnd != null) {
                        "bytes=$requestRangeStart-$requestRangeEnd"
                    } else {
                        "bytes=$requestRangeStart-"
                    }
                    addHeader("Range", value)
                }
            }
            .disableCache()
            .build()
        urlRequest.start()

        try {
            // The 60-second limit covers only the wait for headers. Body reads have their own idle
            // timeout.
            if (!completed.await(FETCH_TIMEOUT_SECONDS, TimeUnit.SECONDS)) {
                throw IOException("Browser-TLS transfer timed out waiting for response")
            }
            // The recorded redirect error is rethrown as it is, so a policy rejection keeps its
            // own exception type instead of the IOException wrapper placed in the pipe.
            transferError.get()?.let { error -> throw error }
            val response = finalResponse.get()
                ?: throw IOException("Browser-TLS transfer produced no response")
            return consumeFinalResponse(buildResponse(response, bodyPipe.stream))
        } finally {
            bodyPipe.close()
            urlRequest.cancel()
        }
    }

    private fun buildResponse(info: UrlResponseInfo, stream: InputStream): Response {
        val headerBuilder = Headers.Builder()
        for ((name, value) in info.allHeadersAsList) headerBuilder.add(name, value)
        val headers = headerBuilder.build()
        val mediaType = headers["Content-Type"]
        // A missing or non-numeric Content-Length becomes -1, which means the length is unknown.
        val contentLength = headers["Content-Length"]?.toLongOrNull() ?: -1L
        val body = StreamResponseBody(mediaType, contentLength, stream)
        // info.url is the URL after any redirects. The protocol is always set to HTTP_2, and a
        // null status text becomes an empty string.
        return Response.Builder()
            .request(Request.Builder().url(info.url).build())
            .protocol(Protocol.HTTP_2)
            .code(info.httpStatusCode)
            .message(info.httpStatusText.orEmpty())
            .headers(headers)
            .body(body)
            .build()
    }

    /** Blocking body stream + bounded queue providing engine-thread back-pressure. */
    private class BodyPipe(capacity: Int = BODY_PIPE_ENTRY_LIMIT) {
        /**
         * The queue holds at most 32 chunks of up to 64 KiB each, so about 2 MiB (32 × 65,536
         * bytes) can wait here before the engine thread blocks.
         */
        private val queue = ArrayBlockingQueue<PipeEvent>(capacity)

        @Volatile
        private var closed = false

        fun offer(bytes: ByteArray): Boolean {
            // The offer is retried in 100 ms steps, so the wait ends within about 100 ms after
            // close is called.
            while (!closed) {
                try {
                    if (queue.offer(PipeEvent.Chunk(bytes), 100, TimeUnit.MILLISECONDS)) {
                        return true
                    }
                } catch (_: InterruptedException) {
                    Thread.currentThread().interrupt()
                    return false
                }
            }
            return false
        }

        /** Delivers the terminal event, retrying until it is queued or the pipe is closed. */
        fun finish(error: Throwable?) {
            val terminalEvent: PipeEvent =
                if (error != null) {
                    PipeEvent.Failure(
                        error
                    )
                } else {
                    PipeEvent.End
                }
            // If the pipe is already closed, the terminal event is dropped, because no reader is
            // waiting for it.
            while (!closed) {
                try {
                    if (queue.offer(terminalEvent, 100, TimeUnit.MILLISECONDS)) return
                } catch (_: InterruptedException) {
                    Thread.currentThread().interrupt()
                    return
                }
            }
        }

        fun close() {
            closed = true
        }

        /**
         * current and offset track the chunk that is being drained. ended makes every read after
         * the end marker return -1 without touching the queue.
         */
        val stream: InputStream = object : InputStream() {
            private var current: ByteArray? = null
            private var offset = 0
            private var ended = false

            override fun read(): Int {
                val single = ByteArray(1)
                // Masking with 0xff turns the byte -1 into 255, so data can never be mistaken for
                // end of stream.
                return if (read(single, 0, 1) < 0) -1 else single[0].toInt() and 0xff
            }

            override fun read(b: ByteArray, off: Int, len: Int): Int {
                if (len == 0) return 0
                if (ended) return -1
                while (true) {
                    val chunk = current
                    // A read returns at most the rest of the current chunk. For a 65,536-byte
                    // chunk and len 8,192, it copies 8,192 bytes and moves offset to 8,192.
                    if (chunk != null && offset < chunk.size) {
                        val count = minOf(len, chunk.size - offset)
                        System.arraycopy(chunk, offset, b, off, count)
                        offset += count
                        return count
                    }
                    val event = try {
                        // If no event arrives for 60 seconds, the read fails with an idle timeout.
                        // A slow but steady transfer is not affected.
                        queue.poll(BODY_READ_TIMEOUT_MILLIS, TimeUnit.MILLISECONDS)
                    } catch (error: InterruptedException) {
                        Thread.currentThread().interrupt()
                        throw IOException("Browser-TLS body read interrupted", error)
                    } ?: throw IOException("Browser-TLS body read timed out (idle)")
                    when (event) {
                        is PipeEvent.Chunk -> {
                            current = event.bytes
                            offset = 0
                        }

                        PipeEvent.End -> {
                            ended = true
                            return -1
                        }
                        is PipeEvent.Failure -> throw IOException(
                            "Browser-TLS body failed",
                            event.error
                        )
                    }
                }
            }

            override fun close() {
                // Closing the stream closes the whole pipe. The producer's next offer then returns
                // false and the request is cancelled.
                this@BodyPipe.closed = true
            }
        }

        private sealed interface PipeEvent {
            class Chunk(val bytes: ByteArray) : PipeEvent
            object End : PipeEvent
            class Failure(val error: Throwable) : PipeEvent
        }
    }

    private class StreamResponseBody(
        private val mediaType: String?,
        private val length: Long,
        private val stream: InputStream,
    ) : ResponseBody() {
        override fun contentLength(): Long = length
        override fun contentType(): MediaType? = mediaType?.toMediaTypeOrNull()
        /**
         * Each call wraps the same underlying stream, so bytes consumed through one source are
         * gone for any later one.
         */
        override fun source(): BufferedSource = stream.source().buffer()
    }

    /**
     * The URL must pass the policy check for this redirect count and host set before DNS runs.
     * After that, every resolved address must pass the address check. An address without a text
     * form throws.
     */
    private fun resolveHosts(
        targetUrl: String,
        redirectCount: Int,
        allowedHosts: Set<String>,
    ) {
        networkPolicy.checkRedirectTarget(targetUrl, redirectCount, allowedHosts)
        val addresses = dnsResolver.resolve(targetUrl.normalizedHost())
            .map { address ->
                address.hostAddress
                    ?: throw IllegalArgumentException("Invalid native DNS address")
            }
        networkPolicy.checkResolvedAddresses(addresses)
    }

    /**
     * For example, "a\r\nX: y" is rejected, and so is any value longer than maxLength.
     */
    private fun String.requireSafeHeader(maxLength: Int, name: String) {
        if (
            isBlank() ||
            length > maxLength ||
            contains('\r') ||
            contains('\n')
        ) {
            throw IllegalArgumentException("Invalid native $name")
        }
    }

    private companion object {
        const val BODY_READ_TIMEOUT_MILLIS = 60_000L
        const val BODY_PIPE_ENTRY_LIMIT = 32
        const val FETCH_READ_BUFFER_BYTES = 64 * 1_024
        const val FETCH_TIMEOUT_SECONDS = 60L
        const val GOOGLE_CHROME_CACHE_MODE_DISABLED = 0
        const val MAX_FETCH_REDIRECTS = 5
        const val MEDIA_ACCEPT =
            "video/mp4, application/mp4, application/octet-stream;q=0.8, binary/octet-stream;q=0.8"
    }
}

/** The URL's host, lower-cased: no user info, port, path, query or fragment, and no brackets. */
internal fun String.normalizedHost(): String {
    val afterScheme = substringAfter("://")
    val authority = afterScheme.substringBefore("/").substringBefore("?").substringBefore("#")
        .substringAfterLast("@")
    val host = if (authority.startsWith("[")) {
        authority.removePrefix("[").substringBefore("]")
    } else {
        authority.substringBefore(":")
    }
    return host.lowercase(Locale.ROOT)
}
