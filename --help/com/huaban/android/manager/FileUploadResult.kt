package com.huaban.android.manager

/**
 * Holds the successful and failed uploads of one batch as separate lists.
 */
data class FileUploadResult(
    val successes: List<FileUploadSuccess>,
    val failures: List<FileUploadFailure>
)
