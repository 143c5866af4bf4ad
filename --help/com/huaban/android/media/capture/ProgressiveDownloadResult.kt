package com.huaban.android.media.capture

import java.io.File

/** toString 只输出文件名，不含完整路径。 */
data class ProgressiveDownloadResult(
    val artifact: File,
    val byteCount: Long,
) {
    /**
     * Prints only the name, e.g. file=video.mp4, without its directory.
     */
    override fun toString(): String =
        "WebMediaCaptureProgressiveDownloadResult(file=${artifact.name}, byteCount=$byteCount)"
}
