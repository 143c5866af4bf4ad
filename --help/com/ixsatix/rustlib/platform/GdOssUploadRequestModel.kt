package com.ixsatix.rustlib.platform

/**
 * contentId and module may be null; localPath is always required.
 */
data class GdOssUploadRequestModel (
        var `contentId`: String?, 
        var `needContentId`: kotlin.Boolean, 
        var `localPath`: String, 
        var `module`: String?, 
        var `highPriority`: kotlin.Boolean
) {
    companion object
}
