package com.ixsatix.video.clip.edit.coat.element.image

import android.graphics.RectF
import com.ixsatix.video.clip.edit.coat.element.capability.PathCapability
import com.ixsatix.painter.editor.element.imagebox.model.ImageBoxElementModel
import com.ixsatix.video.clip.edit.coat.element.ElementBase
import com.ixsatix.video.clip.edit.coat.element.Track
import com.ixsatix.video.clip.edit.coat.element.capability.CropCapability

/**
 * A still image on the main track; it follows the preview's viewport and canvas bounds.
 */
open class ImageCoat(element: ImageBoxElementModel, var viewport: RectF) : ElementBase(element), ImageElement, CropCapability, PathCapability {

    override fun getPath(): String = getElement().url ?: ""

    val bounds = RectF()

    override fun getElement(): ImageBoxElementModel = super.getElement() as ImageBoxElementModel

    override fun getTrack(): Track = Track.Main

    override fun updateViewport(viewport: RectF) {
        this.viewport = viewport
    }

    override fun updateBounds(left: Float, top: Float, right: Float, bottom: Float) {
        bounds.set(left, top, right, bottom)
    }

    override fun sourceWidth(): Float = getElement().naturalWidth

    override fun sourceHeight(): Float = getElement().naturalHeight
}
