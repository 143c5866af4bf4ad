package com.huaban.android.base

import android.util.LruCache
import com.huaban.android.common.Models.HBPin

/**
 * 以时间戳为键缓存 Pin 列表加载器
 */
class PinDataListLoaderCache {

    companion object {

        /**
         * Holds at most 1024 loaders and evicts the least recently used, so getLoader may return
         * null.
         */
        private val loaderCache: LruCache<Long,
                DataListLoader<HBPin>> = LruCache(1024)

        fun cacheLoader(pinDataListLoader: DataListLoader<HBPin>): Long {
            // Two loaders cached in the same millisecond share a key, and the later one replaces
            // the earlier.
            val time = System.currentTimeMillis()

            loaderCache.put(time, pinDataListLoader)
            return time
        }

        fun getLoader(timeKey: Long): DataListLoader<HBPin>? {
            return loaderCache.get(timeKey)
        }

        fun removeLoader(timeKey: Long) {
            loaderCache.remove(timeKey)
        }
    }
}
