package com.huaban.android.media.capture

internal data class DashSegment(
    val number: Long,
    val startMs: Long,
    val durationMs: Long,
    val url: String,
    val source: DashSource?,
) {
    /**
     * Only the number and duration are printed; the URL and source are left out.
     */
    override fun toString(): String =
        "WebMediaCaptureDashExpandedSegment(number=$number, durationMs=$durationMs)"
}
