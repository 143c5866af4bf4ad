package com.huaban.android.manager

import java.io.File
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.asRequestBody

internal fun createUploadPart(
    file: File,
    mattingCallback: ((Int, Long, Long) -> Unit)? = null,
    callback: ((Int) -> Unit)? = null
) : ProgressRequestBody {
    // The content type comes from the file extension, not from the file's contents.
    val uploadBody = file.asRequestBody(getMimeType(file))
    return ProgressRequestBody(uploadBody, mattingCallback, callback)
}

private fun getMimeType(file: File): MediaType? {
    // Matching ignores case, so "photo.JPG" maps to image/jpeg. A name without a dot gives an
    // empty extension, which falls back to application/octet-stream.
    val mimeType = when (file.name.substringAfterLast('.', "").lowercase()) {
        "jpg", "jpeg" -> "image/jpeg"
        "png" -> "image/png"
        "gif" -> "image/gif"
        "pdf" -> "application/pdf"
        "txt" -> "text/plain"
        "mp4" -> "video/mp4"
        "mov" -> "video/quicktime"
        "webp" -> "image/webp"
        else -> "application/octet-stream"
    }
    return mimeType.toMediaTypeOrNull()
}
