package com.huaban.android.manager

/**
 * An uploaded item with the response fields returned for it; values may be null.
 */
data class FileUploadSuccess(
    val item: FileUploadItem,
    val data: Map<String, Any?>
)
