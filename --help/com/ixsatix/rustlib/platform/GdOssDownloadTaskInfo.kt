package com.ixsatix.rustlib.platform

/**
 * progress is a UByte (0 to 255); both response models may be null.
 */
data class GdOssDownloadTaskInfo (
    var taskId: String,
    var taskStatus: GdOssTaskStatus,
    var progress: UByte,
    var requestModel: GdOssDownloadRequestModel,
    var responseSuccessModel: GdOssResponseSuccessModel?,
    var responseFailedModel: GdOssResponseFailedModel?
) {
    companion object
}
