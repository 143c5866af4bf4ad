package com.ixsatix.painter.core.cache

import com.ixsatix.painter.core.cache.db.DiskCacheEntity as CacheEntry

/**
 * A cached value with a reference count: acquire takes a reference, release gives one back and
 * tells the listener when the last one went.
 */
abstract class CacheResource<T>(private val key: CacheEntry) {

    fun interface OnReleaseListener {
        fun onReleased(key: CacheEntry, value: CacheResource<*>)
    }

    private var references = 0
    private var onReleaseListener: OnReleaseListener? = null

    fun getKey(): CacheEntry = key

    abstract fun get(): T

    /**
     * The memory the value takes, in bytes.
     */
    abstract fun getSize(): Int

    /**
     * Frees the value once no cache holds it any more.
     */
    abstract fun recycle()

    fun setOnReleaseListener(listener: OnReleaseListener?) {
        onReleaseListener = listener
    }

    @Synchronized
    fun acquire() {
        references++
    }

    fun isAcquired(): Boolean = references > 0

    /**
     * Gives back one reference; true when it was the last.
     */
    fun release(): Boolean {
        synchronized(this) {
            if (references <= 0) return false
            references--
            if (references > 0) return false
        }
        onReleaseListener?.onReleased(key, this)
        return true
    }
}
