package com.ixsatix.foundations.sdk.core

import android.content.Context

/**
 * The app's own folders on the device's storage.
 */
object StorageUtils {
    /** The app's private folder on the external storage, or its internal files folder without one. */
    @JvmStatic
    fun getPrivateExternalFilesDir(context: Context?): String =
            (context?.getExternalFilesDir(null) ?: context?.filesDir)?.absolutePath.orEmpty()
}
