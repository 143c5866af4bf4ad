package com.huaban.android.manager

/**
 * Pairs an item that failed to upload with the error raised for it.
 */
data class FileUploadFailure(
    val item: FileUploadItem,
    val error: Throwable
)
