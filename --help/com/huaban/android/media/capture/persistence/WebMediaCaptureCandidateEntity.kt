package com.huaban.android.media.capture.persistence

/**
 * One media option recorded for a task. The encrypted, live and cookie flags are always set; the
 * other media details may be null.
 */
data class WebMediaCaptureCandidateEntity(
    val persistedCandidateId: String,
    val taskId: String,
    val candidateId: String,
    val position: Int,
    val sourceType: String,
    val mimeType: String?,
    val container: String?,
    val videoCodec: String?,
    val audioCodec: String?,
    val width: Int?,
    val height: Int?,
    val fps: Double?,
    val bitrate: Long?,
    val durationMs: Long?,
    val estimatedBytes: Long?,
    val qualityLabel: String?,
    val hasAudio: Boolean?,
    val isEncrypted: Boolean,
    val isLive: Boolean,
    val requiresCookie: Boolean,
    val priority: Int,
)
