package com.ixsatix.gdstorage.clean

import app.common.coroutine.launchGlobalDefault
import app.common.log.AppLogger
import com.ixsatix.analytics.android.sdk.analyticsa.GDStorageWindLogUtils
import com.ixsatix.foundations.sdk.utils.SystemUtils
import com.ixsatix.gdstorage.RemoteFileCache
import app.common.storage.KeyValueStore as SpStorage
import java.io.File
import java.util.concurrent.CancellationException

object GDStorageReduceUtil {
    data class FileInfo(val path: String,
        val lastModified: Long)

    private fun reduceIfOverLimit(isApp:Boolean) {
        /**
         * The limit is in MB: 5 * 1024 = 5 GB per storage root.
         */
        val limitSize = 5 * 1024.0
        val start = System.currentTimeMillis()
        val path = RemoteFileCache.getStorageRoot(isApp)
        val fileInfos = mutableListOf<FileInfo>()

        // 收集文件信息并计算目录大小
        val sizeKb = collectFileInfo(File(path), fileInfos) / 1024.0
        val sizeM = sizeKb / 1024.0
        if (sizeM > limitSize) {
            // 计算需要删除的字节数 (现有大小 - 限制大小)
            val bytesToDelete = (sizeM - limitSize) * 1024 * 1024
            deleteOldestFiles(fileInfos, bytesToDelete.toDouble())
            val cost = System.currentTimeMillis() - start
            GDStorageWindLogUtils.reduceGdstorageSuccess(
                sizeM, cost, SystemUtils.getTotalStorage().toDouble(), SystemUtils.getFreeStorageMb().toDouble(), isApp
            )
        }
    }

    private fun deleteOldestFiles(fileInfos: MutableList<FileInfo>, bytesToDelete: Double) {
        if (fileInfos.size > 1) {
            // Sorted by oldest lastModified first, so the newest files are kept longest.
            fileInfos.sortWith { o1, o2 ->
                o1.lastModified.compareTo(o2.lastModified)
            }
        }

        // 删除最旧的文件，直到达到目标大小 (限制在 5 GB 以内)
        var deletedSize: Double = 0.0
        for (fileInfo in fileInfos) {
            val fileToDelete = File(fileInfo.path)
            if (fileToDelete.exists()) {
                // The size is added before delete, whose result is ignored, so a file that fails
                // to delete still counts toward the target.
                deletedSize += fileToDelete.length().toDouble()
                fileToDelete.delete()
                if (deletedSize >= bytesToDelete) {
                    break
                }
            }
        }
    }

    /**
     * Returns total bytes and adds only regular files to fileInfos, so directories are never
     * deleted. A directory that cannot be listed counts as 0.
     */
    private fun collectFileInfo(file: File, fileInfos: MutableList<FileInfo>): Long {
        if (!file.exists()) return 0
        var totalSize: Long = 0
        if (file.isDirectory) {
            file.listFiles()?.forEach {
                totalSize += collectFileInfo(it, fileInfos)
            } ?: return 0
        } else {
            totalSize = file.length()
            fileInfos.add(FileInfo(file.absolutePath, file.lastModified()))
        }
        return totalSize
    }

    fun reduce() {
        launchGlobalDefault {
            val preferences = SpStorage.get("GDStorageReduceUtil")
            val lastTime = preferences.getLong("last_log_time", 0L)
            // Runs at most once per 24 hours. The time is written in finally, so a failed run also
            // waits a day.
            if (System.currentTimeMillis() - lastTime <= 24 * 60 * 60 * 1000) {
                return@launchGlobalDefault
            }
            val start = System.currentTimeMillis()
            try {
                // The app root goes first; if it throws, the other root is skipped.
                reduceIfOverLimit(true)
                reduceIfOverLimit(false)
            } catch (e: Throwable) {
                AppLogger.verbose("GDStorageReduceUtil", e.message)
                // Cancellation is logged but not reported as a failure.
                if (e !is CancellationException) {
                    val cost = System.currentTimeMillis() - start
                    GDStorageWindLogUtils.reduceGdstorageFailed(
                        e.message, cost,
                        SystemUtils.getTotalStorage().toDouble(),
                        SystemUtils.getFreeStorageMb().toDouble()
                    )
                }
            } finally {
                preferences.putLong("last_log_time", System.currentTimeMillis())
            }
        }
    }
}
