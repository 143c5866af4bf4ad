package com.ixsatix.rustlib.platform

/**
 * Pairs a task's local file path with its remote URL.
 */
data class GdOssResponseSuccessModel (
        var `taskId`: String, 
        var `localPath`: String, 
        var `remoteUrl`: String
) {
    companion object
}
