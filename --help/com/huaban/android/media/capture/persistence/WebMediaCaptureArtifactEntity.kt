package com.huaban.android.media.capture.persistence

/**
 * One file produced for a task. Size and cleanup state are always set; the hash, timestamps and
 * media details may be null.
 */
data class WebMediaCaptureArtifactEntity(
    val artifactId: String,
    val taskId: String,
    val kind: String,
    val relativePath: String,
    val sizeBytes: Long,
    val sha256: String?,
    val modifiedAt: String?,
    val mimeType: String?,
    val videoCodec: String?,
    val audioCodec: String?,
    val width: Int?,
    val height: Int?,
    val durationMs: Long?,
    val hasAudio: Boolean?,
    val createdAt: String,
    val verifiedAt: String?,
    val cleanupState: String,
)
