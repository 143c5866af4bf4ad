package com.ixsatix.video.clip.edit.coat.element.graphic

import android.graphics.RectF
import com.ixsatix.painter.core.model.BaseElement
import com.ixsatix.video.clip.edit.coat.element.ElementBase
import com.ixsatix.video.clip.edit.coat.element.capability.CropCapability

/**
 * A coat of the graphic page (a text, sticker or watermark), framed on the preview over its element's own box. Its
 * element lies on the graphic page as well: hidden there while the video shows the coat, shown there (and the coat
 * hidden in the video) while a panel edits it.
 */
abstract class GraphicCoat(element: BaseElement, var viewport: RectF) : ElementBase(element), CropCapability {

    override fun updateViewport(viewport: RectF) {
        this.viewport = viewport
    }

    /** The box is the element's own: the canvas's new bounds leave it as it is. */
    override fun updateBounds(left: Float, top: Float, right: Float, bottom: Float) {
    }

    override fun sourceWidth(): Float = element.width

    override fun sourceHeight(): Float = element.height

    override fun getVisible(): Boolean = element.isHidden

    override fun setVisible(visible: Boolean) {
        element.isHidden = visible
    }
}
