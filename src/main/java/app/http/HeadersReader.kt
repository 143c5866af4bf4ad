/*
 * Reads lines from the source until an empty one and collects them into okhttp Headers.
 */
package app.http

import cb.f
import okhttp3.Headers

class HeadersReader(
    private val source: f
) {
    /**
     * Shared budget that starts at 262144 and shrinks by each line's length across all reads, not
     * per line.
     */
    private var headerLimit = 262144L

    fun readHeaders(): Headers {
        val headers = Headers.Builder()
        while (true) {
            val line = readLine()
            if (line.length == 0) break
            headers.b(line)
        }
        return headers.build()
    }

    fun readLine(): String {
        val line = source.g(headerLimit)
        headerLimit -= line.length.toLong()
        return line
    }
}
