package com.huaban.android.manager

/**
 * One file to upload: the caller's asset id, the local path and its mime type.
 */
data class FileUploadItem(
    val assetId: String,
    val path: String,
    val mimeType: String
)
