package com.ixsatix.video.clip.edit.coat.element.image

import android.graphics.RectF
import com.ixsatix.video.clip.edit.model.extension.create
import com.ixsatix.painter.editor.element.imagebox.model.ImageBoxElementModel
import com.ixsatix.video.clip.edit.coat.element.Track

/**
 * A still image on a picture-in-picture track.
 */
class ImageCoat2(element: ImageBoxElementModel, viewport: RectF) : ImageCoat(element, viewport) {

    /** A coat of an image file, fitted into a canvas of the given size. */
    constructor(path: String, canvasWidth: Float, canvasHeight: Float) :
        this(create(path, "", canvasWidth, canvasHeight, 0L) as ImageBoxElementModel, RectF(0f, 0f, canvasWidth, canvasHeight))

    override fun getTrack(): Track = Track.Pip

    override fun newCoat(element: ImageBoxElementModel): ImageCoat = ImageCoat2(element, viewport)
}
