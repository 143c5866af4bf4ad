package com.ixsatix.module.ttxs.imageedit.works.upload.cache

import android.util.LruCache

object WorksReUploadWorkInfoCache {

    /**
     * Holds at most 16 entries; the least recently used is evicted first.
     */
    private val mLocalWorkId2WorkIdLruCache: LruCache<String, WorkInfo> by lazy { LruCache(16) }

    @JvmStatic
    fun putWorkInfo(localWorkId: String, workId: Long, contentHash: String?) {
        // A second put for the same localWorkId replaces the earlier info.
        mLocalWorkId2WorkIdLruCache.put(localWorkId, WorkInfo(workId, contentHash))
    }

    data class WorkInfo(
        private val workId: Long,
        private val contentHash: String?
    )

}
