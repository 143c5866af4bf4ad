/*
 * Measures device storage space and the app's own storage use, fills a caller-supplied AppDiskInfo
 * record, and logs the results in megabytes. collectAppDiskInfo runs four measurements in a fixed
 * order: free bytes, total bytes, the external storage directory size, then the data directory
 * size. It stores each measurement's elapsed milliseconds beside it. The two directory sizes come
 * from a recursive file walk. Any exception stops collection and is only logged, leaving state at
 * 0 and the remaining fields unchanged.
 */
package com.ixsatix.android.apm.collect

import android.app.Application
import android.app.usage.StorageStatsManager
import android.content.Context
import android.os.Build
import android.os.storage.StorageManager
import com.ixsatix.foundations.sdk.log.LogUtils
import java.io.File

object DiskInfoCollect {

    /**
     * 磁盘信息打点
     */
    class AppDiskInfo(

        /**
         * StorageStatsManager.getTotalBytes返回的信息
         */
        var totalBytes: Long = 0,

        var totalBytesStatDuration: Long = 0,

        /**
         * StorageStatsManager.getFreeBytes返回的信息
         */
        var freeBytes: Long = 0,

        var freeBytesStatDuration: Long = 0,

        /**
         * 外部存储空间   externalCacheDir 的父目录
         */
        var externalStorageBytes: Long = 0,

        var externalStorageBytesStatDuration: Long = 0,

        /**
         * dataDir存储的文件信息
         */
        var dataStorageBytes: Long = 0,

        var dataStorageBytesStatDuration: Long = 0,

        /**
         * 0为未知 1为正常
         */
        var state: Long = 0,

        )

    /**
     * 字节数转换为MB
     */
    private fun bytesToMegabytes(bytes: Long): String {
        /**
         * Divides by 1024 twice as a Float, so 1048576 bytes gives "1.0", while very large sizes
         * lose precision.
         */
        return (bytes * 1.0F / 1024 / 1024).toString()
    }


    /**
     * 计算指定目录，及其子目录的文件总大小
     */
    private fun directorySize(file: File): Long {
        var totalSize = 0L
        try {
            // listFiles gives null when the path is not a readable directory, so that case counts
            // as zero.
            val files = file.listFiles() ?: return 0
            for (index in files.indices) {
                // 如果是目录则递归计算
                totalSize += if (files[index].isDirectory) {
                    directorySize(files[index])
                } else {
                    files[index].length()
                }
            }
        } catch (e: Exception) {
            // An exception part way through keeps the sizes already added, so the result can
            // undercount instead of failing.
            e.printStackTrace()
        }
        return totalSize
    }

    /**
     * 收集磁盘信息
     */
    fun collectAppDiskInfo(app: Application, appDiskInfo: AppDiskInfo) {

        try {
            var beginTime = System.currentTimeMillis()

            // 获取可用存储空间大小
            var totalBytes = 0L
            // StorageStatsManager needs API 26 (O), so on older devices freeBytes stays 0; the
            // local totalBytes here holds the free byte count.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val storageStatsManager =
                    app.getSystemService(Context.STORAGE_STATS_SERVICE) as StorageStatsManager
                totalBytes = storageStatsManager.getFreeBytes(StorageManager.UUID_DEFAULT)
            }
            appDiskInfo.freeBytes = totalBytes

            appDiskInfo.freeBytesStatDuration = System.currentTimeMillis() - beginTime
            // Advancing beginTime by the elapsed time moves it to the current instant, so each
            // duration covers only its own step.
            beginTime += appDiskInfo.freeBytesStatDuration

            // 获取总存储空间大小
            totalBytes = 0L
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val storageStatsManager =
                    app.getSystemService(Context.STORAGE_STATS_SERVICE) as StorageStatsManager
                totalBytes = storageStatsManager.getTotalBytes(StorageManager.UUID_DEFAULT)
            }
            appDiskInfo.totalBytes = totalBytes
            appDiskInfo.totalBytesStatDuration = System.currentTimeMillis() - beginTime
            beginTime += appDiskInfo.totalBytesStatDuration
            // 获取外部存储空间大小
            val cacheDir = app.externalCacheDir?.parentFile

            // Sums the parent of externalCacheDir; when there is no external cache directory, the
            // size is 0.
            appDiskInfo.externalStorageBytes = if (cacheDir != null) directorySize(cacheDir) else 0L
            appDiskInfo.externalStorageBytesStatDuration =
                System.currentTimeMillis() - beginTime
            beginTime += appDiskInfo.externalStorageBytesStatDuration
            // 获取data.data存储空间大小

            var length = 0L
            // app.dataDir needs API 24 (N), so earlier devices report 0.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                length = directorySize(app.dataDir)
            }
            appDiskInfo.dataStorageBytes = length
            appDiskInfo.dataStorageBytesStatDuration =
                System.currentTimeMillis() - beginTime
            // Set only after all four steps succeed, so 1 marks a complete record.
            appDiskInfo.state = 1

            LogUtils.i(
                "StartUpCollect",
                String.format(
                    " freeBytes %sMB   totalBytes %sMB   externalStorage totalSize %sMB   dataStorage totalSize %sMB  ",
                    bytesToMegabytes(appDiskInfo.freeBytes),
                    bytesToMegabytes(appDiskInfo.totalBytes),
                    bytesToMegabytes(appDiskInfo.externalStorageBytes),
                    bytesToMegabytes(appDiskInfo.dataStorageBytes)
                )
            )
        } catch (e: Exception) {
            LogUtils.i("StartUpCollect", e.stackTraceToString())
        }

    }


}
