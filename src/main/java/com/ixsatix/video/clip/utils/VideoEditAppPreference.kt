/*
 * Keeps a per-batch "modified" boolean in the key-value storage obtained for "Video", keyed by
 * batch id.
 */
package com.ixsatix.video.clip.utils

import com.ixsatix.gdstorage.GDStorage
import com.ixsatix.gdstorage.shadow.AbsShadowGDKVStorage

object VideoEditAppPreference {
    private const val modifiedKeyPrefix = "is_batch_modified_"
    private val kvInstance: AbsShadowGDKVStorage by lazy {
        GDStorage.getStorage(false, "Video")
    }

    /**
     * 判断某个批量任务是否被修改过
     */
    @JvmStatic
    fun isBatchModified(batchId: Long): Boolean {
        // For batch 42 the key is "is_batch_modified_42", and an id never written reads back as
        // false.
        val key = modifiedKeyPrefix + batchId
        return kvInstance.getBoolean(key, false)
    }

    /**
     * 设置某个批量任务是否被修改过
     */
    @JvmStatic
    fun setBatchModified(batchId: Long, modified: Boolean) {
        val key = modifiedKeyPrefix + batchId
        kvInstance.putBoolean(key, modified)
    }

}
