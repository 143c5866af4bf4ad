package com.ixsatix.rustlib.platform

/**
 * Progress is an unsigned byte, 0 to 255; both response models may be null.
 */
data class GdOssUploadTaskInfo (
        var `taskId`: String, 
        var `taskStatus`: GdOssTaskStatus, 
        var `progress`: UByte, 
        var `requestModel`: GdOssUploadRequestModel, 
        var `responseSuccessModel`: GdOssResponseSuccessModel?, 
        var `responseFailedModel`: GdOssResponseFailedModel?
) {
    companion object
}
