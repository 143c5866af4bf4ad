package com.huaban.android.media.capture

/**
 * Only boardId is required; link and text may be null.
 */
data class PinBinding(
    val boardId: String,
    val link: String?,
    val text: String?,
)
