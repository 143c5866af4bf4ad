package com.ixsatix.foundations.sdk.core

import com.ixsatix.foundations.framework.application.IxsatixApplication
import java.io.File

/**
 * Adds a saved image or video file to the device's gallery.
 */
object MediaGallery {

    sealed class SaveResult {
        object Success : SaveResult()

        class Failure(val message: String) : SaveResult()
    }

    @JvmStatic
    fun save(path: String): SaveResult {
        if (!File(path).isFile) return SaveResult.Failure("文件不存在")
        val context = IxsatixApplication.getContext()
        if (ImageUtils2.isVideo(path)) {
            ImageUtils.addVideoToGallery(context, path)
        } else {
            ImageUtils.addImageToGallery(context, path)
        }
        return SaveResult.Success
    }
}
