package com.huaban.android.manager

import java.io.File
import okhttp3.MediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import okio.Buffer
import okio.BufferedSink
import okio.ForwardingSink
import okio.buffer

/**
 * Wraps a request body and reports the written bytes as a percentage while it is sent.
 */
class ProgressRequestBody(
    private val delegate: RequestBody,
    private val progressListener: ((Int, Long, Long) -> Unit)? = null,
    private val callback: ((Int) -> Unit)? = null
) : RequestBody() {

    override fun contentType(): MediaType? = delegate.contentType()

    override fun contentLength(): Long = delegate.contentLength()

    override fun writeTo(sink: BufferedSink) {
        val total = contentLength()
        var written = 0L
        val counting = object : ForwardingSink(sink) {
            override fun write(source: Buffer, byteCount: Long) {
                super.write(source, byteCount)
                written += byteCount
                val progress = if (total > 0) (written * 100 / total).toInt() else 0
                progressListener?.invoke(progress, written, total)
                callback?.invoke(progress)
            }
        }
        val buffered = counting.buffer()
        delegate.writeTo(buffered)
        buffered.flush()
    }
}

fun File.asProgressRequestBody(
    progressListener: (Int, Long, Long) -> Unit,
    contentType: MediaType? = null
): ProgressRequestBody = ProgressRequestBody(asRequestBody(contentType), progressListener)
