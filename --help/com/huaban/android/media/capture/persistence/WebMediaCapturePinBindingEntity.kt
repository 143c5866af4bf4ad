package com.huaban.android.media.capture.persistence

/**
 * boardId is required; link and text may be null independently.
 */
data class PinBindingEntity(
    val taskId: String,
    val boardId: String,
    val link: String?,
    val text: String?,
    val createdAt: String,
    val updatedAt: String,
)
