package com.ixsatix.painter.core.cache

import com.ixsatix.painter.core.cache.db.DiskCacheEntity as CacheEntry

/**
 * Entries by key up to maxSize bytes in all, the least recently used dropped first; an entry
 * bigger than maxEntrySize is not kept.
 */
class LruCache<T : CacheResource<*>>(
    private val capability: AnimationCapability<T>,
    private val maxSize: Int,
    private val maxEntrySize: Int
) {

    private val entries = LinkedHashMap<CacheEntry, T>(16, 0.75f, true)
    private var size = 0L

    @Synchronized
    fun put(key: CacheEntry, value: T) {
        if (value.getSize() > maxEntrySize) return
        entries.put(key, value)?.let { if (it !== value) size -= it.getSize() else size -= value.getSize() }
        size += value.getSize()
        trim()
    }

    @Synchronized
    fun get(key: CacheEntry): T? = entries[key]

    @Synchronized
    fun remove(key: CacheEntry): T? = entries.remove(key)?.also { size -= it.getSize() }

    @Synchronized
    fun clear() {
        entries.values.forEach { it.recycle() }
        entries.clear()
        size = 0
    }

    private fun trim() {
        val iterator = entries.entries.iterator()
        while (size > maxSize && iterator.hasNext()) {
            val eldest = iterator.next().value
            iterator.remove()
            size -= eldest.getSize()
            eldest.recycle()
        }
    }
}
