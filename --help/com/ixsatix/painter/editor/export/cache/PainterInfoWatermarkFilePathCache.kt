package com.ixsatix.painter.editor.export.cache

import android.util.LruCache
import androidx.annotation.WorkerThread
import com.ixsatix.foundations.sdk.core.FileUtils
import com.ixsatix.foundations.sdk.core.StringHashUtils
import com.ixsatix.painter.core.model.PainterInfo

/**
 * 用于保存水印绘制的磁盘缓存路径
 * 下次访问的时候，通过文件路径是否存在来判断该缓存是否有效
 */
internal object PainterInfoWatermarkFilePathCache {

    private val mWatermarkFilePathMap: Lazy<LruCache<String, String>> = lazy {
        /**
         *  painterInfo和 绘制的磁盘缓存 的缓存
         */
        LruCache<String, String>(128)
    }

    @WorkerThread
    fun getFilePath(painterInfo: PainterInfo): String? {
        // The key uses only scale, width and height, so PainterInfos that match on these three
        // share one watermark file.
        val key = buildCacheKey(painterInfo.getScale(), painterInfo.width, painterInfo.height)
        val cacheFilePath = getMWatermarkFilePathMap().get(key) ?: return null
        // Only existence is checked, unlike the export cache, which also opens the file.
        if (FileUtils.isFileExists(cacheFilePath)) {
            return cacheFilePath
        }
        return null
    }

    fun clearCache() {
        getMWatermarkFilePathMap().evictAll()
    }

    @WorkerThread
    fun putFilePath(painterInfo: PainterInfo, filePath: String) {
        if (!FileUtils.isFileExists(filePath)) {
            return
        }

        val key = buildCacheKey(painterInfo.getScale(), painterInfo.width, painterInfo.height)

        getMWatermarkFilePathMap().put(key, filePath)
    }

    private fun buildCacheKey(scale: Float, width: Int, height: Int): String {
        // For example "scale:1.0,width:1080,height:1920", hashed with MD5 to a fixed-length key.
        val key0 = "scale:$scale,width:$width,height:$height"
        return StringHashUtils.convertMd5(key0)
    }

    private fun getMWatermarkFilePathMap(): LruCache<String, String> {
        return mWatermarkFilePathMap.value
    }
}
