package com.ixsatix.painter.core.cache

import android.graphics.Bitmap
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.ixsatix.painter.core.cache.db.DiskCacheEntity as CacheEntry

/**
 * A cached bitmap; when the caches drop it, it goes back to Glide's bitmap pool for reuse.
 */
class CachedBitmapEntry(key: CacheEntry, private val bitmap: Bitmap, private val bitmapPool: BitmapPool) :
    CacheResource<Bitmap>(key) {

    val width: Int get() = bitmap.width

    val height: Int get() = bitmap.height

    fun getBitmap(): Bitmap = bitmap

    fun getSourceBitmap(): Bitmap = bitmap

    override fun get(): Bitmap = bitmap

    override fun getSize(): Int = if (bitmap.isRecycled) 0 else bitmap.allocationByteCount

    override fun recycle() {
        if (!isAcquired() && !bitmap.isRecycled) {
            bitmapPool.put(bitmap)
        }
    }
}
