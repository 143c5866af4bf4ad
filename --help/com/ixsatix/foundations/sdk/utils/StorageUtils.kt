package com.ixsatix.foundations.sdk.utils

import android.os.Environment
import android.os.StatFs

/**
 * The total sizes of the device's internal and external storage, in MB (0 when unreadable).
 */
object StorageUtils {

    private fun totalMb(path: String): Long = try {
        StatFs(path).totalBytes / 1024 / 1024
    } catch (e: Exception) {
        0L
    }

    @JvmStatic
    fun getInternalStorageSize(): Long = totalMb(Environment.getDataDirectory().path)

    @JvmStatic
    fun getExternalStorageSize(): Long = totalMb(Environment.getExternalStorageDirectory().path)
}
