package storage

import android.content.Context
import java.io.File

/**
 * Where an app upgrade's APK is downloaded: one file per target version in the app's own files.
 */
object ApkPathProvider {

    @JvmStatic
    fun getApkPath(context: Context, version: String): String {
        val dir = File(context.getExternalFilesDir(null) ?: context.filesDir, "upgrade")
        dir.mkdirs()
        return File(dir, "huaban_$version.apk").absolutePath
    }
}
