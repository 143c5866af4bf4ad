package com.ixsatix.painter.editor.export.cache

import android.util.LruCache
import androidx.annotation.WorkerThread
import com.ixsatix.foundations.sdk.core.FileUtils
import com.ixsatix.painter.editor.export.PainterInfoExportBean
import java.io.FileInputStream

/**
 * painterInfo 生成的图片文件和视频文件  缓存对。
 */
object PainterInfoExportFilePathCache {

    /**
     * Created on first use and holds at most 128 entries; the least recently used is dropped
     * first.
     */
    private val mPainterInfo2FilePathMap: Lazy<LruCache<String, String>> = lazy {
        /**
         *  painterInfo和 导出文件的 缓存
         */
        LruCache<String, String>(128)
    }

    @WorkerThread
    fun getFilePath(painterInfoExportBean: PainterInfoExportBean): String? {
        val painterInfoCacheKey = ExportTypeChecker.getCacheKey(painterInfoExportBean)
        var filePath: String? = getMPainterInfo2FilePathMap().get(painterInfoCacheKey) ?: return null

        // 判断缓存的路径是否有效（存在且可读）
        if (FileUtils.isFileExists(filePath)) {
            // Opening a stream checks that the file is readable, and use closes it at once. A
            // stale entry stays in the map; only null is returned.
            filePath = try {
                FileInputStream(filePath).use { }
                filePath
            } catch (e: Exception) {
                null
            }
        } else {
            filePath = null
        }

        return filePath
    }

    @WorkerThread
    fun putFilePath(painterInfoExportBean: PainterInfoExportBean, filePath: String) {
        // A path to a missing file is not recorded, so the next lookup stays a miss.
        if (!FileUtils.isFileExists(filePath)) {
            return
        }

        val painterInfoCacheKey = ExportTypeChecker.getCacheKey(painterInfoExportBean)

        getMPainterInfo2FilePathMap().put(painterInfoCacheKey, filePath)
    }

    private fun getMPainterInfo2FilePathMap(): LruCache<String, String> {
        return mPainterInfo2FilePathMap.value
    }
}
