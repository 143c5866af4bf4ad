package com.ixsatix.rustlib.platform

/**
 * As a data class, equality compares taskId, code and message together.
 */
data class GdOssResponseFailedModel (
    var taskId: String,
    var code: String,
    var message: String
) {
    companion object
}
