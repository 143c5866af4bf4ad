package com.ixsatix.painter.editor.export

import android.content.ContentValues
import android.graphics.Bitmap
import android.provider.MediaStore
import com.ixsatix.foundations.framework.application.IxsatixApplication
import com.ixsatix.foundations.sdk.core.BitmapWriter
import com.ixsatix.foundations.sdk.core.ImageUtils2
import java.io.File

/**
 * Writes exported bitmaps and copies exported files to their folder or the system album.
 */
object BitmapSaver {

    class SaveResult(val success: Boolean, val filePath: String?) {
        val path: String?
            get() = filePath
    }

    @JvmStatic
    fun save(bitmap: Bitmap, path: String, format: Bitmap.CompressFormat): Boolean = try {
        File(path).parentFile?.mkdirs()
        File(path).outputStream().use { bitmap.compress(format, 100, it) }
    } catch (e: Exception) {
        false
    }

    /** Copies the file into the folder under its own name. */
    @JvmStatic
    fun copyTo(srcPath: String, directory: String): SaveResult {
        val result = BitmapWriter.copyFile(srcPath, File(directory, File(srcPath).name).path)
        return if (result is BitmapWriter.ImageDecodeResult.FileImageResult) SaveResult(true, result.path) else SaveResult(false, null)
    }

    @JvmStatic
    fun saveToPath(srcPath: String, dstPath: String): Boolean =
        BitmapWriter.copyFile(srcPath, dstPath) is BitmapWriter.ImageDecodeResult.FileImageResult

    /** Copies the file into the system album under the name; the result has no file path. */
    @JvmStatic
    fun saveToMediaStore(srcPath: String, name: String): SaveResult = try {
        val collection = if (ImageUtils2.isVideo(srcPath)) MediaStore.Video.Media.EXTERNAL_CONTENT_URI else MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        val resolver = IxsatixApplication.getContext().contentResolver
        val uri = resolver.insert(collection, ContentValues().apply { put(MediaStore.MediaColumns.DISPLAY_NAME, name) })!!
        resolver.openOutputStream(uri)!!.use { out -> File(srcPath).inputStream().use { it.copyTo(out) } }
        SaveResult(true, null)
    } catch (e: Exception) {
        SaveResult(false, null)
    }
}
