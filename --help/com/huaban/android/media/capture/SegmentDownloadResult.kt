package com.huaban.android.media.capture

import java.io.File

/** toString 只输出文件名，不含完整路径与摘要。 */
data class SegmentDownloadResult(
    val artifact: File,
    val byteCount: Long,
    val sha256: String,
    private val reused: Boolean,
) {
    /**
     * reused is private but still counts in equals and hashCode; sha256 is not printed.
     */
    override fun toString(): String =
        "WebMediaCaptureSegmentDownloadResult(file=${artifact.name}, byteCount=$byteCount, reused=$reused)"
}
