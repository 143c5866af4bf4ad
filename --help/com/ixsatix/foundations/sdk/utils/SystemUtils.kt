package com.ixsatix.foundations.sdk.utils

import android.app.usage.StorageStatsManager
import android.os.Build
import android.os.Environment
import android.os.StatFs
import android.os.storage.StorageManager
import app.common.log.AppLogger
import com.ixsatix.shadowinterface.manager.ShadowManager
import java.io.File
import com.ixsatix.foundations.framework.application.IxsatixApplication

object SystemUtils {

    @JvmStatic
    fun getUserAgent2(): String {
        return ShadowManager.getPlatformBridge().getUserAgent()
    }

    /**
     * value[0] 表示总内存，value[1] 表示剩余可用内存，单位为 MB。
     */
    @JvmStatic
    fun getStorageInfo(): LongArray {
        // Both entries become -1 when the query throws, so callers must check for negatives.
        val value = LongArray(2)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                val stats =
                    IxsatixApplication.getContext().getSystemService(StorageStatsManager::class.java)
                // Integer division truncates: 68719476736 bytes / 1024 / 1024 = 65536 MB.
                value[0] = stats.getTotalBytes(StorageManager.UUID_DEFAULT) / 1024 / 1024
                value[1] = stats.getFreeBytes(StorageManager.UUID_DEFAULT) / 1024 / 1024
            } catch (e: Exception) {
                e.printStackTrace()
                value[0] = -1
                value[1] = -1
            }
        } else {
            try {
                // Below API 26 the figures come from the external storage directory instead.
                val fileDir = File(Environment.getExternalStorageDirectory().path)
                val sf = StatFs(fileDir.path)
                val blockSize: Long = sf.blockSizeLong
                val blockCount: Long = sf.blockCountLong
                val availCount: Long = sf.availableBlocksLong
                value[0] = blockSize * blockCount / 1024 / 1024
                value[1] = blockSize * availCount / 1024 / 1024
            } catch (e: Exception) {
                e.printStackTrace()
                value[0] = -1
                value[1] = -1
            }
        }
        return value
    }

    /**
     * 获取总内存，默认为单位为 MB
     */
    @JvmStatic
    fun getTotalStorageMb(): Long = getStorageInfo()[0]

    /**
     * 剩余可用内存，默认为单位为 MB
     */
    @JvmStatic
    fun getFreeStorageMb(): Long = getStorageInfo()[1]

    /**
     * Unlike getStorageInfo there is no try/catch, so StatFs exceptions reach the caller.
     */
    @JvmStatic
    fun getInternalStorageMb(): Long {
            val dir: File = Environment.getDataDirectory()
            AppLogger.verbose("SystemUtils", "internal storage path: ${dir.path}")
            val sf = StatFs(dir.path)
            val blockSize = sf.blockSizeLong
            val blockCount = sf.blockCountLong
            // Divided in two steps of 1024 to give MB, the same unit as totalStorageMb.
            val total = blockCount * blockSize / 1024;
            return total / 1024
        }

    /**
     * Same value as totalStorageMb; each read queries storage again.
     */
    @JvmStatic
    fun getTotalStorage(): Long = getStorageInfo()[0]
}
