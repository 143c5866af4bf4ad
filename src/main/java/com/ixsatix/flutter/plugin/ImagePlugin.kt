/*
 * Provides three calls on the "image" channel. resize loads a file, scales it to exact dimensions
 * and writes it as PNG or JPEG. save re-encodes a file in a requested format, and saveRawRgba
 * encodes a raw pixel buffer into an image. resize does its work in a global default coroutine and
 * replies inside withIo, while save and saveRawRgba work on the calling thread. Every failure
 * replies code "9999".
 */
package com.ixsatix.flutter.plugin

import android.graphics.Bitmap
import android.graphics.Matrix
import android.text.TextUtils
import androidx.annotation.Keep
import com.ixsatix.annotations.FlutterCall
import com.ixsatix.annotations.FlutterPlugin
import com.ixsatix.foundations.sdk.core.FileUtils
import com.ixsatix.foundations.sdk.core.ImageUtils
import com.ixsatix.foundations.sdk.core.StringUtils
import app.common.coroutine.launchGlobalDefault
import app.common.coroutine.withIo
import app.image.ImageLoader
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import java.io.File
import java.nio.ByteBuffer

@Keep
@FlutterPlugin("image")
class ImagePlugin {
    companion object {
        private const val METHOD_SAVE_IMAGE = "save"
        private const val METHOD_SAVE_RGBA_IMAGE = "saveRawRgba"
        private const val METHOD_RESIZE_IMAGE = "resize"
    }

    /**
     * The x and y factors are computed separately, so the aspect ratio is not kept; 400x300 to
     * 200x200 gives factors 0.5 and about 0.667. Equal sizes return the same Bitmap instance.
     */
    private fun resizeBitmap(bitmap: Bitmap, destWidth: Int, destHeight: Int): Bitmap {
        val startWidth = bitmap.width
        val startHeight = bitmap.height
        if (startWidth == destWidth && startHeight == destHeight) {
            return bitmap
        }
        val scaleWdith = (destWidth.toFloat()) / startWidth
        val scaleHeight = (destHeight.toFloat()) / startHeight
        val matrix = Matrix()
        matrix.postScale(scaleWdith, scaleHeight)
        // Passing true enables filtering while the matrix scales the pixels.
        return Bitmap.createBitmap(
                bitmap, 0, 0, startWidth, startHeight, matrix, true)
    }

    /**
     * Returns the path actually written, whose extension may differ from destFilePath. Returns
     * null when either path is empty, the loader returns null, or saving fails.
     */
    private fun resizeSaveBitmap(filePath: String?, destWidth: Int, destHeight: Int, destFilePath: String?): String? {
        if (TextUtils.isEmpty(filePath)) {
            return null
        }
        if (TextUtils.isEmpty(destFilePath)) {
            return null
        }
        // The loader also receives the target size, and whatever size it returns, resizeBitmap
        // then scales to exactly destWidth by destHeight.
        val bitmap = filePath?.let { ImageLoader.getInstance().loadBitmapSync(it, destWidth, destHeight) }
                ?: return null
        val hasAlpha = bitmap.hasAlpha()
        // Bitmaps with alpha are written as PNG so transparency survives; all others become JPEG.
        val format = if (hasAlpha) Bitmap.CompressFormat.PNG else Bitmap.CompressFormat.JPEG
        val ext = if (format == Bitmap.CompressFormat.PNG) ".png" else ".jpg"
        // The extension is swapped only when the last dot follows the last slash. For example,
        // /a/b.c/img.jpeg with alpha becomes /a/b.c/img.png, while /a/b.c/img stays as given.
        val saveFilePath = if (destFilePath != null && destFilePath.lastIndexOf('.') > destFilePath.lastIndexOf('/')) destFilePath.substring(0, destFilePath.lastIndexOf('.')) + ext else destFilePath
        val result = ImageUtils.saveBitmapToFile(resizeBitmap(bitmap, destWidth, destHeight), File(saveFilePath), format)
        return if (result) {
            saveFilePath
        } else null
    }

    @FlutterCall(METHOD_RESIZE_IMAGE)
    fun resize(call: MethodCall, result: MethodChannel.Result) {
        val filePath = call.argument<String>("filePath")
        val destFilePath = call.argument<String>("destFilePath")
        val destWidth = call.argument<Int?>("destWidth")
        val destHeight = call.argument<Int?>("destHeight")
        // Empty paths or missing sizes fail before any work is scheduled.
        if (StringUtils.isEmpty(filePath) || StringUtils.isEmpty(destFilePath)) {
            result.error("9999", "图片压缩失败", "")
            return
        }
        if (destWidth == null || destHeight == null) {
            result.error("9999", "图片压缩失败", "")
            return
        }
        // Zero or negative sizes fail too, so only positive sizes reach the coroutine.
        if (destWidth > 0 && destHeight > 0) {
            // Loading and encoding run off the calling thread, and the method returns before the
            // reply is sent.
            launchGlobalDefault {
                val path = resizeSaveBitmap(filePath, destWidth, destHeight, destFilePath)
                withIo {
                    if (path != null) {
                        result.success(path)
                    } else {
                        val errorCode = "9999"
                        result.error(errorCode, "图片压缩失败", "")
                    }
                }
            }
        } else {
            result.error("9999", "图片压缩失败", "")
        }
    }

    @FlutterCall(METHOD_SAVE_IMAGE)
    fun save(call: MethodCall, result: MethodChannel.Result) {
        val filePath = call.argument<String>("filePath")
        val destFilePath = call.argument<String>("destFilePath")
        val format = call.argument<String>("format")
        if (StringUtils.isEmpty(filePath) || StringUtils.isEmpty(destFilePath)) {
            result.error("9999", "保存指定格式图片失败", "保存指定格式图片失败")
            return
        }
        // Only a format that StringUtils.isEqual matches to "png" selects PNG; null or anything
        // else falls back to JPEG.
        val compressFormat = if (StringUtils.isEqual("png", format)) {
            Bitmap.CompressFormat.PNG
        } else {
            Bitmap.CompressFormat.JPEG
        }
        val compressResult = ImageUtils.compressImageFile(filePath!!, destFilePath!!, compressFormat)
        if (compressResult) {
            // The requested destination path is returned unchanged, unlike resize, which may
            // change the extension.
            result.success(destFilePath)
        } else {
            result.error("9999", "保存指定格式图片失败", "保存指定格式图片失败")
        }
    }

    @FlutterCall(METHOD_SAVE_RGBA_IMAGE)
    fun saveRawRgba(call: MethodCall, result: MethodChannel.Result) {
        val filePath = call.argument<String>("filePath")
        val destFilePath = call.argument<String>("destFilePath")
        val width = call.argument<Int>("width")
        val height = call.argument<Int>("height")
        val format = call.argument<String>("format")
        if (StringUtils.isEmpty(filePath) || StringUtils.isEmpty(destFilePath)) {
            result.error("9999", "保存RGBA图片失败", "")
            return
        }
        if (width == null || height == null) {
            result.error("9999", "保存RGBA图片失败", "")
            return
        }
        // Bitmap.createBitmap rejects zero or negative sizes, so they are refused here first.
        if (width <= 0 || height <= 0) {
            result.error("9999", "保存RGBA图片失败", "")
            return
        }
        // The file contents are used directly as pixel data at four bytes per pixel in ARGB_8888,
        // so 100x50 needs 20,000 bytes; a shorter file makes copyPixelsFromBuffer throw.
        val bytes = FileUtils.readBytes(File(filePath!!))
        if (bytes == null) {
            result.error("9999", "保存RGBA图片失败", "")
            return
        }
        bytes?.let { byteArray ->
            val compressFormat: Bitmap.CompressFormat = if (StringUtils.isEqual("jpeg", format)) {
                Bitmap.CompressFormat.JPEG
            } else {
                Bitmap.CompressFormat.PNG
            }
            val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            // The bytes are copied in buffer order into the bitmap's pixel memory without any
            // colour conversion.
            bitmap.copyPixelsFromBuffer(ByteBuffer.wrap(byteArray))
            val saveResult = ImageUtils.compressBitmapToFile(bitmap, destFilePath!!, compressFormat)
            if (saveResult) {
                result.success(destFilePath)
            } else {
                result.error("9999", "保存RGBA图片失败", "")
            }
        }
    }
}
