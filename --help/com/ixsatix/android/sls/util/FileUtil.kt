package com.ixsatix.android.sls.util

import com.ixsatix.foundations.sdk.core.MimeTypeUtils
import com.ixsatix.foundations.sdk.core.FileUtils
import coroutine.runInScope
import java.io.File
import java.io.FileInputStream

object FileUtil {

    // size is given in KB
    data class FileInfo(val ext: String, val size: String)

    suspend fun suspendParseFileInfoFromPath(path: String?) : FileInfo = runInScope {
        path?.let {
            return@runInScope try {
                val file = File(path)
                val extension = (FileUtils.getExtension(path) ?: MimeTypeUtils.detectMimeType(file))!!
                // Integer division truncates the size in KB: 1500 bytes gives "1".
                val fileSize = ((FileInputStream(file).use { it.available() } / 1024).toString())
                FileInfo(extension, fileSize)
            } catch (e: Exception) {
                e.printStackTrace()
                FileInfo("", "")
            }
        }
        /**
         * Reached only when path is null.
         */
        FileInfo("", "")
    }

}
