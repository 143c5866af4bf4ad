/*
 * Renders a mosaic element by drawing its paths into an offscreen layer and covering them with a
 * fill: a solid color, a repeating tile image, or a bitmap made from the layout background by
 * pixelation, blur or brush stamps. setElementSync chooses the loader by fill type. Each loader
 * reports through the ElementLoadListener and stores its result in fillBitmap or tileBitmap,
 * calling clearBitmaps first on its success path. draw then composites that fill over the paths
 * with SRC_IN, so the mosaic shows only where paths were painted.
 */
package com.ixsatix.painter.editor.element.mosaic

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.RectF
import android.graphics.Shader
import android.text.TextUtils
import androidx.annotation.ColorInt
import com.ixsatix.foundations.framework.application.IxsatixApplication
import com.ixsatix.foundations.sdk.core.ColorParser
import com.ixsatix.foundations.sdk.core.DensityUtil
import com.ixsatix.painter.core.blur.EasyBlur
import com.ixsatix.painter.core.cache.BitmapCacheManager
import com.ixsatix.painter.core.exception.DataException
import com.ixsatix.painter.core.graphics.GDPaint
import com.ixsatix.painter.core.graphics.XfermodeInt
import com.ixsatix.painter.core.paint.renderer.ElementLoadListener
import com.ixsatix.painter.core.paint.renderer.ElementRenderer
import com.ixsatix.painter.editor.common.ImageLoadCallback
import com.ixsatix.painter.editor.component.gpu.GDGpuImage
import com.ixsatix.painter.editor.core.editor.EditorHolder
import com.ixsatix.painter.editor.util.BitmapUtils
import com.ixsatix.painter.core.cache.key.BitmapCacheKey
import jp.co.cyberagent.android.gpuimage.filter.GPUImagePixelationFilter
import com.ixsatix.painter.core.paint.RenderCanvas
import java.util.Random
import kotlin.math.ceil

class MosaicRenderer : ElementRenderer<MosaicElementModel>() {

    companion object {
        /**
         * Brush stamp size in dp, converted to pixels in loadBrushBitmap; stamps are placed half
         * this size apart.
         */
        private const val BRUSH_SIZE = 44
        /**
         * Exclusive upper bound for each stamp's random rotation, in degrees as Canvas.rotate
         * takes them.
         */
        private const val BRUSH_ROTATION_RANGE = 360
    }

    /**
     * Reused on every draw instead of allocating a new rect.
     */
    private val bounds = RectF()
    private val contentPaint = GDPaint()
    private val fillPaint = GDPaint()
    private val brushPaint = GDPaint()
    /**
     * Pixelated, blurred or brush-stamped background; the image fill that draw stretches over the
     * element.
     */
    private var fillBitmap: Bitmap? = null
    /**
     * Tile pattern that draw repeats across the element.
     */
    private var tileBitmap: Bitmap? = null

    init {
        contentPaint.setFilterBitmap(true)
        contentPaint.setAntiAlias(true)
        contentPaint.setDither(true)
        contentPaint.setFlags(5)
        // SRC_IN keeps the fill only where the layer already has pixels from drawPaths, and that
        // is what limits the mosaic to the painted area.
        contentPaint.setXfermodeMode(XfermodeInt.SRC_IN)
        fillPaint.setFilterBitmap(true)
        fillPaint.setStyle(GDPaint.Style.FILL)
        // Path color only serves as coverage for the SRC_IN pass; white gives full alpha.
        fillPaint.setSolidColor(Color.WHITE)
        brushPaint.setFilterBitmap(true)
        brushPaint.setStyle(GDPaint.Style.STROKE)
        brushPaint.setSolidColor(Color.WHITE)
        brushPaint.setStrokeCap(GDPaint.Cap.ROUND)
        brushPaint.setStrokeJoin(GDPaint.Join.ROUND)
    }

    override fun setElementSync(isGenerate: Boolean, element: MosaicElementModel, listener: ElementLoadListener) {
        super.setElementSync(isGenerate, element, listener)
        // -1: solid color fill, nothing to load
        if (element.fillType == -1) {
            // The color is parsed from element.color in draw, so loading can report success at
            // once.
            listener.onLoadSuccess()
        } else if (MosaicHelper.isImageFill(element)) {
            loadFillBackground(isGenerate, element, listener)
        } else {
            loadTileBitmap(isGenerate, element, listener)
        }
    }

    private fun loadFillBackground(isGenerate: Boolean, model: MosaicElementModel, listener: ElementLoadListener) {
        MosaicHelper.getBackgroundUrl(model) { backgroundUrl ->
            if (backgroundUrl == null) {
                reportFailure(listener, "马赛克合成背景失败")
                return@getBackgroundUrl
            }
            // The resolved URL is stored on the model before loading, so the callbacks in
            // loadBackgroundImage can compare against it and drop results that belong to an older
            // URL.
            model.backgroundUrl = backgroundUrl
            val cacheKey = createCacheKey()
            // The second argument is the inverse of generate mode, the same flag putCache passes
            // when storing.
            val bitmapCache = cacheKey?.let { BitmapCacheManager.instance.loadCache(it, !isGenerate) }
            if (bitmapCache == null) {
                loadBackgroundImage(backgroundUrl, isGenerate, model, listener)
            } else {
                // A cache hit skips downloading and all image processing.
                clearBitmaps()
                fillBitmap = bitmapCache.bitmap
                listener.onLoadSuccess()
            }
        }
    }

    private fun loadBackgroundImage(url: String, isGenerate: Boolean, element: MosaicElementModel, listener: ElementLoadListener) {
        // In display mode the request is scaled by globalScale: a 200x100 element at globalScale 2
        // asks for 400x200, while generate mode asks for 200x100.
        val scale = if (isGenerate) 1f else element.globalScale
        val targetWidth = element.width * scale
        val targetHeight = element.height * scale
        EditorHolder.getInstance().imageLoader.loadBitmap(url, targetWidth, targetHeight, object : ImageLoadCallback() {
            override fun onSuccess(bitmap: Bitmap) {
                // A result whose URL no longer matches the model's comes from a superseded load
                // and is reported as a failure instead of being used.
                if (!TextUtils.equals(element.backgroundUrl, url)) {
                    reportFailure(listener, "doLoadBackgroundImage: element.backgroundUrl not equals backgroundUrl")
                    return
                }
                clearBitmaps()
                // ratio converts model units into source-bitmap pixels. A 400-pixel bitmap for a
                // 200-wide element gives 2, so tile size and blur radius are doubled to look the
                // same.
                val ratio = bitmap.width * 1.0f / element.width
                when (element.fillType) {
                    1 -> applyPixelate(bitmap, ratio, listener)
                    2 -> applyBlur(bitmap, ratio, listener)
                    3 -> loadBrushBitmap(isGenerate, element, bitmap, listener)
                }
            }

            override fun onFailure(message: String?) {
                if (!TextUtils.equals(element.backgroundUrl, url)) {
                    reportFailure(listener, "doLoadBackgroundImage: element.backgroundUrl not equals backgroundUrl")
                    return
                }
                clearBitmaps()
                reportFailure(listener, "马赛克背景bitmap加载失败: $message")
            }
        })
    }

    private fun applyPixelate(bitmap: Bitmap, ratio: Float, listener: ElementLoadListener) {
        val element = mElementModel ?: run {
            reportFailure(listener, "mElementModel == null")
            return
        }
        val filter = GPUImagePixelationFilter()
        // A zero tile width means none was chosen. The default, 10dp in pixels divided by
        // globalScale, is written back to the model so later loads reuse it.
        if (element.tileWidth == 0f) {
            val defaultPixelSize = DensityUtil.dp2px(IxsatixApplication.getContext(), 10f) / element.globalScale
            element.tileWidth = defaultPixelSize
            element.tileHeight = defaultPixelSize
        }
        filter.setPixel(element.tileWidth * ratio)
        try {
            val inputBitmap = BitmapUtils.toFilterInput(bitmap)
            // Captures the source config so it can be passed to restoreConfig on the filtered
            // output.
            val sourceConfig = BitmapUtils.captureConfig(bitmap)
            fillBitmap = GDGpuImage.applyFilter(inputBitmap, filter)
            fillBitmap?.let {
                BitmapUtils.restoreConfig(it, sourceConfig)
                putCache(fillBitmap)
                listener.onLoadSuccess()
            } ?: run {
                reportFailure(listener, "马赛克像素化bitmap创建失败, message: mFillBitmap is null")
            }
        } catch (t: Throwable) {
            t.printStackTrace()
            reportFailure(listener, "马赛克像素化bitmap创建失败, message: ${t.message}")
        }
    }

    private fun applyBlur(bitmap: Bitmap, ratio: Float, listener: ElementLoadListener) {
        val element = mElementModel ?: run {
            reportFailure(listener, "mElementModel == null")
            return
        }
        // The radius is in source pixels and is truncated to Int: blur 5 with ratio 1.5 gives 7.
        val blurRadius = element.blur * ratio
        fillBitmap = EasyBlur.with(IxsatixApplication.getContext())
            .scale(1).radius(blurRadius.toInt()).blur(bitmap)
        putCache(fillBitmap)
        listener.onLoadSuccess()
    }

    private fun loadBrushBitmap(isGenerate: Boolean, model: MosaicElementModel, fillBitmap: Bitmap, listener: ElementLoadListener) {
        // Unlike the background and tile loads, generate mode divides by globalScale here and
        // display mode uses the plain dp size: 44dp at density 3 is 132px, or 66 at globalScale 2
        // in generate mode.
        val scale = if (isGenerate) model.globalScale else 1f
        val brushWidth = DensityUtil.dp2px(IxsatixApplication.getContext(), BRUSH_SIZE.toFloat()) / scale
        val brushHeight = brushWidth
        val brushPatternUrl = model.url ?: run {
            reportFailure(listener, "马赛克画笔bitmap加载失败, url == null")
            return
        }
        EditorHolder.getInstance().imageLoader.loadBitmap(brushPatternUrl, brushWidth, brushHeight, object : ImageLoadCallback() {
            override fun onSuccess(brushBitmap: Bitmap) {
                if (!TextUtils.equals(model.url, brushPatternUrl)) {
                    reportFailure(listener, "loadBrushImage: element.url not equals url")
                    return
                }
                clearBitmaps()
                // The background bitmap loaded earlier becomes the color source for the stamps.
                createBrushEffectBitmap(brushPatternUrl, brushBitmap, fillBitmap, brushWidth, listener)
            }

            override fun onFailure(message: String?) {
                if (!TextUtils.equals(model.url, brushPatternUrl)) {
                    reportFailure(listener, "loadBrushImage: element.url not equals url")
                    return
                }
                clearBitmaps()
                reportFailure(listener, "马赛克画笔bitmap加载失败, message: $message")
            }
        })
    }

    private fun createBrushEffectBitmap(
        url: String?,
        brushBitmap: Bitmap,
        sourceBitmap: Bitmap,
        brushSize: Float,
        listener: ElementLoadListener
    ) {
        val element = mElementModel ?: run {
            reportFailure(listener, "mElementModel == null")
            return
        }
        // Checks the URL again against the model so a stale brush is never stamped.
        if (!TextUtils.equals(element.url, url)) {
            reportFailure(listener, "createBrushEffectBitmap: mElementModel.url not equals url")
            return
        }
        val canvasWidth = elementWidth.toInt()
        val canvasHeight = elementHeight.toInt()
        val canvasBitmap = Bitmap.createBitmap(canvasWidth, canvasHeight, Bitmap.Config.ARGB_8888)
        val canvas = RenderCanvas(Canvas(canvasBitmap))

        // Stamp centres lie on a grid spaced half a brush apart, so neighbouring full-size stamps
        // overlap by half. With step 33 a 300-wide canvas gets ceil(300/33) = 10 columns.
        val step = brushSize / 2f
        val maxColumn = ceil(1.0f * canvasWidth / step).toInt()
        val maxRow = ceil(1.0f * canvasHeight / step).toInt()
        // Maps canvas coordinates to source pixels when sampling each stamp's color.
        val ratio = sourceBitmap.width * 1f / canvasWidth

        val drawPaint = GDPaint()
        drawPaint.setFlags(5)
        val random = Random()

        val destRectF = RectF()
        for (row in 0 until maxRow) {
            // Centres sit at step, 2*step and so on. The last one can fall past the edge, where
            // getPixelAt returns transparent and the stamp is skipped.
            val y = step * (row + 1)
            for (column in 0 until maxColumn) {
                val x = step * (column + 1)
                val scaledX = (x * ratio).toInt()
                val scaledY = (y * ratio).toInt()
                val pixelColor = getPixelAt(sourceBitmap, scaledX, scaledY)
                // Transparent source pixels get no stamp, so holes in the background stay empty.
                if (pixelColor != Color.TRANSPARENT) {
                    canvas.canvas.save()
                    canvas.canvas.translate(x, y)
                    // Each stamp gets a random rotation, so the output differs between runs and is
                    // stored through putCache.
                    val rotation = random.nextInt(BRUSH_ROTATION_RANGE).toFloat()
                    canvas.canvas.rotate(rotation)
                    destRectF.set(-step, -step, step, step)
                    // The brush shape and the colored rect are drawn into their own layer bounded
                    // by the stamp, and restoreToCount merges that layer back onto the canvas.
                    val clipLayer = canvas.canvas.saveLayer(destRectF.left, destRectF.top, destRectF.right, destRectF.bottom)
                    canvas.canvas.drawBitmap(brushBitmap, null, destRectF, null)
                    // Opacity varies per stamp between 80% and 100%, which is alpha 204 to 255.
                    drawPaint.setAlpha((255 * (random.nextFloat() * 0.2f + 0.8f)).toInt())
                    drawPaint.setSolidColor(pixelColor)
                    canvas.canvas.drawRect(destRectF, drawPaint)
                    canvas.canvas.restoreToCount(clipLayer)
                    // Undoes the translate and rotate so the next stamp starts from the canvas
                    // origin.
                    canvas.canvas.restore()
                }
            }
        }
        fillBitmap = canvasBitmap
        putCache(fillBitmap)
        listener.onLoadSuccess()
    }

    @ColorInt
    private fun getPixelAt(bitmap: Bitmap, x: Int, y: Int) = if ((x in 0 until bitmap.width) && (y in 0 until bitmap.height)) {
        bitmap.getPixel(x, y)
    } else {
        Color.TRANSPARENT
    }

    private fun loadTileBitmap(isGenerate: Boolean, model: MosaicElementModel, listener: ElementLoadListener) {
        // Scaled the same way as the background request: display mode multiplies by globalScale,
        // generate mode uses the model size.
        val scale = if (isGenerate) 1f else model.globalScale
        val tileWidth = model.tileWidth * scale
        val tileHeight = model.tileHeight * scale
        val tilePatternUrl = model.url ?: run {
            reportFailure(listener, "马赛克平铺图片加载失败, url == null")
            return
        }
        EditorHolder.getInstance().imageLoader.loadBitmap(tilePatternUrl, tileWidth, tileHeight, object : ImageLoadCallback() {
            override fun onSuccess(bitmap: Bitmap) {
                if (!TextUtils.equals(model.url, tilePatternUrl)) {
                    reportFailure(listener, "loadTileImage: element.url not equals url")
                    return
                }
                clearBitmaps()
                tileBitmap = bitmap
                listener.onLoadSuccess()
            }

            override fun onFailure(message: String?) {
                if (!TextUtils.equals(model.url, tilePatternUrl)) {
                    reportFailure(listener, "loadTileImage: element.url not equals url")
                    return
                }
                clearBitmaps()
                reportFailure(listener, "马赛克平铺图片加载失败, message: $message")
            }
        })
    }

    override fun draw(canvas: RenderCanvas) {
        super.draw(canvas)
        val element = mElementModel
        // drawComplete is still called when nothing is drawn, so the caller learns that the pass
        // has finished.
        if (element == null || element.isEmpty) {
            drawComplete()
            return
        }
        // An image or tile fill whose bitmap has not loaded yet draws nothing, rather than leaving
        // bare white paths.
        if (element.fillType != -1 && tileBitmap == null && fillBitmap == null) {
            drawComplete()
            return
        }
        // The layer is bounded to the element, so SRC_IN composites only against the paths drawn
        // inside it.
        val mosaicLayer = canvas.canvas.saveLayer(0f, 0f, elementWidth, elementHeight)
        // Paths must be drawn first, because they are the destination that SRC_IN keeps.
        drawPaths(canvas, element)
        bounds.set(0f, 0f, elementWidth, elementHeight)
        val currentTileBitmap = tileBitmap
        val currentFillBitmap = fillBitmap
        if (element.fillType == -1) {
            contentPaint.setSolidColor(ColorParser.parseColor(element.color))
            canvas.canvas.drawRect(bounds, contentPaint)
        } else if (currentTileBitmap != null) {
            // A new BitmapShader is built on each draw. REPEAT tiles the image across the element,
            // starting from its origin.
            contentPaint.setShader(BitmapShader(currentTileBitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT))
            canvas.canvas.drawRect(0f, 0f, elementWidth, elementHeight, contentPaint)
        } else if (currentFillBitmap != null) {
            // The fill bitmap is stretched to the element bounds whatever its pixel size.
            canvas.canvas.drawBitmap(currentFillBitmap, null, bounds, contentPaint)
        }
        // Merges the masked result back onto the element canvas.
        canvas.canvas.restoreToCount(mosaicLayer)
        drawComplete()
    }

    override fun release() {
        clearBitmaps()
    }

    private fun drawPaths(canvas: RenderCanvas, element: MosaicElementModel) {
        // Paths are scaled by globalScale in display mode only, matching the scale used for the
        // bitmap requests.
        val scale = if (mIsGenerate) 1f else element.globalScale
        element.paths.forEach { path ->
            val isBrush = path.isBrushType
            if (isBrush) {
                // Only brush paths need a stroke width; all other paths are filled.
                brushPaint.setStrokeWidth(path.getStrokeWidth() * scale)
            }
            canvas.canvas.drawPath(path.getTransformPath(scale), if (isBrush) brushPaint else fillPaint)
        }
    }

    private fun clearBitmaps() {
        // Only drops the references and does not recycle, since fill bitmaps may also be held by
        // BitmapCacheManager through putCache.
        fillBitmap = null
        tileBitmap = null
    }

    private fun reportFailure(listener: ElementLoadListener, message: String) {
        // Every load failure in this renderer uses the same error code; only the message differs.
        listener.onLoadFail(DataException(2203, message))
    }

    private fun putCache(bitmap: Bitmap?) {
        if (bitmap == null) {
            return
        }
        // Nothing is cached when there is no element model.
        val cacheKey = createCacheKey() ?: return
        BitmapCacheManager.instance.putBitmap(cacheKey, bitmap, !mIsGenerate)
    }

    private fun createCacheKey(): BitmapCacheKey? {
        val model = mElementModel ?: return null
        // Generate mode keys on the model's width and height, display mode on displayWidth and
        // displayHeight, both truncated to Int, so the two modes cache separately sized bitmaps.
        return if (mIsGenerate) {
            BitmapCacheKey(model.getCacheKey(mIsGenerate), model.width.toInt(), model.height.toInt())
        } else {
            BitmapCacheKey(model.getCacheKey(mIsGenerate), model.displayWidth.toInt(), model.displayHeight.toInt())
        }
    }
}
