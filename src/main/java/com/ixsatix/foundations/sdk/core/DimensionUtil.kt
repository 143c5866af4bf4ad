package com.ixsatix.foundations.sdk.core

import android.content.Context
import java.io.File

/**
 * The app's own folders by name, in internal storage or in the app's external storage.
 */
object DimensionUtil {

    @JvmStatic
    fun getInternalDir(context: Context, name: String): String =
        File(context.filesDir, name).apply { mkdirs() }.absolutePath

    /** In external storage when there is one, else internal. */
    @JvmStatic
    fun getExternalDir(context: Context, name: String): String =
        context.getExternalFilesDir(name)?.apply { mkdirs() }?.absolutePath ?: getInternalDir(context, name)
}
