/*
 * Keeps one process-wide map from string keys to values of any type, guarded by a read-write lock
 * and reached only through the companion's instance, which the nested Holder object builds with a
 * reentrant lock when first read. Clearing takes the write lock, empties the map and logs any
 * exception rather than throwing it.
 */
package com.ixsatix.video.clip.base.repo

import android.util.Log
import app.common.log.AppLogger as Logger
import java.util.HashMap
import java.util.concurrent.locks.ReadWriteLock
import java.util.concurrent.locks.ReentrantReadWriteLock

class ResourceMetaInfoCache private constructor(private val lock: ReadWriteLock) {
    companion object {
        val instance: ResourceMetaInfoCache = Holder.instance
    }

    // Lazily created singleton holder
    private object Holder {
        val instance: ResourceMetaInfoCache = ResourceMetaInfoCache(ReentrantReadWriteLock())
    }

    /**
     * Built on first use, so clear() creates an empty map if nothing has touched it before.
     */
    private val cache: Lazy<HashMap<String, Any>> = lazy { hashMapOf() }
    private val keyBuilder: Lazy<StringBuilder> = lazy { StringBuilder() }

    fun clear() {
        Logger.info("ResourceMetaInfoCache", "[clear]")
        try {
            lock.writeLock().lock()
            cache.value.clear()
        } catch (e: Exception) {
            Logger.error(
                "ResourceMetaInfoCache",
                "[clear] err happens --> ${Log.getStackTraceString(e)}"
            )
        } finally {
            lock.writeLock().unlock()
        }
    }
}
