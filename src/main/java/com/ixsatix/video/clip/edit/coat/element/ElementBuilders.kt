package com.ixsatix.video.clip.edit.coat.element

import android.graphics.Color
import android.graphics.PointF
import android.graphics.RectF
import com.ixsatix.painter.editor.model.clip.ZoomElement
import java.util.UUID

/**
 * The magnifier (zoom) element's coat on the zoom track; it follows the preview's viewport and
 * canvas bounds. Its lens is kept on the element in canvas fractions: the centre (spread, rotation),
 * the radius (feather), the zoom (outline), the feather size (curve) and the outline width (delay).
 */
class ElementBuilders(element: ZoomElement, var viewport: RectF) : ElementBase(element), ZoomCoat {

    var bounds = RectF()
        private set

    override fun getElement(): ZoomElement = super.getElement() as ZoomElement

    override fun getTrack(): Track = Track.Zoom

    override fun updateViewport(viewport: RectF) {
        this.viewport = viewport
    }

    override fun updateBounds(left: Float, top: Float, right: Float, bottom: Float) {
        bounds = RectF(left, top, right, bottom)
    }

    override fun sourceWidth(): Float = getElement().width

    override fun sourceHeight(): Float = getElement().height

    override var spread: Float
        get() = getElement().zoomArea.left
        set(value) {
            getElement().zoomArea.left = value
            reset()
        }

    override val rotation: Float get() = getElement().zoomArea.top

    override fun setOpacity(opacity: Float) {
        getElement().zoomArea.top = opacity
        reset()
    }

    override var feather: Float
        get() = getElement().zoomArea.width
        set(value) {
            getElement().zoomArea.width = value
            getElement().zoomArea.height = value
            reset()
        }

    override var outline: Float
        get() = getElement().scaleRatio
        set(value) {
            getElement().scaleRatio = value
        }

    /** The feather size; null: no feather. */
    override var curve: Float?
        get() = getElement().featherRadius.takeIf { it > 0f }
        set(value) {
            getElement().featherRadius = value ?: 0f
        }

    /** The outline width; null: no outline. */
    override var delay: Float?
        get() = getElement().zoomStyle.takeIf { it.lineStyle != ZoomElement.LineStyle.NONE }?.lineWidth
        set(value) {
            getElement().zoomStyle.lineStyle = if (value == null) ZoomElement.LineStyle.NONE else ZoomElement.LineStyle.SOLID
            getElement().zoomStyle.lineWidth = value ?: 0f
        }

    override val color: Int
        get() = getElement().zoomStyle.color?.let { runCatching { Color.parseColor(it) }.getOrNull() } ?: 0

    override fun setColor(color: Int) {
        getElement().zoomStyle.color = String.format("#%08X", color)
    }

    override val style: ZoomCoat.StyleModel
        get() = when {
            curve != null -> ZoomCoat.StyleModel.FEATHER
            delay != null -> ZoomCoat.StyleModel.OUTLINE
            else -> ZoomCoat.StyleModel.NONE
        }

    /** The lens's centre on the preview. */
    override val center: PointF get() = PointF(spread * viewport.width(), rotation * viewport.height())

    override val zoom: Float get() = outline

    /** The top-left of the lens's box on the preview. */
    override val position: PointF get() = PointF(element.left, element.top)

    /** A copy of this magnifier under [path] (its uuid): a snapshot for the panel's undo. */
    override fun withPath(path: String): ZoomCoat = ElementBuilders(copyElement(path) as ZoomElement, viewport)

    /** The element's box is laid over the lens again in the current viewport. */
    override fun reset() {
        val radius = feather * viewport.width()
        val c = center
        element.left = c.x - radius
        element.top = c.y - radius
        element.width = radius * 2
        element.height = radius * 2
    }

    /** A new magnifier: its lens given in canvas fractions, its outline colour and width. */
    class Builder {
        private var x = 0.5f
        private var y = 0.5f
        private var radius = 0f
        private var scale = 1f
        private var feather = 0f
        private var color = 0
        private var width = 0f

        fun center(x: Float, y: Float) = apply { this.x = x; this.y = y }

        fun radius(radius: Float) = apply { this.radius = radius }

        fun scale(scale: Float) = apply { this.scale = scale }

        fun feather(feather: Float) = apply { this.feather = feather }

        fun outline(color: Int, width: Float) = apply { this.color = color; this.width = width }

        /**
         * The coat over a new zoom element, for a still's default time (2 s) until the track places it. The lens is
         * laid out in [viewport] (the preview); [movieSize] is the canvas the fractions were taken of.
         */
        fun build(viewport: RectF, @Suppress("UNUSED_PARAMETER") movieSize: RectF): ZoomCoat {
            val element = ZoomElement().also {
                it.uuid = UUID.randomUUID().toString()
                it.type = ZoomElement.TYPE
                it.timeRange.duration = 2000L
            }
            return ElementBuilders(element, viewport).also {
                it.spread = x
                it.setOpacity(y)
                it.feather = radius
                it.outline = scale
                it.curve = feather.takeIf { f -> f > 0f }
                it.delay = width.takeIf { w -> w > 0f }
                it.setColor(color)
            }
        }
    }
}
