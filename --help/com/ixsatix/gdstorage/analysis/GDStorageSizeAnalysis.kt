package com.ixsatix.gdstorage.analysis

import app.common.coroutine.launchDefault
import app.common.coroutine.withDefault
import com.ixsatix.analytics.android.sdk.analyticsa.GDStorageWindLogUtils
import com.ixsatix.gdstorage.RemoteFileCache
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import app.common.storage.KeyValueStore as SpStorage
import java.io.File

internal class GDStorageSizeAnalysis {
    private val spName = "GDStorageCacheAnalysis"
    private val lastLogTimeKey = "last_log_time"

    /**
     * Returns (size in KB, file count). Size is truncated per file, so a file under 1024 bytes
     * adds 0 KB but still counts as 1. Directories are not counted.
     */
    private suspend fun getFileSizeCount(file: File): Pair<Long, Long> {
        return withDefault {
            if (!file.exists()) {
                return@withDefault Pair(0L, 0L)
            } else {
                if (!file.isDirectory) {
                    return@withDefault Pair(file.length() / 1024, 1L)
                } else {
                    var size: Long = 0
                    var count: Long = 0
                    // A directory that cannot be listed contributes (0, 0).
                    val listFiles = file.listFiles() ?: return@withDefault Pair(0L, 0L)
                    for (f in listFiles) {
                        val l = getFileSizeCount(f)
                        size += l.first
                        count += l.second
                    }
                    return@withDefault Pair(size, count)
                }
            }
        }
    }

    fun logFileCacheSize() {
        val sp = SpStorage.get(spName)
        val lastTime = sp.getLong(lastLogTimeKey, 0L)
        // Logs at most once per 7 days (604,800,000 ms). With no stored time, lastTime is 0, so
        // the first call always logs.
        if (System.currentTimeMillis() - lastTime < 7 * 24 * 60 * 60 * 1000L) {
            return
        }

        GlobalScope.launchDefault {
            // 延迟十秒上报
            delay(10 * 1000L)
            val startTime = System.currentTimeMillis()
            val cacheRootDir = RemoteFileCache.getStorageRoot(false)
            try {
                getFileSizeCount(File(cacheRootDir)).let {
                    GDStorageWindLogUtils.sumFileCacheSuccess(
                        cacheRootDir,
                        it.first,
                        it.second,
                        System.currentTimeMillis() - startTime
                    )
                }
            } catch (e: Exception) {
                e.printStackTrace()
                val errorMsg = "msg = ${e.message}, causeMsg = ${e.cause?.message}"
                GDStorageWindLogUtils.sumFileCacheFailed(cacheRootDir, errorMsg, System.currentTimeMillis() - startTime)
            } finally {
                // Written even on failure, so a failed scan also waits a week. It is only written
                // after the delayed scan, so calls made before then pass the check again.
                sp.putLong(lastLogTimeKey, System.currentTimeMillis())
            }
        }
    }
}
