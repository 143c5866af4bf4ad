/*
 * Holds PainterInfo lists in memory per Activity instance, keyed by its identity string, and wipes
 * the PainterInfoIo cache directory whenever a list is saved.
 */
package com.ixsatix.module.ttxs.imageedit.manager

import android.app.Activity
import com.ixsatix.foundations.sdk.core.ObjectUtils
import com.ixsatix.painter.core.model.PainterInfo
import com.ixsatix.foundations.sdk.core.FileUtils
import java.io.File
import com.ixsatix.painter.editor.export.cache.PainterInfoIo

object PainterInfoEditorManager {

    /**
     * Keyed by ObjectUtils.identityToString(activity). Entries leave only through
     * removePainterInfoList with the same activity.
     */
    private val painterInfoList by lazy { mutableMapOf<String, List<PainterInfo>>() }

    private fun deleteCacheFile() {
        val cacheFileDir = PainterInfoIo.CACHE_DIR
        // Deletion runs only when the cache directory path exists.
        cacheFileDir.takeIf { File(it).exists() }?.let {
            FileUtils.deleteFile(it)
        }
    }

    fun savePainterInfoList(activity: Activity?, list: List<PainterInfo>?) {
        if (activity != null && list != null) {
            // The disk cache is cleared before the list is stored, so any save with a non-null
            // activity and list discards what PainterInfoIo had written; a null argument skips
            // both steps.
            deleteCacheFile()
            painterInfoList.also {
                it[ObjectUtils.identityToString(activity)] = list
            }
        }
    }

    fun removePainterInfoList(activity: Activity?) {
        activity ?: return
        val key = ObjectUtils.identityToString(activity)
        if (painterInfoList.containsKey(key))
            painterInfoList.remove(key)
    }

}
