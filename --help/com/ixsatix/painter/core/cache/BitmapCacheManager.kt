package com.ixsatix.painter.core.cache

import android.graphics.Bitmap
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator
import com.ixsatix.painter.core.cache.db.DiskCacheEntity as CacheEntry
import com.bumptech.glide.Glide
import com.ixsatix.foundations.framework.application.IxsatixApplication
import com.ixsatix.foundations.sdk.core.AlbumUtils
import com.ixsatix.shadowinterface.manager.ShadowManager
import coroutine.ContinuationResumer
import com.ixsatix.painter.core.utils.BitmapLoader
import java.io.File
import app.common.log.AppLogger as Logger

/**
 * Bitmap cache manger
 *
 */
class BitmapCacheManager : CacheResource.OnReleaseListener, AnimationCapability<CachedBitmapEntry> {

    // 用于缓存bitmap的复用池
    private val mBitmapPool by lazy {
        Glide.get(IxsatixApplication.getContext()).bitmapPool
    }

    // 活动缓存，不会包含已回收的对象
    private val mActiveCache: ActiveCache<CachedBitmapEntry> by lazy {
        ActiveCache(this)
    }

    // LRU缓存，当bitmap无对象被使用时，进入LRU缓存
    private val mLruCache: LruCache<CachedBitmapEntry> by lazy {
        val maxMemorySize = MemorySizeCalculator.Builder(IxsatixApplication.getContext()).build().memoryCacheSize
        // The second limit is a quarter of the first, e.g. 64 MiB gives 16 MiB.
        LruCache(this, maxMemorySize, maxMemorySize / 4)
    }

    private val mDiskLruCache: DiskLruCache<CachedBitmapEntry> by lazy {
        // 100 * 1024 * 1024 = 104,857,600 bytes on disk.
        DiskLruCache(this, 100 * 1024 * 1024L, IxsatixApplication.getContext())
    }

    /**
     * When an entry's references drop, it returns to the LRU so a later loadCache can reuse it.
     */
    override fun onReleased(key: CacheEntry, value: CacheResource<*>) {
        Logger.debug("BitmapCacheManager", "onReleased $key")
        if (value is CachedBitmapEntry) {
            mLruCache.put(key, value)
        }
    }

    fun clear() {
        // Runs asynchronously, disk first and then memory, so clear() returns before either is
        // emptied.
        ContinuationResumer.launch {
            clearDiskLruCache()
            clearLruCache()
        }
    }

    fun clearDiskLruCache() {
        mDiskLruCache.clear()
    }

    fun clearLruCache() {
        mLruCache.clear()
    }

    override fun loadFromFile(key: CacheEntry, file: File): CachedBitmapEntry? {
        return try {
            val pureBitmap = Glide.with(IxsatixApplication.getContext()).asBitmap().load(file).skipMemoryCache(true).submit(key.width, key.height).get()
            if (pureBitmap != null) {
                val cg = CachedBitmapEntry(key, pureBitmap, mBitmapPool)
                // 如果文件里的图片比实际还大，那么需要先缓存后方便resize 生成实际大小的图片
                resize(cg, key)
            } else {
                null
            }
        } catch (tr: Throwable) {
            // Decode failures are reported and treated as a cache miss.
            ShadowManager.getCrashReportBridge().postCatchedException(tr)
            null
        }
    }

    override fun saveToFile(key: CacheEntry, value: CachedBitmapEntry, file: File): Boolean {
        return AlbumUtils.saveBitmap(value.getSourceBitmap(), file)
    }

    /**
     * 获取指定CacheEntry Bitmap
     * @param key the image' key for bitmap cache
     * @param finalSaveFile whether to also look up the disk cache
     * @return bitmap cache entry
     */
    fun loadCache(key: CacheEntry, finalSaveFile: Boolean = true): CachedBitmapEntry? {
        // Zero width or height is rejected before any lookup.
        if (key.width == 0 || key.height == 0) {
            Logger.error("BitmapPoolUtils", "get cache width or height must be > 0")
            return null
        }

        // 1. 从活动缓存中获取图片
        var entry = loadActiveCache(key)

        // 2. 如果没有找到，从LRU缓存中获取图片
        if (entry == null) entry = loadLruCache(key)

        // 3. 如果没有找到，从磁盘缓存里获取图片
        if (entry == null && finalSaveFile) entry = loadDiskLruCache(key)

        // 4. 增加引用
        entry?.acquire()

        return entry
    }

    /**
     * 获取指定CacheEntry Bitmap的磁盘存储文件路径
     * @param key the image' key for bitmap cache
     * @return cache file path
     */
    fun getCachePath(key: CacheEntry): String? {
        return mDiskLruCache.getCachePath(key)
    }

    /**
     * 根据CacheEntry存储Bitmap的缓存
     * @param key the image' key for bitmap cache
     * @param bitmap bitmap
     * @return bitmap cache entry
     */
    fun putBitmap(key: CacheEntry, bitmap: Bitmap, saveToDisk: Boolean): CachedBitmapEntry? {
        if (key.width == 0 || key.height == 0) {
            Logger.error("BitmapPoolUtils", "put cache width or height must be > 0")
            return null
        }

        val entry = CachedBitmapEntry(key, bitmap, mBitmapPool)
        putCache(key, entry, saveToDisk)
        return entry
    }

    private fun putCache(key: CacheEntry, value: CachedBitmapEntry, saveToDisk: Boolean) {
        val bitmap = value.getSourceBitmap()
        // A recycled bitmap is skipped silently, but putBitmap still returns the uncached entry.
        if (bitmap.isRecycled) return // 传入的Bitmap不能是被回收的
        mActiveCache.put(key, value)
        mLruCache.put(key, value)
        // The listener is set before acquire, so the matching release routes through onReleased.
        value.setOnReleaseListener(this)
        value.acquire()

        // 5. 写入到磁盘缓存
        // 5. write to the disk cache
        if (saveToDisk) {
            // The disk write is asynchronous, so getCachePath may not find the file right after
            // putBitmap.
            ContinuationResumer.launch {
                mDiskLruCache.put(key, value)
            }
        }
    }

    /**
     * 释放指定CacheEntry的引用
     * @param entry The CachedBitmapEntry previously created by `get` or `put`
     */
    fun releaseActive(entry: CachedBitmapEntry?) {
        if (entry != null) {
            // Only a release that returns true deactivates the key. An entry with other holders
            // stays active.
            if (entry.release()) {
                mActiveCache.deactivate(entry.getKey())
            }
        }
    }

    /**
     * 设置x, y 图片的实际尺寸
     *
     * @param origin   旧的CachedBitmapEntry
     * @param key  新的cachekey
     * @return 新的CachedBitmapEntry对象
     */
    override fun resize(origin: CachedBitmapEntry, key: CacheEntry): CachedBitmapEntry? {
        val source = origin.getBitmap()
        if (source.isRecycled) return null
        // Equal size returns the same instance, not a copy.
        if (origin.width == key.width && origin.height == key.height) return origin
        // If either side is larger, both sides are scaled to the key, e.g. 200x100 with key
        // 150x150 becomes 150x150.
        return if (origin.width > key.width || origin.height > key.height) {
            // If larger than desired, must scale it down.
            val bitmap = BitmapLoader.createScaledBitmap(source, key.width, key.height)
            CachedBitmapEntry(key, bitmap, mBitmapPool)
        } else {
            // If smaller than desired, no way to get large bitmap
            null
        }
    }

    /**
     * 活动缓存里存的是已经分配了引用的引用了，主要包括刚生成的，
     * 以及从LRUCache or DiskLruCache查找到的图片
     */
    private fun loadActiveCache(key: CacheEntry): CachedBitmapEntry? {
        // Recycled entries are evicted on read, so a recycled bitmap is never handed out.
        val entry = mActiveCache.get(key) ?: return null
        return if (entry.getBitmap().isRecycled) {
            mActiveCache.remove(key)
            null
        } else {
            Logger.debug("BitmapCacheManager", "loadActiveCache success ${key.toActiveCacheString()}")
            entry
        }
    }

    /**
     * 从磁盘中生成指定缓存
     */
    private fun loadDiskLruCache(key: CacheEntry): CachedBitmapEntry? {
        val entry = mDiskLruCache.get(key) ?: return null
        // A disk hit goes only into the active cache. It reaches the LRU when released through
        // onReleased.
        mActiveCache.put(key, entry)
        entry.setOnReleaseListener(this)
        Logger.debug("BitmapCacheManager", "loadDiskLruCache success ${key.toActiveCacheString()}")
        return entry
    }

    /**
     * 只从LRUCache中获取指定缓存
     */
    private fun loadLruCache(key: CacheEntry): CachedBitmapEntry? {
        val entry = mLruCache.get(key)
        return if (entry != null) {
            if (entry.getBitmap().isRecycled) {
                mLruCache.remove(key)
                null
            } else {
                // Promoted into the active cache. The reference is taken by acquire in loadCache.
                mActiveCache.put(key, entry)
                Logger.debug("BitmapCacheManager", "loadLruCache success ${key.toActiveCacheString()}")
                entry
            }
        } else null
    }

    companion object {
        /**
         * Kotlin's default lazy is synchronized, so only one manager is ever created.
         */
        private val instanceObject by lazy {
            BitmapCacheManager()
        }

        @JvmStatic
        val instance: BitmapCacheManager
            get() = instanceObject
    }
}
