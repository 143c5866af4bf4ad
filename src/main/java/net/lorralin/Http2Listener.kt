/*
 * A listener contract for HTTP/2 streams, with callbacks for request headers, response headers,
 * data frames and stream resets, each keyed by stream ID. defaultListener returns true from each
 * Boolean callback, calls skip with the frame length on the data source, and ignores resets.
 */
package net.lorralin

import cb.f
import okhttp3.internal.http2.ErrorCode

interface Http2Listener {

    fun onRequest(streamId: Int, requestHeaders: List<*>): Boolean

    fun onHeaders(streamId: Int, responseHeaders: List<*>, inFinished: Boolean): Boolean

    fun onData(streamId: Int, source: f, length: Int, inFinished: Boolean): Boolean

    fun onRstStream(streamId: Int, errorCode: ErrorCode)

    companion object {
        /**
         * 默认实现，不对数据做任何处理
         */
        @JvmField
        val defaultListener: Http2Listener = NoopListener()

        private class NoopListener : Http2Listener {

            override fun onRequest(streamId: Int, requestHeaders: List<*>): Boolean = true

            override fun onHeaders(streamId: Int, responseHeaders: List<*>, inFinished: Boolean): Boolean = true

            override fun onData(streamId: Int, source: f, length: Int, inFinished: Boolean): Boolean {
                // The listener calls skip with the full length on the source before it returns
                // true.
                source.skip(length.toLong())
                return true
            }

            override fun onRstStream(streamId: Int, errorCode: ErrorCode) {

            }

        }
    }

}
