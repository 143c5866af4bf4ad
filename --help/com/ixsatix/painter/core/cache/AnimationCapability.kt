package com.ixsatix.painter.core.cache

import java.io.File
import com.ixsatix.painter.core.cache.db.DiskCacheEntity as CacheEntry

/**
 * How the caches read, write and resize their values.
 */
interface AnimationCapability<T : CacheResource<*>> {
    fun loadFromFile(key: CacheEntry, file: File): T?

    fun saveToFile(key: CacheEntry, value: T, file: File): Boolean

    fun resize(origin: T, key: CacheEntry): T?
}
