package com.ixsatix.video.clip.edit.coat.element.image

import android.graphics.RectF
import com.ixsatix.painter.editor.element.imagebox.model.ImageBoxElementModel
import com.ixsatix.video.clip.edit.model.extension.create

/**
 * A still image on the main track: the clip editor's main-track handlers take it, where a
 * picture-in-picture [ImageCoat2] goes to its own.
 */
class MainImageCoat(element: ImageBoxElementModel, viewport: RectF) : ImageCoat(element, viewport) {

    /** A coat of an image file, fitted into a canvas of the given size. */
    constructor(path: String, canvasWidth: Float, canvasHeight: Float, viewport: RectF) :
        this(create(path, "", canvasWidth, canvasHeight, 0L) as ImageBoxElementModel, viewport)

    override fun newCoat(element: ImageBoxElementModel): ImageCoat = MainImageCoat(element, viewport)
}
