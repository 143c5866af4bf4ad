/*
 * Gives each renderable element an image file path, reusing the one cached under the element's
 * render-property hash when possible. generate flattens the elements of every PainterInfo and
 * keeps those that report needing an image and have no usable cache entry. It then handles them
 * one at a time: a bitmap already in the disk cache is copied to a new export path, otherwise the
 * element is rendered to a file by the exporter. Each path produced is written to the element and
 * to ElementImageUrlCache, and progress is reported after every element.
 */
package com.ixsatix.module.ttxs.imageedit.works.upload.imageurl

import android.graphics.Bitmap
import com.ixsatix.foundations.sdk.core.BitmapWriter
import com.ixsatix.foundations.sdk.core.FileUtils
import com.ixsatix.painter.core.cache.BitmapCacheManager
import com.ixsatix.painter.core.cache.key.ElementKey
import com.ixsatix.painter.core.data.diff.ElementRenderPropertyHashGenerator
import com.ixsatix.painter.core.model.BaseElement
import com.ixsatix.painter.core.model.PainterInfo
import com.ixsatix.painter.core.paint.ExportCallback
import com.ixsatix.painter.core.paint.export.ExportConfig
import com.ixsatix.painter.core.paint.export.GDElementExporter
import coroutine.resumeSafely
import kotlinx.coroutines.suspendCancellableCoroutine
import app.common.log.AppLogger as Logger
import app.common.coroutine.isLocalPath

/**
 * @description element -> ImageUrl 生成器
 */
class ElementImageUrlGenerator {

    companion object {
        private const val TAG = "ElementImageUrlGenerator"
    }


    /**
     * 导出图片
     */
    private suspend fun exportImage(element: BaseElement, elementHashCode: String) {
        // Suspends until the exporter calls back, so elements are exported strictly in sequence;
        // the caller does not read the Boolean result.
        suspendCancellableCoroutine<Boolean> { cont ->
            val targetPath = ExportTypeChecker.generateFilePath()

            GDElementExporter(element, ExportConfig.Builder().saveFile(targetPath).useAlpha(false).drawCover(false).build()).export(object : ExportCallback<Bitmap> {
                override fun onFail(e: Exception?) {
                    // On failure the element is left without an image, and no cache entry is
                    // written.
                    element.imageUrl = null
                    Logger.d(TAG, "导出失败：${e?.message}")
                    cont.resumeSafely(false)
                }

                override fun onSuccess(result: Bitmap?, path: String?) {
                    if (path == null) {
                        // A success that gives no path is treated as a failure.
                        onFail(RuntimeException("导出地址为null"))
                        return
                    }
                    applyImageUrl(element, elementHashCode, path)
                    cont.resumeSafely(true)
                }

            })
        }
    }

    /**
     * Carries the hash computed during filtering so it is not computed again when the image is
     * stored.
     */
    data class WrappedBaseElement(val element: BaseElement, val elementHashCode: String)

    /**
     * 获取需要导出的部分
     */
    private suspend fun getNeedExportElementList(list: List<BaseElement>): List<WrappedBaseElement> {
        return ArrayList<WrappedBaseElement>().apply {
            list.forEach {
                if (it.checkNeedGenerateImageUrl()) {
                    val elementHashCode = ElementRenderPropertyHashGenerator.generate(it)
                    if (needsExport(it, elementHashCode)) {
                        add(WrappedBaseElement(it, elementHashCode))
                    }
                }
            }
        }
    }

    private suspend fun needsExport(element: BaseElement, elementHashCode: String): Boolean {
        // A cache miss, or a local path whose file no longer exists, means the image must be made
        // again. Any other cached value, including one that is not a local path, is assigned
        // directly and export is skipped.
        val imageUrl = ElementImageUrlCache.getImageUrl(elementHashCode) ?: return true
        if (isLocalPath(imageUrl) && !FileUtils.isFileExists(imageUrl)) {
            //缓存存在但是文件不存在
            ElementImageUrlCache.removeImageUrl(elementHashCode)
            return true
        }
        element.imageUrl = imageUrl
        return false
    }

    /**
     * 将元素转为imageUrl
     */
    private suspend fun generateImageUrl(element: BaseElement, elementHashCode: String) {
        BitmapCacheManager.instance.getCachePath(ElementKey(true, element))?.let {
            //存在bitmap 拷贝图片文件 省的导出
            val decoded = BitmapWriter.copyFile(it, ExportTypeChecker.generateFilePath())
            // Only a file result counts as a successful copy; any other result falls through to a
            // full export.
            if (decoded is BitmapWriter.ImageDecodeResult.FileImageResult) {
                Logger.d(TAG, "copy cache file from diskcache, path: ${decoded.path}")
                applyImageUrl(element, elementHashCode, decoded.path)
                return
            }
            //拷贝失败，导出   ↓↓↓
        }
        Logger.d(TAG, "need export")
        exportImage(element, elementHashCode)
    }

    private fun applyImageUrl(element: BaseElement, elementHashCode: String, path: String) {
        element.imageUrl = path
        ElementImageUrlCache.saveImageUrl(elementHashCode, path)
    }

    /**
     * 将所有需要生成的元素转为imageUrl
     */
    suspend fun generate(list: List<PainterInfo>, onProgress: (progress: Float) -> Unit) {
        val allElements = ArrayList<BaseElement>()

        list.forEach {
            val elements = it.getAllElements(true)
            allElements.addAll(elements)
        }

        val needExportElements = getNeedExportElementList(allElements)

        // When there is nothing to make, progress goes straight to 100.
        if (needExportElements.isEmpty()) {
            onProgress(100f)
            return
        }

        needExportElements.forEachIndexed { index, wrappedBaseElement ->
            Logger.d(TAG, "生成ImageUrl：第 $index 个")
            generateImageUrl(wrappedBaseElement.element, wrappedBaseElement.elementHashCode)
            // Progress is the handled share in percent; for example, with 4 elements it reports
            // 25, 50, 75 and then 100.
            onProgress((index + 1) * 100f / needExportElements.size)
        }
    }

}
