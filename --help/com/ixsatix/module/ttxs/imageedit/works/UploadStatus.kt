package com.ixsatix.module.ttxs.imageedit.works

import androidx.annotation.IntDef
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

/**
 * Zero means uploaded, so an Int left at 0 reads as AVAILABLE.
 */
@IntDef(UploadStatus.UPLOADING, UploadStatus.AVAILABLE, UploadStatus.UNAVAILABLE)
@Retention(AnnotationRetention.SOURCE)
annotation class UploadStatus {
    companion object {
        const val UPLOADING = 2
        const val UNAVAILABLE = 1
        //已经上传
        const val AVAILABLE = 0
    }
}
