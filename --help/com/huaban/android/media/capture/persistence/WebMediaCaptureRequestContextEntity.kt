package com.huaban.android.media.capture.persistence

/**
 * allowedHosts is one string; both times are epoch milliseconds.
 */
data class RequestContextEntity(
    val contextRef: String,
    val taskId: String,
    val pageHost: String,
    val allowedHosts: String,
    val createdAtEpochMs: Long,
    val expiresAtEpochMs: Long,
    val payloadJson: String? = null,
)
