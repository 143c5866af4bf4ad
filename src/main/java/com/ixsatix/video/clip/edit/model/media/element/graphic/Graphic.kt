/*
 * Links an editor element model to a video material. The companion picks the Subtitle, Sticker or
 * Watermark type for an element. The interface derives id, size, bounds, hit testing and a
 * normalized transform from the attached element and the source bitmap. When nothing is attached,
 * most members fall back to zero, empty or default values.
 */
package com.ixsatix.video.clip.edit.model.media.element.graphic

import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.RectF

import androidx.annotation.Keep

import com.ixsatix.painter.core.model.BaseElement
import com.ixsatix.painter.editor.element.svg.SvgElementModel
import com.ixsatix.painter.editor.element.text.model.TextElementModel
import com.ixsatix.painter.editor.element.text.model.TextStickGroupElementModel
import com.ixsatix.painter.editor.model.StickElementModel
import com.ixsatix.painter.editor.model.watermark.WatermarkElementModel
import com.ixsatix.video.clip.edit.model.CmsMaterial
import com.ixsatix.video.clip.edit.model.media.element.Material
import com.ixsatix.video.clip.edit.model.media.element.Transform
import com.ixsatix.video.clip.edit.model.media.element.VisibleElement

import elementhit.ElementHitUtils

import com.ixsatix.painter.editor.util.ElementFilter2

import java.io.IOException

import kotlin.math.max

@Keep
interface Graphic : Material, VisibleElement, CmsMaterial {

    companion object {
        /**
         * Text and text-group models map to Subtitle, sticker and SVG models to Sticker, watermark
         * models to Watermark, and anything else to null; only the type is chosen, and neither
         * attachElement nor source is set here.
         */
        fun create(baseElement: BaseElement): Graphic? {
            return when {
                baseElement is TextElementModel || baseElement is TextStickGroupElementModel -> {
                    Subtitle()
                }
                baseElement is StickElementModel || baseElement is SvgElementModel -> {
                    Sticker()
                }
                baseElement is WatermarkElementModel -> {
                    Watermark()
                }
                else -> null
            }
        }
    }

    var source: Bitmap?

    var attachElement: BaseElement?

    override val materialId: Long
        get() = attachElement?.markId ?: 0L

    override val sourceWidth: Int
        get() = source?.width ?: 0

    override val sourceHeight: Int
        get() = source?.height ?: 0

    var elementJson: String

    @Throws(IOException::class)
    override fun copy(): Graphic

    /**
     * Returns the element's rect in its parent without insets, shifted to the viewport's top-left
     * with its size unchanged: an element at (150, 80) in a viewport starting at (100, 50) ends at
     * (50, 30).
     */
    override fun bounds(viewport: RectF): RectF {
        return attachElement?.let { element ->
            element.getElementRectNoInsetsInParent(true, RectF()).apply {
                offsetTo(left - viewport.left, top - viewport.top)
            }
        } ?: RectF()
    }

    override fun contain(viewport: RectF, x: Float, y: Float): Boolean {
        val elementModel = attachElement ?: return false
        // The transparent-pixel check runs only after the element's own touch test accepts the
        // point.
        if (!elementModel.checkInTouchPoint(x, y)) return false
        // A hit on a transparent pixel of the source does not count as inside
        return !ElementHitUtils.isTransparentAt(elementModel, source, x, y)
    }

    override fun transform(viewport: RectF, useViewport: Boolean): Transform {
        val attachElement = attachElement ?: return Transform()
        val parent = attachElement.parent ?: return Transform()
        val elementRect = attachElement.getElementRectInParent(false, RectF())
        val backingRect = RectF(0f, 0f, sourceWidth.toFloat(), sourceHeight.toFloat())
        val targetRect = if (useViewport) {
            RectF(viewport)
        } else {
            // 元素所在视口需偏移到背景层，单独变换需要重置偏移
            RectF(0f, 0f, viewport.width(), viewport.height())
        }
        // 调整视口尺寸为背景层大小
        val displayRect = RectF(0f, 0f, parent.width.toFloat(), parent.height.toFloat())
        // Uses the larger ratio so the scaled parent covers the target. For example, a 1000x1000
        // parent and a 1080x1920 target give ratios of 1.08 and 1.92, so the scale is 1.92 and the
        // parent becomes 1920x1920, overflowing the target's width.
        val scaleRatio = max(
            targetRect.width() / displayRect.width(),
            targetRect.height() / displayRect.height()
        )
        // 调整Element尺寸到背景层
        val zoomMatrix = Matrix()
        zoomMatrix.postScale(scaleRatio, scaleRatio)
        zoomMatrix.mapRect(displayRect)
        zoomMatrix.mapRect(elementRect)
        // 调整Element位置到背景层
        val offsetMatrix = Matrix()
        // Centers the scaled parent on the target, so any overflow is split evenly on both sides,
        // and moves the element by the same amount.
        offsetMatrix.postTranslate(
            targetRect.centerX() - displayRect.centerX(),
            targetRect.centerY() - displayRect.centerY()
        )
        offsetMatrix.mapRect(elementRect)
        return Transform().apply {
            // Measures translation from the bitmap's center and divides by the viewport size, not
            // the target size. For example, an element center at x=600 with a 200-wide bitmap in a
            // 1080-wide viewport gives (600 - 100) / 1080 ≈ 0.463.
            translationX = (elementRect.centerX() - backingRect.centerX()) / viewport.width()
            translationY = (elementRect.centerY() - backingRect.centerY()) / viewport.height()
            // Scale is the mapped element width over the bitmap width; scaleY copies it, so the
            // scaling stays uniform.
            scaleX = elementRect.width() / backingRect.width()
            scaleY = scaleX
            // The editor's rotation is negated unless the element is mirrored, in which case it
            // passes through unchanged.
            rotateZ = if (ElementFilter2.isMirrored(attachElement)) {
                attachElement.transform.rotationDegree
            } else {
                -attachElement.transform.rotationDegree
            }
        }
    }
}
