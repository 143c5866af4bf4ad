package com.huaban.android.media.capture

/**
 * The progressive candidate picked for a task and how it is to be fetched.
 */
data class CandidateSelection(
    val candidate: WebMediaCaptureNativeCandidate,
    val mode: ProgressiveSelectionMode,
)
