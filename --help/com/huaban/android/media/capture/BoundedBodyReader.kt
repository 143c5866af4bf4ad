package com.huaban.android.media.capture

import okhttp3.ResponseBody
import java.io.ByteArrayOutputStream

internal object BoundedBodyReader {
    fun readBounded(body: ResponseBody, maxBytes: Long, exceedMessage: String): ByteArray {
        val contentLength = body.contentLength()
        // -1 means the length is unknown and is allowed; a declared length above maxBytes fails
        // before any read.
        require(contentLength in -1L..maxBytes) { exceedMessage }
        return body.byteStream().use { input ->
            val result = ByteArrayOutputStream(
                if (contentLength in 1..maxBytes) contentLength.toInt() else 65536,
            )
            val buffer = ByteArray(65536)
            var total = 0L
            while (true) {
                val read = input.read(buffer)
                if (read < 0) break
                total += read
                // Actual bytes are counted too, because the declared length can be absent or
                // wrong.
                require(total <= maxBytes) { exceedMessage }
                result.write(buffer, 0, read)
            }
            result.toByteArray()
        }
    }
}
