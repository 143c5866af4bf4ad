package com.huaban.android.media.capture.persistence

/**
 * Stage and timestamps are plain strings; nothing here validates them.
 */
data class CaptureJobEntity(
    val taskId: String,
    val jobKind: String,
    val schedulerType: String,
    val osJobId: String,
    val stage: String,
    val createdAt: String,
    val updatedAt: String,
)
