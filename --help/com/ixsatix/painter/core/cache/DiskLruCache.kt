package com.ixsatix.painter.core.cache

import android.content.Context
import java.io.File
import com.ixsatix.painter.core.cache.db.DiskCacheEntity as CacheEntry

/**
 * Entries as files in the app's cache folder up to maxSize bytes in all; the files used least
 * lately are deleted first.
 */
class DiskLruCache<T : CacheResource<*>>(
    private val capability: AnimationCapability<T>,
    private val maxSize: Long,
    context: Context
) {

    private val dir = File(context.cacheDir, "painter_bitmap_cache")

    private fun fileOf(key: CacheEntry): File = File(dir, key.getDiskFileName())

    @Synchronized
    fun put(key: CacheEntry, value: T) {
        if (!dir.exists()) dir.mkdirs()
        if (capability.saveToFile(key, value, fileOf(key))) trim()
    }

    fun get(key: CacheEntry): T? {
        val file = fileOf(key)
        if (!file.isFile) return null
        file.setLastModified(System.currentTimeMillis())
        return capability.loadFromFile(key, file)
    }

    fun getCachePath(key: CacheEntry): String? = fileOf(key).takeIf { it.isFile }?.absolutePath

    @Synchronized
    fun clear() {
        dir.listFiles()?.forEach { it.delete() }
    }

    private fun trim() {
        val files = dir.listFiles()?.sortedBy { it.lastModified() } ?: return
        var total = files.sumOf { it.length() }
        for (file in files) {
            if (total <= maxSize) break
            total -= file.length()
            file.delete()
        }
    }
}
