package com.huaban.android.media.capture

/**
 * Request headers and the host allowlist of one capture task; times are epoch milliseconds.
 */
data class RequestContext(
    val pageUrl: String,
    val referer: String,
    val userAgent: String,
    val allowedHosts: Set<String>,
    val createdAtEpochMs: Long,
    val expiresAtEpochMs: Long,
) {
    /**
     * Header values and hosts stay out of logs.
     */
    override fun toString(): String = "RequestContext(allowedHosts=${allowedHosts.size})"
}
