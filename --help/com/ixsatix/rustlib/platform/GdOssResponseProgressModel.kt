package com.ixsatix.rustlib.platform

/**
 * progress is a UByte, so it holds 0 to 255; no narrower range is enforced.
 */
data class GdOssResponseProgressModel (
    var taskId: String,
    var progress: UByte
) {
    companion object
}
