package com.ixsatix.foundations.sdk.core

import android.provider.MediaStore
import android.os.Environment
import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import com.ixsatix.foundations.framework.application.IxsatixApplication
import java.io.File

/**
 * Writes image files. Each call ends in an ImageDecodeResult: the written file, or an error.
 */
object BitmapWriter {

    sealed class ImageDecodeResult {
        class FileImageResult(val path: String) : ImageDecodeResult() {
            val filePath: String
                get() = path
        }

        class Error(val message: String?) : ImageDecodeResult()
    }

    /** Copies the file at srcPath to dstPath, making dstPath's folders. */
    @JvmStatic
    fun copyFile(srcPath: String, dstPath: String): ImageDecodeResult {
        return try {
            val src = File(srcPath)
            if (!src.isFile) {
                return ImageDecodeResult.Error("source file is missing: $srcPath")
            }
            src.copyTo(File(dstPath), overwrite = true)
            ImageDecodeResult.FileImageResult(dstPath)
        } catch (e: Exception) {
            ImageDecodeResult.Error(e.message)
        }
    }

    /** Writes the bitmap as a PNG into the app's cache folder (bitmap_writer/). */
    @JvmStatic
    fun write(bitmap: Bitmap): ImageDecodeResult {
        return try {
            val dir = File(IxsatixApplication.getContext().cacheDir, "bitmap_writer").apply { mkdirs() }
            val file = File(dir, "${System.currentTimeMillis()}_${System.identityHashCode(bitmap)}.png")
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            ImageDecodeResult.FileImageResult(file.absolutePath)
        } catch (e: Exception) {
            ImageDecodeResult.Error(e.message)
        }
    }

    /** Copies the image at srcPath into the media save folder under name. */
    @JvmStatic
    fun copyImage(srcPath: String, name: String): ImageDecodeResult =
        copyFile(srcPath, DimensionUtil.getMediaSavePath(IxsatixApplication.getContext()) + name)

    /** Same as copyImage, from the given context. */
    @JvmStatic
    fun saveImage(context: Context, srcPath: String, name: String): ImageDecodeResult =
        copyFile(srcPath, DimensionUtil.getMediaSavePath(context) + name)

    /**
     * Writes the bitmap into the system album (Pictures) under name (a time-stamped PNG when none
     * is given) and hands back the saved file's path, as the media store records it.
     */
    @JvmStatic
    @JvmOverloads
    fun saveToGallery(
        bitmap: Bitmap,
        name: String = "${System.currentTimeMillis()}.png",
        format: Bitmap.CompressFormat = Bitmap.CompressFormat.PNG
    ): ImageDecodeResult = try {
        val resolver = IxsatixApplication.getContext().contentResolver
        val values = ContentValues().apply {
            put(MediaStore.Images.Media.DISPLAY_NAME, name)
            put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES)
        }
        val uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)!!
        resolver.openOutputStream(uri)!!.use { bitmap.compress(format, 100, it) }
        resolver.query(uri, arrayOf(MediaStore.MediaColumns.DATA), null, null, null)!!
            .use { it.moveToFirst(); ImageDecodeResult.FileImageResult(it.getString(0)) }
    } catch (e: Exception) {
        ImageDecodeResult.Error(e.message)
    }
}
