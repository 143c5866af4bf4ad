/*
 * Turns an element into a rendered bitmap plus the geometry needed to place that bitmap in a
 * player box. renderBitmap drives the flow: it derives a render scale from the viewport and the
 * 1080p resolution, renders a scaled clone, carries the clone's effect bounds back to the
 * original, recomputes cropRect and then the scaled size. toBoxTransform reads scaledWidth and
 * scaledHeight to build the image scale, so it reflects the last render, or the element's canvas
 * rect before any render. The scale fields and bitmap are shared mutable state, so renderBitmap
 * must run before anything that reads them.
 */
package com.ixsatix.video.clip.edit.coat.element.capability

import android.graphics.Bitmap
import android.graphics.RectF
import com.ixsatix.foundations.sdk.core.FloatUtils
import com.ixsatix.painter.core.model.BaseElement
import com.ixsatix.painter.core.model.EffectedResult
import com.ixsatix.painter.core.model.ElementTransform
import com.ixsatix.painter.editor.element.imagebox.model.ImageBoxElementModel
import com.ixsatix.painter.editor.util.ElementScaleHelper
import com.ixsatix.video.clip.edit.copyToXAffine
import com.ixsatix.video.clip.edit.model.media.Definition
import com.ixsatix.video.clip.edit.model.resolution
import com.ixsatix.video.clip.edit.service.ElementBitmapExporter
import com.ixsatix.xplayer.XBoxTransform
import kotlin.math.max
import kotlin.math.roundToInt

/**
 * Animation members are delegated to a LayerAnimationCapabilityImpl built on the same element.
 */
open class BitmapCapabilityImpl(val element: BaseElement, viewport: RectF) : BaseCapability(element, viewport), AsyncCapability, Animatable by LayerAnimationCapabilityImpl(element) {

    override lateinit var bitmap: Bitmap
    override val isReady: Boolean = false

    /**
     * Render-to-viewport scale factors, set by renderBitmap and read by updateCropRect, so the
     * crop is computed in bitmap pixels.
     */
    private var scaleX: Float = 1.0f
    private var scaleY: Float = 1.0f
    /**
     * Size of the visible bitmap content; initialised from the canvas rect and overwritten after
     * each render.
     */
    override var scaledWidth: Float
    override var scaledHeight: Float
    override val cropRect = RectF(0f, 0f, 0f, 0f)
    override var elementTransform: ElementTransform = ElementTransform()

    private val canvasRect = RectF()
    /**
     * Re-evaluated on every read, refilling the shared canvasRect instance.
     */
    private val elementRect: RectF
        get() = element.getElementRectInCanvas(false, canvasRect)

    init {
        val elementRect = this.elementRect
        scaledWidth = elementRect.width()
        scaledHeight = elementRect.height()
    }

    /**
     * For example, a render width of 1920 over a viewport width of 960 gives scaleX = 2, and each
     * element dimension is doubled in the clone before export.
     */
    override suspend fun renderBitmap() {
        val widthAndHeight = Definition.P1080.resolution(viewport)
        val renderWidth = widthAndHeight.first
        val renderHeight = widthAndHeight.second
        scaleX = renderWidth / viewport.width()
        scaleY = renderHeight / viewport.height()

        // Rendering works on a clone so that scaling, disabling the cache and forcing full opacity
        // do not touch the live element.
        val rendererElement = element.clone()
        rendererElement.onParentScale(scaleX, scaleY)
        rendererElement.isDisabledCache = true
        rendererElement.opacity = 1.0f
        var width = rendererElement.width.roundToInt()
        var height = rendererElement.height.roundToInt()

        // Bitmap.createBitmap() rejects a zero size (width and height must be > 0), so fall back to a small size.
        if (width <= 0) width = 10
        if (height <= 0) height = 10
        // If the exporter returns null, an empty ALPHA_8 bitmap of the clone's rounded size is
        // used instead.
        val renderedBitmap = ElementBitmapExporter.exportElementBitmap(rendererElement) ?: Bitmap.createBitmap(width, height, Bitmap.Config.ALPHA_8)
        bitmap = renderedBitmap
        // bitmap must be assigned before updateCropRect, which reads its size for image boxes.
        copyEffectedResult(rendererElement, element)
        updateCropRect()
        // With a bitmap width of 200, cropRect.left of -10, cropRect.right of 220, width of 100
        // and scaleX of 2: the overflow is max(0, 220 - 200) = 20, so scaledWidth is 200 - 10 - 20
        // = 170.
        scaledWidth = renderedBitmap.width + cropRect.left - max(0f, cropRect.right - this.width * scaleX)
        scaledHeight = renderedBitmap.height + cropRect.top - max(0f, cropRect.bottom - this.height * scaleY)
    }

    /**
     * Rescales the source's effect bounds in proportion to the width and height ratio of target to
     * source. For example, a source width of 200 and a target width of 100 give a factor of 0.5,
     * so a left of 40 becomes 20. It does nothing unless both elements are image boxes, the source
     * has an effect result and neither source dimension is zero.
     */
    internal fun copyEffectedResult(from: BaseElement, to: BaseElement) {
        if (!ElementScaleHelper.isImageBox(from) || !ElementScaleHelper.isImageBox(to)) {
            return
        }
        from as ImageBoxElementModel
        to as ImageBoxElementModel
        val fromEffect = from.effectedResult
        if (fromEffect == null) {
            return
        }
        val fromElementWidth = from.width
        val fromElementHeight = from.height
        // Guards the divisions below against a zero source size.
        if (FloatUtils.isEqual(fromElementWidth, 0f) || FloatUtils.isEqual(fromElementHeight, 0f)) {
            return
        }
        val toWidth = to.width
        val toHeight = to.height
        val widthScale = toWidth / fromElementWidth
        val heightScale = toHeight / fromElementHeight
        val newEffectResult = EffectedResult()
        newEffectResult.run {
            left = fromEffect.left * widthScale
            width = fromEffect.width * widthScale
            top = fromEffect.top * heightScale
            height = fromEffect.height * heightScale
        }
        to.effectedResult = newEffectResult
    }

    /**
     * For text, the crop extends by the content insets, with left and top negated, converted to
     * bitmap pixels. For image boxes with an expand rect, it is a bitmap-sized rect offset by the
     * scaled expand origin. Otherwise it is empty. The image-box branch reads bitmap, which throws
     * if renderBitmap has not assigned it yet.
     */
    internal fun updateCropRect() {
        if (ElementScaleHelper.isTextElement(element)) {
            val left: Float
            val top: Float
            val right: Float
            val bottom: Float
            with(element.getContentInset(true)) {
                left = -this.left * scaleX
                top = -this.top * scaleY
                right = (this@BitmapCapabilityImpl.width + this.right) * scaleX
                bottom = (this@BitmapCapabilityImpl.height + this.bottom) * scaleY
            }
            cropRect.set(left, top, right, bottom)
        } else if (ElementScaleHelper.isImageBox(element)) {
            val expandRectF = element.expandRectF
            if (expandRectF != null) {
                with(bitmap) {
                    val originWidth = this.width
                    val originHeight = this.height
                    val left = expandRectF.left * scaleX
                    val top = expandRectF.top * scaleY
                    cropRect.set(left, top, originWidth + left, originHeight + top)
                }
            } else {
                cropRect.set(0f, 0f, 0f, 0f)
            }
        } else {
            cropRect.set(0f, 0f, 0f, 0f)
        }
    }

    /**
     * Returns null until renderBitmap has assigned a bitmap, instead of throwing as a direct read
     * of bitmap would.
     */
    override fun getRenderedBitmap(): Bitmap? {
        return if (::bitmap.isInitialized) {
            bitmap
        } else {
            null
        }
    }

    override fun toBoxTransform(): XBoxTransform {
        // Image scale equals width divided by scaledWidth: with a width of 100 and a scaledWidth
        // of 170 this is about 0.59, so the bitmap is drawn shrunk to fit the box.
        val widthScaleX = this.width / scaledWidth
        val heightScaleY = this.height / scaledHeight
        val boxTransform = boxTransform()
        boxTransform.bClip = false
        boxTransform.left = left
        boxTransform.top = top
        boxTransform.width = this.width
        boxTransform.height = this.height
        boxTransform.imageTransform.a = widthScaleX
        boxTransform.imageTransform.d = heightScaleY
        val layerTransform = layerTransform()
        layerTransform.copyToXAffine(boxTransform.transform)
        boxTransform.anchorX = element.anchor.x
        boxTransform.anchorY = element.anchor.y
        return boxTransform
    }
}
