/*
 * Produces one output image per input path, at a location chosen by CompressFileResolver, and
 * returns it as an ItemResult. compressInternal reuses an existing output file, copies the image
 * when shouldCompress declines, and otherwise decodes at reduced size, saves, and carries over
 * metadata. A successful path then goes through convertHeicIfNeeded. A local modified flag, set
 * through the markModified lambdas, limits onItemStart to one call per item and sends a final 100%
 * only when real work happened.
 */
package com.ixsatix.module.ttxs.imageedit.compress

import android.text.TextUtils
import com.ixsatix.foundations.sdk.core.AlbumUtils
import com.ixsatix.foundations.sdk.core.BitmapWriter
import com.ixsatix.foundations.sdk.core.FileUtils
import com.ixsatix.foundations.sdk.core.ImageUtils2 as FileUtils2
import com.ixsatix.module.common.configs.AppConfig
import aigc.metadata.MetadataRouter
import java.io.File
import java.util.concurrent.CancellationException
import kotlin.math.sqrt

/**
 * Image-specific compression task.
 * Handles local file resizing and HEIC conversion.
 */
class ImageCompressTask(
    compressBean: CompressBean.ImageCompressBean?,
    callback: CompressCallback?,
) : BaseCompressTask<CompressBean.ImageCompressBean>(compressBean, callback) {

    companion object {
        /**
         * At or above this pixel count, resizeAndSave tries the options-based decode before the
         * scaled decode.
         */
        private const val LARGE_IMAGE_PIXELS = 25_000_000
        private val defaultPath: String = AppConfig.getInstance().PATH_IMAGE_DEFAULT
        fun getDefaultPath(): String = defaultPath
    }

    override suspend fun compressItem(
        compressBean: CompressBean.ImageCompressBean,
        index: Int,
        listener: ItemListener,
    ): ItemResult {
        var modified = false
        val result = compressInternal(compressBean, index, listener) { modified = true }

        // HEIC conversion post-processing of a successful result
        if (result is ItemResult.Success) {
            // HEIC conversion also applies to cache hits and copied files, using whatever path the
            // first step returned.
            result.path = convertHeicIfNeeded(result.path, index, listener, modified) { modified = true }
        }

        // Final progress to 100% if this item was processed
        if (modified) listener.onProgress(index, 100)

        return result
    }

    // --- Internal compress logic ---

    private suspend fun compressInternal(
        bean: CompressBean.ImageCompressBean,
        index: Int,
        listener: ItemListener,
        markModified: () -> Unit,
    ): ItemResult {
        return try {
            val originPath = bean.imagePaths.getOrNull(index)
            if (originPath == null) {
                // This return leaves the function directly, not just the try expression.
                return ItemResult.Failure("error: index < 0 || index >= imagePaths.size")
            }

            val dotSuffix = resolveFileExtension(originPath)
            val fileName = FileUtils.getFileNameWithoutExtension(originPath)
            val file = CompressFileResolver.resolveOutputFile(originPath, dotSuffix, defaultPath, fileName)
            if (file == null) return ItemResult.Failure("error: file is null")

            // Cache hit
            if (file.exists()) return ItemResult.Success(file.path)

            val maxPixels = bean.maxPixels
            if (!shouldCompress(originPath, maxPixels)) {
                val descriptor = BitmapWriter.copyFile(originPath, file.path)
                // If the copy does not yield a file result, the original path is used as the
                // output.
                if (descriptor is BitmapWriter.ImageDecodeResult.FileImageResult) {
                    return ItemResult.Success(descriptor.path)
                }
                return ItemResult.Success(originPath)
            }

            // Compress
            markModified()
            // With ProgressForwarder, the first such call in a batch triggers callback.onStart.
            listener.onItemStart(index)
            val success = resizeAndSave(originPath, file, maxPixels)
            if (success) {
                // Metadata is copied only after a successful save, and only when it is present and
                // non-empty.
                val info = MetadataRouter.read(originPath, null)
                if (info != null && !info.isEmpty()) {
                    MetadataRouter.write(file.path, info, null)
                }
                ItemResult.Success(file.path)
            } else {
                // The partial file is removed so a later run's exists() check does not treat it as
                // a cache hit.
                file.delete()
                ItemResult.Failure("error: compress failure")
            }
        } catch (e: Exception) {
            // A coroutine cancellation is flagged as canceled, which makes compressMulti cancel
            // the whole batch.
            ItemResult.Failure("error: ${e.message}", e is CancellationException)
        }
    }

    private suspend fun convertHeicIfNeeded(
        path: String,
        index: Int,
        listener: ItemListener,
        modified: Boolean,
        markModified: () -> Unit,
    ): String {
        val dotSuffix = resolveFileExtension(path)
        val fileName = FileUtils.getFileNameWithoutExtension(path)
        // The target is resolved from the incoming path, which may already be a compressed output.
        // If it cannot be resolved, the path is returned unchanged.
        val file = CompressFileResolver.resolveOutputFile(path, dotSuffix, defaultPath, fileName) ?: return path
        if (!AlbumUtils.isHeicFile(File(path))) return path

        // This skips a second onItemStart when compressInternal has already resized this item.
        if (!modified) {
            markModified()
            listener.onItemStart(index)
        }
        return AlbumUtils.convertHeic(path, file.path)
    }

    // --- Resize & cache ---

    private suspend fun resizeAndSave(originPath: String, file: File, maxPixels: Int): Boolean {
        val size = FileUtils2.getImageSize(originPath)
        val pixels = size[0] * size[1]
        // Scaling each side by sqrt(max/pixels) brings the area to about maxPixels. For example,
        // 8000x6000 = 48,000,000 pixels with a limit of 12,000,000 gives sqrt(0.25) = 0.5, which
        // yields 4000x3000.
        val scale = if (pixels > maxPixels) sqrt((maxPixels.toFloat() / pixels).toDouble()) else 1.0

        val bitmap = if (pixels >= LARGE_IMAGE_PIXELS) {
            // Very large image: decode with options first, scaled decode as fallback
            AlbumUtils.decodeWithOptions(originPath, AlbumUtils.createDecodeOptions(originPath, maxPixels))
                ?: AlbumUtils.decodeScaled(originPath, scale.toFloat())
        } else {
            // Otherwise: scaled decode first, decode with options as fallback
            AlbumUtils.decodeScaled(originPath, scale.toFloat())
                ?: AlbumUtils.decodeWithOptions(originPath, AlbumUtils.createDecodeOptions(originPath, maxPixels))
        }

        // The bitmap may be null if both decodes fail, and the result depends on saveBitmap.
        return AlbumUtils.saveBitmap(bitmap, file)
    }

    // --- Helpers ---

    private fun resolveFileExtension(originPath: String): String {
        // An empty path or a path with no extension gets ".jpg". Otherwise the extension gets a
        // leading dot.
        return if (TextUtils.isEmpty(originPath)) {
            ".jpg"
        } else {
            val suffix = FileUtils.getFileExtension(originPath)
            if (TextUtils.isEmpty(suffix)) ".jpg" else ".$suffix"
        }
    }

    private fun shouldCompress(originPath: String, maxPixels: Int): Boolean {
        // Only local, non-empty, non-http, non-animated images that needsCompress flags for
        // maxPixels are resized.
        return !FileUtils2.isRemotePath(originPath) &&
            !TextUtils.isEmpty(originPath) &&
            !originPath.startsWith("http") &&
            AlbumUtils.needsCompress(originPath, maxPixels) &&
            !FileUtils2.isAnimatedImage(originPath)
    }
}
