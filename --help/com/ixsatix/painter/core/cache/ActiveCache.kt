package com.ixsatix.painter.core.cache

import com.ixsatix.painter.core.cache.db.DiskCacheEntity as CacheEntry

/**
 * The entries in use now (acquired), by key.
 */
class ActiveCache<T : CacheResource<*>>(private val capability: AnimationCapability<T>) {

    private val entries = HashMap<CacheEntry, T>()

    @Synchronized
    fun put(key: CacheEntry, value: T) {
        entries[key] = value
    }

    @Synchronized
    fun get(key: CacheEntry): T? = entries[key]

    @Synchronized
    fun remove(key: CacheEntry): T? = entries.remove(key)

    /**
     * The entry is no longer in use: it leaves the active cache (the LRU cache keeps it).
     */
    fun deactivate(key: CacheEntry) {
        remove(key)
    }
}
