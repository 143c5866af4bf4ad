package com.ixsatix.foundations.sdk.utils

/**
 * Device storage figures, in MB: the names the export code calls for SystemUtils' figures.
 */
object DeviceInfoUtils {
    @JvmStatic
    fun getAvailableStorageSize(): Long = SystemUtils.getFreeStorageMb()
}
