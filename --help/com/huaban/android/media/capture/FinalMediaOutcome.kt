package com.huaban.android.media.capture

/**
 * durationMs may be null, so callers must handle that case.
 */
data class FinalMediaOutcome(
    val sha256: String,
    val durationMs: Long?,
)
