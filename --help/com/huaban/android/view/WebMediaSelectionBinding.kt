package com.huaban.android.view

/**
 * Equality and hashing compare all five fields, including generation and pageUrl.
 */
data class WebMediaSelectionBinding(
    val mediaFingerprint: String,
    val mediaTargetIdentity: String,
    val mediaCandidateId: String?,
    val generation: Long,
    val pageUrl: String,
)
