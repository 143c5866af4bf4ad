package com.ixsatix.painter.editor.export.cache

import com.ixsatix.foundations.sdk.core.FileUtils
import coroutine.ContinuationResumer
import kotlin.jvm.JvmStatic

/**
 * 用于清理导出模块的缓存
 */
object PainterInfoExportCacheManager {

    /**
     * A HashSet, so a directory shared by two constants is deleted only once.
     */
    private val cacheDirs: HashSet<String> = hashSetOf(
            PainterInfoIo.CACHE_DIR,
            PainterInfoIo.JPG_CACHE_DIR,
            PainterInfoIo.VIDEO_CACHE_DIR,
            PainterInfoIo.AI_VIDEO_CACHE_DIR
    )

    @JvmStatic
    fun deleteCacheDir() {
        ContinuationResumer.launch {
            // Deletion runs inside ContinuationResumer.launch, but the watermark path cache below
            // is cleared right away on the calling thread.
            cacheDirs.forEach { cacheDir ->
                FileUtils.deleteDir(cacheDir)
            }
        }
        PainterInfoWatermarkFilePathCache.clearCache()
    }

    @JvmStatic
    fun clearCacheDirs() {
        // Deletes the directories on the calling thread and leaves the watermark path cache as is.
        cacheDirs.forEach { cacheDir ->
            FileUtils.deleteDir(cacheDir)
        }
    }
}
