package com.ixsatix.painter.editor.element.imagebox.render

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.text.TextUtils
import androidx.annotation.UiThread
import com.bumptech.glide.Glide
import com.ixsatix.foundations.framework.application.IxsatixApplication
import com.ixsatix.foundations.sdk.core.ColorParser
import com.ixsatix.foundations.sdk.core.ImageUtils2
import com.ixsatix.painter.editor.R
import com.ixsatix.painter.editor.common.ImageLoadCallback
import com.ixsatix.painter.editor.core.editor.EditorHolder
import com.ixsatix.painter.editor.element.imagebox.model.ImageBoxElementModel
import com.ixsatix.painter.editor.util.ElementSizeHelper
import coroutine.ContinuationResumer
import com.ixsatix.painter.core.utils.DebugSwitch
import com.ixsatix.painter.core.utils.BitmapFactoryUtils
import com.ixsatix.painter.core.utils.BitmapLoader
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import app.common.log.AppLogger as Logger
import com.ixsatix.painter.editor.util.MathUtils

/**
 * 图片异步加载
 */
class ImageBoxBitmapLoader {

    private val logTag = "ImageBoxBitmapLoader"

    /**
     * Logs only for original-size loads with the debug switch on.
     */
    private fun logIfEnabled(message: String, isOriginal: Boolean) {
        if (isOriginal && DebugSwitch.isEnabled()) {
            Logger.debug(logTag, message)
        }
    }

    private fun chooseWidth(elementModel: ImageBoxElementModel, isOriginal: Boolean): Float {
        return if (isOriginal) elementModel.width else elementModel.displayWidth
    }

    private fun chooseHeight(elementModel: ImageBoxElementModel, isOriginal: Boolean): Float {
        return if (isOriginal) elementModel.height else elementModel.displayHeight
    }

    /**
     * 加载图片bitmap，无原始尺寸时按元素尺寸进行压缩
     */
    suspend fun loadBitmap(elementModel: ImageBoxElementModel, isOriginal: Boolean): Bitmap? = suspendCancellableCoroutine {
        // An empty or null URL falls back to the bundled default image.
        val url = elementModel.url.takeUnless { it.isNullOrEmpty() }
            ?: ElementSizeHelper.getDrawableUri(IxsatixApplication.getContext(), R.drawable.editor_ic_imagebox_default).toString()

        val naturalWidth: Float
        val naturalHeight: Float

        var isNaturalEmpty = false
        // A zero or negative natural size counts as unknown; 0x0 goes to the loader and the size
        // is taken from the decoded bitmap.
        if (elementModel.naturalWidth <= 0 || elementModel.naturalHeight <= 0) {
            isNaturalEmpty = true
            naturalWidth = 0f
            naturalHeight = 0f
        } else {
            naturalWidth = elementModel.naturalWidth
            naturalHeight = elementModel.naturalHeight
        }

        EditorHolder.getInstance().getImageLoader().loadBitmap(
            url,
            naturalWidth,
            naturalHeight,
            object : ImageLoadCallback() {
                override fun onSuccess(bitmap: Bitmap) {
                    super.onSuccess(bitmap)
                    logIfEnabled("image bitmap 加载完成", isOriginal)

                    // url不是本地图片，并且和当前数据URL不一致，不再继续往下走
                    if (!url.startsWith("android.resource://") && !TextUtils.equals(elementModel.url, url)) {
                        finishWithBitmap(it, elementModel, null, url)
                        return
                    }

                    // 已有原始尺寸时直接使用原图
                    logIfEnabled("image bitmap 判断是否直接使用原图", isOriginal)
                    // A known natural size was passed to the loader, so the bitmap is used without
                    // further scaling.
                    if (!isNaturalEmpty) {
                        finishWithBitmap(it, elementModel, bitmap, url)
                        return
                    }

                    logIfEnabled("image bitmap 计算是否需要压缩", isOriginal)
                    val originWidth = bitmap.width
                    val originHeight = bitmap.height
                    // Called before width and height are read below, since the natural size is
                    // only known once the bitmap is decoded.
                    elementModel.adaptNoImageNaturalSize(originWidth.toFloat(), originHeight.toFloat())
                    // Original renders and a NaN globalScale both use scale 1.
                    val elementScale = if (isOriginal || elementModel.globalScale.isNaN()) 1f else elementModel.globalScale
                    val expectSize = intArrayOf(
                        MathUtils.round(elementModel.width * elementScale),
                        MathUtils.round(elementModel.height * elementScale)
                    )
                    BitmapLoader.limitSize(expectSize, 4E6f)
                    val targetWidth = expectSize[0]
                    // Ratio of the estimated width to the decoded width; e.g. target 1000 and
                    // decoded 4000x3000 give 0.25, so the result is 1000x750. Only ratios below 1
                    // rescale, so images are never enlarged.
                    val sampleScale = targetWidth * 1f / originWidth.toFloat()
                    if (sampleScale < 1f) {
                        logIfEnabled("image bitmap 开始压缩", isOriginal)
                        val matrix = Matrix()
                        matrix.postScale(sampleScale, sampleScale)
                        // 进行压缩，压缩后宽高无效时返回空
                        val newWidth = MathUtils.round(bitmap.width * sampleScale)
                        val newHeight = MathUtils.round(bitmap.height * sampleScale)
                        // Rounding can reach zero for tiny images, and createBitmap cannot take a
                        // zero size, so this resolves to null.
                        if (newWidth <= 0 || newHeight <= 0) {
                            finishWithBitmap(it, elementModel, null, url)
                            return
                        }
                        Logger.info("zippo", "create originBitmap")
                        val zipBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
                        finishWithBitmap(it, elementModel, zipBitmap, url)
                    } else {
                        finishWithBitmap(it, elementModel, bitmap, url)
                    }
                }

                override fun onFailure(errorMsg: String?) {
                    super.onFailure(errorMsg)
                    finishWithBitmap(it, elementModel, null, url)
                }
            }
        )
    }

    fun createFillBitmap(elementModel: ImageBoxElementModel, bitmap: Bitmap): Bitmap? {
        // Returns null without a fill colour; the fill uses RGB_565 because it carries no alpha.
        if (elementModel.hasFillColor()) {
            val fillBitmap = BitmapFactoryUtils.createBitmap(bitmap.width, bitmap.height, Bitmap.Config.RGB_565)
            fillBitmap.eraseColor(ColorParser.parseColor(elementModel.fillColor))
            return fillBitmap
        }
        return null
    }

    fun finishWithBitmap(continuation: CancellableContinuation<Bitmap?>, elementModel: ImageBoxElementModel, bitmap: Bitmap?, url: String) {
        val compositeBitmap = if (bitmap != null) {
            // 如果加载的网络图片无透明通道，需要使用白色背景做底色
            val isNetImg = ImageUtils2.isRemotePath(url)
            // Network bitmaps without ARGB_8888 are drawn over white on an ARGB_8888 bitmap taken
            // from Glide's pool, so the white fill is their base.
            if (isNetImg && bitmap.config != Bitmap.Config.ARGB_8888) {
                val resultBitmap = Glide.get(IxsatixApplication.getContext()).bitmapPool.get(bitmap.width, bitmap.height, Bitmap.Config.ARGB_8888)
                val canvas = Canvas(resultBitmap)
                canvas.drawColor(Color.WHITE)
                canvas.drawBitmap(bitmap, 0.0f, 0.0f, null)
                resultBitmap
            } else {
                bitmap
            }
        } else {
            null
        }
        // Every success and failure path ends here, so the caller always gets a bitmap or null.
        ContinuationResumer.resumeSafely(continuation, compositeBitmap)
    }


    /**
     * 特效相关
     */
    suspend fun loadEffectImages(elementModel: ImageBoxElementModel) {
        val effectImageModels = elementModel.getEffectImageList()

        // Effects load one after another; entries with a bitmap or a null image are skipped, and a
        // failed load stores null, so the next call retries it.
        effectImageModels.forEach { effectImageModel ->
            if (effectImageModel.bitmap == null) {
                effectImageModel.image?.let {
                    suspendCancellableCoroutine<Bitmap?> { continuation ->
                        EditorHolder.getInstance().getImageLoader().loadImage(it, object : ImageLoadCallback() {
                            override fun onSuccess(bitmap: Bitmap) {
                                ContinuationResumer.resumeSafely(continuation, bitmap)
                            }

                            override fun onFailure(errorMsg: String?) {
                                ContinuationResumer.resumeSafely(continuation, null)
                            }
                        })
                    }.also { effectImageModel.bitmap = it }
                }
            }
        }

    }

    /**
     * 获取遮罩图bitmap
     * mask -> maskBitmap
     */
    suspend fun loadMaskBitmap(elementModel: ImageBoxElementModel, isOriginal: Boolean): Bitmap? = suspendCancellableCoroutine {
        val mask = elementModel.mask
        // Requires a non-null mask; the assertion throws otherwise.
        EditorHolder.getInstance().getImageLoader().loadBitmap(
            mask!!,
            chooseWidth(elementModel, isOriginal),
            chooseHeight(elementModel, isOriginal),
            object : ImageLoadCallback() {
                @UiThread
                override fun onSuccess(bitmap: Bitmap) {
                    logIfEnabled("mask bitmap 加载完成", isOriginal)
                    Logger.info("zippo", "create mask bitmap")
                    // 加载期间遮罩已变更时返回空
                    if (elementModel.mask == mask) {
                        ContinuationResumer.resumeSafely(it, bitmap)
                    } else {
                        ContinuationResumer.resumeSafely(it, null)
                    }
                }

                override fun onFailure(errorMsg: String?) {
                    ContinuationResumer.resumeSafely(it, null)
                }
            })
    }

}
