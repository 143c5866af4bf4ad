/*
 * Maps an element's render hash to the image path or URL made for it, with a 2048-entry in-memory
 * LRU in front of a database table so that entries survive restarts. Each public method holds the
 * object's monitor over both layers, which keeps the LRU and the table in step across worker
 * threads. Any Throwable is logged and swallowed, and a failed read returns null.
 */
package com.ixsatix.module.ttxs.imageedit.works.upload.imageurl

import android.util.LruCache
import androidx.annotation.WorkerThread
import com.ixsatix.analytics.android.sdk.analyticsa.PhotoEditWindLogUtils
import com.ixsatix.module.ttxs.imageedit.common.database.PhotoEditDatabase
import com.ixsatix.module.ttxs.imageedit.common.database.imageurl.ElementImageUrlEntity
import exception.stackTraceOf

/**
 * @description ElementImageUrl 缓存
 */
object ElementImageUrlCache {


    /**
     * LruCache counts each entry as size 1 by default, so up to 2048 hashes are kept before the
     * least recently used one is evicted.
     */
    private val imageUrlLruCache: LruCache<String, String> by lazy {
        LruCache(2048)
    }

    private fun elementImageUrlDao() = PhotoEditDatabase.getInstance().elementImageUrlDao()

    @WorkerThread
    fun getImageUrl(elementHashCode: String): String? {
        return try {
            synchronized(this) {
                imageUrlLruCache[elementHashCode]?.let { return it }
                // On a memory miss, the table row, if there is one, is copied into the LRU so the
                // next lookup skips the database.
                return elementImageUrlDao().getByHash(elementHashCode)?.also {
                    imageUrlLruCache.put(elementHashCode, it.imageUrl)
                }?.imageUrl
            }
        } catch (e: Throwable) {
            PhotoEditWindLogUtils.sqliteLockedException(
                e.message, e.stackTraceOf()
            )
            null
        }
    }

    @WorkerThread
    fun saveImageUrl(elementHashCode: String, imageUrl: String) {
        try {
            synchronized(this) {
                imageUrlLruCache.put(elementHashCode, imageUrl)
                // The row is checked first so that a hash already stored is updated instead of
                // being inserted a second time.
                if (elementImageUrlDao().getByHash(elementHashCode) == null) {
                    elementImageUrlDao().insert(ElementImageUrlEntity(elementHashCode, imageUrl))
                } else {
                    elementImageUrlDao().update(elementHashCode, imageUrl)
                }
            }
        } catch (e: Throwable) {
            PhotoEditWindLogUtils.sqliteLockedException(
                e.message, e.stackTraceOf()
            )
        }
    }

    @WorkerThread
    fun removeImageUrl(elementHashCode: String) {
        try {
            synchronized(this) {
                imageUrlLruCache.remove(elementHashCode)
                elementImageUrlDao().deleteByHash(elementHashCode)
            }
        } catch (e: Throwable) {
            PhotoEditWindLogUtils.sqliteLockedException(
                e.message, e.stackTraceOf()
            )
        }
    }

}
