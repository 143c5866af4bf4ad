package com.huaban.android.manager

/**
 * Holds the successful and failed uploads of one batch as separate lists.
 */
data class FileUploadResult<T: FileUploadItem>(
    val successes: List<FileUploadSuccess<T>>,
    val failures: List<FileUploadFailure<T>>
)
