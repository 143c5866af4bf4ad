package com.ixsatix.damfs

/**
 * FAILED means the upload failed, which is kept apart from UNAVAILABLE.
 */
enum class DAMFileUploadStatus {
    UPLOADING, //上传中
    AVAILABLE, //可用
    UNAVAILABLE, //不可用
    FAILED, //上传失败
    UNKNOWN
}
