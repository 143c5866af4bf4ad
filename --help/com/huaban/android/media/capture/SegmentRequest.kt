package com.huaban.android.media.capture

/** toString 不输出 URL 与具体字节范围。 */
data class SegmentRequest(
    val url: String,
    val relativePath: String,
    val byteRange: ByteRange?,
) {
    /**
     * Prints only whether a range is set, e.g. byteRange=true.
     */
    override fun toString(): String =
        "WebMediaCaptureSegmentRequest(relativePath=$relativePath, byteRange=${byteRange != null})"
}
