package com.ixsatix.rustlib.platform

/**
 * Every field is mutable; only the two log fields may be null.
 */
data class GdOssDownloadRequestModel (
    var remoteUrl: String,
    var localPath: String,
    var highPriority: Boolean,
    var logEventName: String?,
    var logMsg: String?
) {
    /**
     * The empty companion object allows extension functions to be called on the class name.
     */
    companion object
}
