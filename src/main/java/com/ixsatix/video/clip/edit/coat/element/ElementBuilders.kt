package com.ixsatix.video.clip.edit.coat.element

import android.graphics.RectF
import com.ixsatix.painter.editor.model.clip.ZoomElement
import com.ixsatix.video.clip.edit.coat.element.capability.CropCapability

/**
 * The magnifier (zoom) element's coat on the zoom track; it follows the preview's viewport and
 * canvas bounds.
 */
class ElementBuilders(element: ZoomElement, var viewport: RectF) : ElementBase(element), CropCapability {

    val bounds = RectF()

    override fun getTrack(): Track = Track.Zoom

    override fun updateViewport(viewport: RectF) {
        this.viewport = viewport
    }

    override fun updateBounds(left: Float, top: Float, right: Float, bottom: Float) {
        bounds.set(left, top, right, bottom)
    }

    override fun sourceWidth(): Float = getElement().width

    override fun sourceHeight(): Float = getElement().height
}
