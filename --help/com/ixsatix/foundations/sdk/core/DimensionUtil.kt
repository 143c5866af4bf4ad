package com.ixsatix.foundations.sdk.core

import android.content.Context
import android.os.Environment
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

    /**
     * Where media exported for the user is saved, ending with "/": a folder named after the app in
     * the public Pictures folder, or the app's own "media" folder when that can't be made.
     */
    @JvmStatic
    fun getMediaSavePath(context: Context): String {
        val label = context.applicationInfo.loadLabel(context.packageManager).toString()
        val dir = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), label)
        return (if (dir.isDirectory || dir.mkdirs()) dir.absolutePath else getExternalDir(context, "media")) + "/"
    }
}
