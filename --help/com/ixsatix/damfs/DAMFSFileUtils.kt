package com.ixsatix.damfs

import com.ixsatix.foundations.sdk.core.FileUtils
import com.ixsatix.gdstorage.GDFileStorage
import coroutine.withIO
import java.io.File

object DAMFSFileUtils {
    /**
     * 判断在线资源是否有本地缓存，有则返回本地路径，否则返回null
     */
    @JvmStatic
    fun getLocalPathIfExists(url: String?): String? {
        // The "http" prefix also matches "https". Null, local paths and uncached URLs return null.
        if (url != null && url.startsWith("http")) {
            val localPath = GDFileStorage.getLocalPathForUrl(url)
            if (localPath != null && File(localPath).exists()) {
                return localPath
            }
        }
        return null
    }

    suspend fun calculateFilesSize(pathList: List<String>): Long = withIO {
        var size = 0L
        for (path in pathList) {
            // The result is the sum of each path's size from FileUtils.
            size += FileUtils.getFileSize(path)
        }
        return@withIO size
    }
}
