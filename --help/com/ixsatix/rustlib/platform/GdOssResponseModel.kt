package com.ixsatix.rustlib.platform

/**
 * Nothing here ties isCanceled to which of the two models is set.
 */
data class GdOssResponseModel (
    var taskId: String,
    var isCanceled: Boolean,
    var successModel: GdOssResponseSuccessModel?,
    var failedModel: GdOssResponseFailedModel?
) {
    companion object
}
