package com.huaban.android.media.capture

/**
 * An inclusive byte range, as sent in a Range header.
 */
data class ByteRange(
    val start: Long,
    val endInclusive: Long,
)
