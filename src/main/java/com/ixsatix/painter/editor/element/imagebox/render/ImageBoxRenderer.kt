/*
 * Draws an image-box element onto a render canvas from bitmaps that a background coroutine loads
 * and processes beforehand. loadElementIfNoCache cancels any earlier load and runs
 * realLoadElementIfNoCache on the element's executor. That step loads the mask, origin, fill,
 * filtered and effect bitmaps, then stores them as a CachedBitmapInfo before calling the listener.
 * draw then runs realDraw, which reads that snapshot and the base-class cache bitmap, works out
 * the destination rect, applies opacity and blend mode, and draws. Drawing depends on a finished
 * load; release clears the snapshot and destroy cancels the running job.
 */
package com.ixsatix.painter.editor.element.imagebox.render

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF

import com.ixsatix.analytics.android.sdk.analyticsa.PainterEditorWindLogUtils
import com.ixsatix.foundations.sdk.core.ColorParser
import com.ixsatix.foundations.sdk.core.FloatUtils
import com.ixsatix.foundations.sdk.core.ListUtils
import com.ixsatix.painter.core.exception.DataException
import com.ixsatix.painter.core.graphics.GDPaint
import com.ixsatix.painter.core.paint.renderer.CacheElementRenderer
import com.ixsatix.painter.core.paint.renderer.ElementLoadListener
import com.ixsatix.painter.core.threadpool.RendererThreadManager
import com.ixsatix.painter.editor.element.imagebox.model.ImageBoxElementModel
import com.ixsatix.painter.editor.util.ElementSizeHelper

import coroutine.ContinuationResumer
import com.ixsatix.painter.editor.util.BlendModeUtils
import com.ixsatix.painter.core.paint.RenderCanvas
import com.ixsatix.painter.core.utils.BitmapLoader
import app.common.log.AppLogger as Logger

import kotlinx.coroutines.ExecutorCoroutineDispatcher
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch

import java.util.concurrent.CancellationException

import kotlin.math.roundToInt

/**
 * 容器图渲染
 */
open class ImageBoxRenderer<T : ImageBoxElementModel> : CacheElementRenderer<T>() {
    /**
     * Paint for the final bitmap; realDraw changes its alpha and blend mode for each draw and puts
     * back the saved values before it returns.
     */
    private val mPaint = GDPaint()
    /**
     * Snapshot written at the end of a successful load and read by realDraw; it is null before the
     * first load and after release.
     */
    internal var mCachedBitmapInfo: CachedBitmapInfo? = null

    /**
     * Unfiltered source bitmap from the last successful load, used by realDraw as a fallback;
     * release does not clear it.
     */
    private var mCachedOriginBitmap: Bitmap? = null

    /**
     * The load currently running; each new load cancels it and replaces it.
     */
    private var mJob: Job? = null
    /**
     * The helpers are created lazily, on first use, which is usually inside the loader coroutine.
     */
    private val mBitmapLoader by lazy { ImageBoxBitmapLoader() }
    private val mContentProcessor by lazy { ContentProcessor() }
    private val mFilterProcessor by lazy { ImageFilterInfoProcessor() }
    private val mEffectProcessor by lazy { EffectProcessor() }
    private val mCropPaint = GDPaint()
    /**
     * Runs during construction after the property initializers above it, so both paints already
     * exist when init configures them.
     */
    init {
        init()
    }

    companion object {
        /**
         * Cap passed to BitmapLoader.limitSize when an element with effects is drawn outside
         * generate mode; every other case uses 4000000f.
         */
        const val IMAGE_EFFECT_BITMAP_MAX_SIZE = 1440 * 1000f

        private const val TAG = "ImageBoxRenderer"
        private const val LOAD_IMAGE_BITMAP_FAIL = "加载内容图bitmap失败"
    }

    /**
     * Bundles the inputs for ContentProcessor; realDraw passes the cached resultBitmap as the
     * origin bitmap.
     */
    private fun buildImageContentConfig(
        isGenerate: Boolean, element: T, canvas: RenderCanvas, originBitmap: Bitmap?,
        maskBitmap: Bitmap?, colorBitmap: Bitmap?
    ): ImageContentConfig {
        return ImageContentConfig(
            element, isGenerate, canvas, originBitmap, maskBitmap, colorBitmap
        )
    }

    /**
     * RendererThreadManager chooses the executor by mode and by element, and each call wraps it in
     * a new dispatcher.
     */
    private fun getCoroutineDispatcher(isGenerate: Boolean, element: T): ExecutorCoroutineDispatcher {
        return RendererThreadManager.getInstance(isGenerate)
            .getExecutor(element)
            .asCoroutineDispatcher()
    }


    /**
     * Filtering and dithering give smoother results when bitmaps are scaled into the destination
     * rect.
     */
    private fun init() {
        mPaint.apply {
            isFilterBitmap = true
            isDither = true
            strokeJoin = GDPaint.Join.ROUND
            strokeCap = GDPaint.Cap.ROUND
        }
        mCropPaint.apply {
            isFilterBitmap = true
            isDither = true
            strokeJoin = GDPaint.Join.ROUND
            strokeCap = GDPaint.Cap.ROUND
        }
    }

    /**
     * Returns a new ARGB_8888 bitmap of the same size: opaque white, with the source drawn over it
     * at the model's alpha. White is neutral under multiply, so transparent areas leave the canvas
     * unchanged. Returns null if there is no model or no input.
     */
    private fun multiplyWhiteBitmap(bitmap: Bitmap?): Bitmap? {
        return mElementModel?.let {
            bitmap ?: return null
            val bitmap2 =
                Bitmap.createBitmap(bitmap.width, bitmap.height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap2)
            canvas.drawColor(Color.WHITE)
            val xPaint = Paint()
            xPaint.alpha = it.alpha
            canvas.drawBitmap(bitmap, 0f, 0f, xPaint)
            bitmap2
        }
    }

    /**
     * Chooses the bitmap and rect in a fixed order: color fill, then effect bitmap, then cache
     * fallback, then content processing. Every early exit still calls drawComplete.
     */
    private fun realDraw(canvas: RenderCanvas) {
        val element = mElementModel
        if (element == null) {
            drawComplete()
            return
        }
        val resultBitmap = mCachedBitmapInfo?.resultBitmap
        var effectBitmap: Bitmap? = mCachedBitmapInfo?.effectBitmap
        var maskBitmap: Bitmap? = mCachedBitmapInfo?.maskBitmap
        var colorBitmap: Bitmap? = mCachedBitmapInfo?.colorBitmap
        val loadCacheKey = mCachedBitmapInfo?.loadElementCacheKey
        val cacheRectF = mCachedBitmapInfo?.effectRectF
        val cacheElementWidth = mCachedBitmapInfo?.elementWidth
        val cacheElementHeight = mCachedBitmapInfo?.elementHeight
        val fixScale = mCachedBitmapInfo?.fixScale ?: 1f
        //纯色不去加载
        if (element.isColorBackgroundType()){
            // A color background is a plain fill of the parsed color, so no bitmap or rect is
            // involved.
            canvas.canvas()
                .drawColor(ColorParser.parseColor(element.getFillColor()))
            drawComplete()
            return
        }
        var cacheScaleX = 1f
        var cacheScaleY = 1f
        if (element.hasEffects()) {
            // The cache scale is the current element size divided by the size at load time,
            // divided by fixScale. For example, 300 / 200 / 1 = 1.5. Any zero leaves both factors
            // at 1.
            if (cacheElementWidth != null && !FloatUtils.isEqual(
                    cacheElementWidth,
                    0f
                ) && cacheElementHeight != null && !FloatUtils.isEqual(cacheElementHeight, 0f)
                && !FloatUtils.isEqual(fixScale, 0f)
            ) {
                cacheScaleY = element.getHeight() / cacheElementHeight / fixScale
                cacheScaleX = element.getWidth() / cacheElementWidth / fixScale
            }
            Logger.d(
                TAG,
                "calculate cacheScaleX: $cacheScaleX, cacheScaleY: $cacheScaleY, cache rect $cacheRectF"
            )

        }
        // A bitmap in the base-class cache takes priority over the snapshot's effect bitmap.
        mCacheBitmap?.getBitmap()?.let{
            effectBitmap = it
        }
        // 没有效果图时回退到原图
        if (effectBitmap == null && element.hasEffects() && !element.isCropMode() || effectBitmap == null && resultBitmap == null) {
            effectBitmap = mCachedOriginBitmap
        }
        if (effectBitmap == null && resultBitmap == null) {
            drawComplete()
            return
        }

        // The effect path needs the cached rect and sizes, so without a snapshot nothing is drawn.
        if (element.hasEffects() && mCachedBitmapInfo == null) {
            drawComplete()
            return
        }
        // 保留原有透明度，绘制后恢复
        val originAlpha = mPaint.alpha
        val originBlendMode = mPaint.blendMode

        var effectRectF = RectF()
        val drawWidth = getDrawWidth(mIsGenerate, canvas)
        val drawHeight: Float = getDrawHeight(mIsGenerate, canvas)
        // Generate mode works at the model's own size; the editor multiplies by the global scale.
        val globalScale = if (mIsGenerate) 1f else element.getGlobalScale()
        val elementWidthHeight = intArrayOf(
            (element.getWidth() * globalScale).roundToInt(),
            (element.getHeight() * globalScale).roundToInt()
        )
        val maxSize = if (element.hasEffects() && !mIsGenerate) {
            IMAGE_EFFECT_BITMAP_MAX_SIZE
        } else {
            4000000f
        }
        // limitSize receives the array, and the values read back from it afterwards are the
        // limited size.
        BitmapLoader.limitSize(elementWidthHeight, maxSize)
        val elementWidth = elementWidthHeight[0]
        val elementHeight = elementWidthHeight[1]
        if ((element.hasEffects()) && !element.isCropMode()) {
            // Effects are scaled by limited width over model width. For example, 500 limited to
            // 400 gives 0.8.
            val effects = ListUtils.copy(element.getImageEffects())
            val shadows = ListUtils.copy(element.getShadows())
            ElementSizeHelper.scaleEffects(
                effects, shadows,
                elementWidth.toFloat() / element.getWidth()
            )
            // Taken before the rect is built; it decides whether the rect is later mapped into
            // draw space.
            val isScaleOne = FloatUtils.isEqual(cacheScaleX, 1f) && FloatUtils.isEqual(cacheScaleY, 1f)
            // 当特效和阴影不存在时重置RectF
            if (effects == null && shadows == null) {
                effectRectF = RectF(0f, 0f, elementWidth.toFloat(), elementHeight.toFloat())
            } else {
                // A new RectF is built so that scaling below never changes the snapshot's rect.
                effectRectF = if (cacheRectF != null) {
                    RectF(cacheRectF.left, cacheRectF.top, cacheRectF.right, cacheRectF.bottom)
                } else {
                    RectF(
                        0f, 0f, elementWidth.toFloat(),
                        (elementHeight).toFloat()
                    )
                }
                // Snaps near-equal factors to exactly 1 so float noise does not shift the rect.
                if (isScaleOne) cacheScaleX = 1f
                if (isScaleOne) cacheScaleY = 1f
                val effectWidth = effectRectF.width()
                val effectHeight = effectRectF.height()
                // Origin and size are scaled separately. For example, (10,10,110,60) at 1.5 gives
                // (15,15,165,90).
                effectRectF.left *= cacheScaleX
                effectRectF.top *= cacheScaleY
                effectRectF.right = effectRectF.left + effectWidth * cacheScaleX
                effectRectF.bottom = effectRectF.top + effectHeight * cacheScaleY

                // 回填给元素的区域按全局缩放还原
                val resultRectF = if (cacheRectF != null && !FloatUtils.isEqual(globalScale, 0f)) {
                    RectF(
                        effectRectF.left, effectRectF.top,
                        effectRectF.right, effectRectF.bottom
                    ).apply {
                        val resultWidth = width()
                        val resultHeight = height()
                        // Converts back to element units. For example, with globalScale 2, left 20
                        // becomes 10 and width 100 becomes 50.
                        left /= globalScale
                        top /= globalScale
                        right = left + resultWidth / globalScale
                        bottom = top + resultHeight / globalScale
                    }
                } else {
                    RectF(
                        effectRectF.left,
                        effectRectF.top,
                        effectRectF.right,
                        effectRectF.bottom
                    )
                }
                // The element receives the region in its own units; the local effectRectF keeps
                // scaled units for drawing.
                element.fillEffectResultByRectF(resultRectF)
            }
            if (isScaleOne) {
                // 按绘制尺寸换算效果区域
                val roundedWidth = effectRectF.width().roundToInt()
                val roundedHeight = effectRectF.height().roundToInt()
                val scaleX = drawWidth / elementWidthHeight[0]
                val scaleY = drawHeight / elementWidthHeight[1]
                val left = effectRectF.left * scaleX
                val top = effectRectF.top * scaleY
                effectRectF = RectF(
                    left,
                    top,
                    left + roundedWidth * scaleX,
                    top + roundedHeight * scaleY
                )
            }
            // Opacity is mapped to 0..255 with truncation; 0.5 gives 127.
            val opacityAlpha = (element.getOpacity() * 255).toInt()
            mPaint.alpha = opacityAlpha
            Logger.d(TAG, "effect canvas width:$drawWidth height:$drawHeight")
            Logger.d(TAG, "element width:" + element.getWidth() + " height:" + element.getHeight())
            Logger.d(
                TAG,
                "elementWidthHeight width:" + elementWidthHeight[0] + " height:" + elementWidthHeight[1]
            )
            Logger.d(TAG, "effect effectRectF:$effectRectF , isGenerate: $mIsGenerate")
        } else {
            // Taken when there are no effects, or in crop mode, and no bitmap was found yet. The
            // processed bitmap is cached only after loading has finished and while the model's key
            // still equals the key the snapshot was loaded with.
            if (effectBitmap == null) {
                val config = buildImageContentConfig(
                    mIsGenerate, element, canvas, resultBitmap,
                    maskBitmap, colorBitmap
                )

                effectBitmap =
                    mContentProcessor.process(config)
                if (mLoadResourcesComplete) {
                    val cacheKey: String? = mElementModel?.getCacheKey(config.isGenerateMode())
                    if (loadCacheKey == cacheKey && effectBitmap != null) {
                        putCache(effectBitmap)
                    }
                }
            }
            // Without effects the bitmap fills the whole draw area.
            effectRectF.set(0f, 0f, drawWidth, drawHeight)
        }
        // 绘制区域向外扩大 1 / editViewScale
        effectRectF.inset(-1 / element.getEditViewScale(), -1 / element.getEditViewScale())
        // Multiply bakes alpha into a white-backed copy, so the paint's saved alpha is restored.
        // Other blend modes carry opacity on the paint instead.
        if (!element.isBackgroundType() && BlendModeUtils.needsBlend(element.getBlendMode())) {
            if (BlendModeUtils.isMultiply(element.getBlendMode())) {
                effectBitmap = multiplyWhiteBitmap(effectBitmap)
                mPaint.alpha = originAlpha
            } else {
                mPaint.alpha = (element.getOpacity() * 255).toInt()
            }
            mPaint.blendMode = element.getBlendMode()
        }
        if (effectBitmap != null) {
            // Alpha is restored right after drawing; the blend mode is restored on every path that
            // reaches the end.
            canvas.canvas().drawBitmap(effectBitmap!!, null, effectRectF, mPaint)
            mPaint.alpha = originAlpha
        }
        mPaint.blendMode = originBlendMode
        drawComplete()
    }

    /**
     * Loads and processes every bitmap for one element in order: mask, origin, effect images,
     * fill, filter, effects. It then stores the snapshot and reports success. A missing origin
     * bitmap ends the load with onLoadFail.
     */
    private suspend fun realLoadElementIfNoCache(isGenerate: Boolean, element: T, listener: ElementLoadListener) {
        Logger.d(TAG, "launch start, thread id: ${Thread.currentThread().id}")
        // Key captured at the start; it is compared with the model's key afterwards to detect an
        // element that changed during the load.
        val cacheKey: String? = element.getCacheKey(isGenerate)
        //纯色不去加载
        if (element.isColorBackgroundType()) {
            listener.onLoadSuccess()
            return
        }

        var maskBitmap: Bitmap? = null
        val originBitmap: Bitmap?
        val maskUrl = element.getMask()

        // A mask is loaded only when the element has a mask URL.
        if (!maskUrl.isNullOrEmpty()) {
            maskBitmap = mBitmapLoader.loadMaskBitmap(element, isGenerate)
        }
        originBitmap = mBitmapLoader.loadBitmap(element, isGenerate)

        if (originBitmap == null) {
            // Records whether the element changed before the failure is reported.
            mIsElementChanged = cacheKey != mElementModel?.getCacheKey(isGenerate)
            listener.onLoadFail(
                DataException(
                    2203,
                    LOAD_IMAGE_BITMAP_FAIL
                )
            )
            return
        }
        mCachedOriginBitmap = originBitmap
        // 加载效果图片
        if (element.getEffectImageList()
                .isNotEmpty() && !element.isCropMode()
        ) {
            // The return value is not used here.
            mBitmapLoader.loadEffectImages(element)
        }
        val colorBitmap = mBitmapLoader.createFillBitmap(element, originBitmap)
        val filteredBitmap = if (element.hasFilterInfo() || element.hasFilter()) {
            // If filtering returns null, the unfiltered origin bitmap is used.
            mFilterProcessor.drawFilterBitmap(element, originBitmap, mIsGenerate) ?: originBitmap
        } else {
            originBitmap
        }

        Logger.d(
            TAG,
            "loadMaskBitmap：" + maskBitmap + " originBitmap：" + originBitmap + " colorBitmap：" + colorBitmap
        )

        var rectF: RectF? = null
        var effectBitmap: Bitmap? = null
        var fixScale = 1f
        if ((element.hasEffects()) && !element.isCropMode()) {
            // Effects run on the filtered bitmap. A null result leaves rectF and effectBitmap null
            // and fixScale 1.
            val effectResult = mEffectProcessor.applyEffects(
                element,
                isGenerate,
                filteredBitmap,
                maskBitmap,
                colorBitmap
            )
            rectF = effectResult?.getEffectRectF()
            fixScale = effectResult?.getFixScale() ?: 1f
            effectBitmap = effectResult?.getEffectBitmap()
        }
        // 结束之后去判断本次load获取的元素是否和当前元素一致
        mIsElementChanged = cacheKey != mElementModel?.getCacheKey(isGenerate)

        if (effectBitmap != null) {
            // Putting the bitmap in the base-class cache lets realDraw pick it up first.
            putCache(effectBitmap)
        }

        if (!isGenerate) {
            // Outside generate mode, storing the snapshot and calling the listener go through
            // ContinuationResumer together. That way the listener always sees the new snapshot.
            ContinuationResumer.resume {
                mCachedBitmapInfo = CachedBitmapInfo(
                    cacheKey,
                    filteredBitmap,
                    effectBitmap,
                    maskBitmap,
                    colorBitmap,
                    rectF, element.getWidth(), element.getHeight(), fixScale
                )
                listener.onLoadSuccess()
            }
        } else {
            // Generate mode stores the snapshot and notifies the listener directly on the loader's
            // thread.
            mCachedBitmapInfo = CachedBitmapInfo(
                cacheKey,
                filteredBitmap,
                effectBitmap,
                maskBitmap,
                colorBitmap,
                rectF, element.getWidth(), element.getHeight(), fixScale
            )
            listener.onLoadSuccess()
        }
        Logger.d(TAG, "launch end, thread id: ${Thread.currentThread().id}")
    }

    override fun enableCache(): Boolean {
        val element = mElementModel
        // The base cache is used only for a static plain image: not in edit mode, and without a
        // color background, effects or matting.
        return element != null && super.enableCache() && !element.isEditMode()
                && !element.isColorBackgroundType() && !element.hasEffects() && !element.hasMatting()
    }

    override fun destroy() {
        super.destroy()
        // Cancelling the job stops an in-flight load from writing state after destroy.
        mJob?.cancel()
        mJob = null
    }

    override fun draw(canvas: RenderCanvas) {
        super.draw(canvas)
        try {
            // Any error from drawing is reported to analytics and not rethrown.
            realDraw(canvas)
        } catch (t: Throwable) {
            PainterEditorWindLogUtils.imageRenderDrawException(
                t.message,
                mIsGenerate
            )
        }
    }

    override fun release() {
        super.release()
        mCachedBitmapInfo = null
    }

    override fun loadElementIfNoCache(isGenerate: Boolean, element: T, listener: ElementLoadListener) {
        // Runs on the executor that RendererThreadManager assigns to this element for the given
        // mode. Exceptions are reported to analytics and to the listener as a load failure.
        mJob?.cancel()
        // GlobalScope ties the job to no lifecycle, so it can only be stopped by cancelling it
        // through mJob.
        val job = GlobalScope.launch(getCoroutineDispatcher(isGenerate, element)) {
            try {
                realLoadElementIfNoCache(isGenerate, element, listener)
            } catch (t: Throwable) {
                PainterEditorWindLogUtils.imageRenderLoadElementException(
                    t.message,
                    mIsGenerate
                )
                // Cancellation is still logged to analytics but is not reported to the listener as
                // a failure.
                if (t !is CancellationException) {
                    listener.onLoadFail(DataException(2203, LOAD_IMAGE_BITMAP_FAIL))
                }
            }
        }
        // Assigned after launch; the completion handler clears it only if it still points to this
        // job.
        mJob = job
        job.invokeOnCompletion { e ->
            Logger.d(TAG, "launch invokeOnCompletion")
            if (e is CancellationException) {
                Logger.d(TAG, e.message.toString())
            }
            // Clears the reference once the job ends, whether it completed, failed or was
            // cancelled, unless a newer job has replaced it.
            if (mJob === job) {
                mJob = null
            }
        }
    }

    /**
     * 效果后期处理缓存信息
     *
     * @param loadElementCacheKey 加载图片缓存的key
     * @param resultBitmap        加载并处理滤镜后的bitmap
     * @param effectBitmap        应用效果后的bitmap，不一定有值
     * @param maskBitmap          蒙版bitmap，不一定有值
     * @param colorBitmap         填充bitmap
     * @param effectRectF         应用效果后的Rect，不一定有值
     * @param elementWidth        当前缓存的元素宽
     * @param elementHeight       当前缓存的元素高
     * @param fixScale            效果处理的缩放比例
     */
    data class CachedBitmapInfo(
        val loadElementCacheKey: String?,
        val resultBitmap: Bitmap?,
        val effectBitmap: Bitmap?,
        val maskBitmap: Bitmap?,
        val colorBitmap: Bitmap?,
        val effectRectF: RectF?,
        val elementWidth: Float,
        val elementHeight: Float,
        val fixScale: Float
    )
}
