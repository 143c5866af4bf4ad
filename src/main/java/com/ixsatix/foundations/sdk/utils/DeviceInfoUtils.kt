package com.ixsatix.foundations.sdk.utils

import android.os.Environment
import android.os.StatFs

/**
 * Device storage figures, in MB.
 */
object DeviceInfoUtils {
    @JvmStatic
    fun getAvailableStorageSize(): Long = StatFs(Environment.getDataDirectory().path).availableBytes / (1024 * 1024)
}
