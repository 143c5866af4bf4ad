/*
 * Copies filter settings between elements, compares filters, maps network filter URLs to local
 * cache files and runs a filter over a bitmap. setElementFilterInfo reads the element's filter URL
 * and resolves it through getCacheFilePath, which uses getFileName. Only when that cached file
 * exists does it block on loadFilterResult. loadFilterResult runs GDXFilterUtil on
 * ExportTypeChecker.dispatcher and resumes with the filtered bitmap, or with null on
 * OutOfMemoryError.
 */
package com.ixsatix.painter.editor.util

import android.graphics.Bitmap
import android.graphics.Color
import android.text.TextUtils
import com.ixsatix.foundations.framework.application.IxsatixApplication
import com.ixsatix.foundations.sdk.core.CloneUtils
import com.ixsatix.illusion.effects.GDXFilterUtil
import com.ixsatix.module.common.configs.AppConfig
import com.ixsatix.painter.core.model.ElementNewFilter
import com.ixsatix.painter.core.model.feature.IFilterInfoFeature
import com.ixsatix.painter.editor.element.background.BackgroundElementModel
import com.ixsatix.painter.editor.export.video.ExportTypeChecker
import coroutine.ContinuationResumer as ContinuationUtil
import com.ixsatix.painter.editor.util.MetaInfoUtils as MetaInfoUtil
import com.ixsatix.painter.editor.util.UrlUtils as PainterApi
import java.io.File
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.suspendCancellableCoroutine

object ImageFilterUtil {
    var isEnabled = false

    /**
     * A null source clears the filter. Otherwise the edit element gets a deep clone of the
     * source's filter info. The filter id is written to meta info under "filter", with -1L when
     * there is no source.
     */
    fun applyFilterInfo(editElement: IFilterInfoFeature, sourceElement: IFilterInfoFeature?) {
        if (sourceElement == null) {
            editElement.setFilterInfo(null)
        } else {
            editElement.setFilterInfo(CloneUtils.deepClone(sourceElement.getFilterInfo()))
        }

        if (editElement is BackgroundElementModel) {
            editElement.isPlogTemplateFilter = false
        }

        MetaInfoUtil.putValue(editElement.getMetaInfo(), "filter", sourceElement?.getFilterId() ?: -1L)
    }

    /**
     * 是否同一个滤镜，以及滤镜的参数是否一样
     */
    fun isSameFilter(filter1: ElementNewFilter?, filter2: ElementNewFilter?): Boolean {
        // This covers two nulls and the same instance. After it, a single null means the filters
        // differ.
        if (filter1 == filter2) {
            return true
        }

        if (filter1 == null || filter2 == null) {
            return false
        }

        // Only url and intensity are compared, and TextUtils.equals treats two null urls as equal.
        return TextUtils.equals(filter1.url, filter2.url) && filter1.intensity == filter2.intensity
    }

    /**
     * 获取图片名称，eg：3/1924928298987361148.jpg -> 1924928298987361148.jpg
     */
    fun getFileName(oldPath: String?): String? {
        // "3/abc.jpg" gives "abc.jpg". A path with no slash gives null, and a trailing slash gives
        // "".
        if (oldPath.isNullOrEmpty()) return null
        var local_path: String? = null
        val index: Int = oldPath.lastIndexOf("/")
        if (index != -1) {
            local_path = oldPath.substring(index + 1)
        }
        return local_path
    }

    fun getCacheFilePath(oldPath: String?): String? {
        // Only URLs that PainterApi reports as online or network get a cache path. Any other path
        // gives null.
        if (!PainterApi.isOnline(oldPath) && !PainterApi.isNetwork(oldPath)) {
            return null
        }

        val fileName = getFileName(oldPath)
        if (fileName.isNullOrEmpty()) return null
        // The key is only the last path segment, so two URLs ending in the same file name share
        // one cache file.
        return File(AppConfig.getInstance().filterCachePath, fileName).absolutePath
    }

    /**
     * 判断图片是否全黑
     */
    fun isBlack(bitmap: Bitmap?): Boolean {
        if (bitmap == null) {
            return false
        }
        // One row buffer of width ints is reused for each row. A bitmap of height 0 is treated as
        // black.
        val ints = IntArray(bitmap.width)
        for (y in 0 until bitmap.height) {
            bitmap.getPixels(ints, 0, bitmap.width, 0, y, bitmap.width, 1)
            for (x in 0 until bitmap.width) {
                val pixel = ints[x]
                // Alpha is not read, so transparency is ignored. For example, 0xFF202020 has
                // channels of 0x20, which are above 0x10 and so is not black.
                if (Color.red(pixel) > 0x10 || Color.green(pixel) > 0x10 || Color.blue(pixel) > 0x10) {
                    return false
                }
            }
        }
        return true
    }

    suspend fun loadFilterResult(bitmap: Bitmap?, imageFilterCacheDir: String): Bitmap? {
        // GlobalScope.launch is not a child of the caller, so cancelling the caller does not stop
        // the filtering job.
        return suspendCancellableCoroutine { cont ->
            GlobalScope.launch(ExportTypeChecker.dispatcher) {
                var result: Bitmap? = null
                try {
                    result = GDXFilterUtil.filterResult(IxsatixApplication.getContext(), bitmap, imageFilterCacheDir)
                } catch (e: OutOfMemoryError) {
                    // 内存不足时返回 null
                }
                // This resumes even after an OutOfMemoryError, passing null.
                ContinuationUtil.resumeSafely(cont, result)
            }
        }
    }

    /**
     * 用元素的滤镜过滤一次图片
     */
    fun setElementFilterInfo(bitmap: Bitmap?, filterInfo: IFilterInfoFeature?): Bitmap? {
        // Each missing piece (filter info, url, bitmap, cache path) returns null.
        if (filterInfo == null) return null
        val filterInfo = filterInfo.getFilterInfo() ?: return null
        val url: String? = filterInfo.url
        if (url.isNullOrEmpty() || bitmap == null) {
            return null
        }
        val imageFilterCacheDir: String = getCacheFilePath(url) ?: return null
        if (imageFilterCacheDir.isEmpty()) return null
        val file = File(imageFilterCacheDir)
        // The filter is applied only when its file is already in the cache. Nothing is fetched
        // here.
        if (!file.exists()) return null
        // runBlocking holds the calling thread until the dispatcher job resumes the continuation.
        return runBlocking { loadFilterResult(bitmap, imageFilterCacheDir) }
    }
}
