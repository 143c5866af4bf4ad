package com.ixsatix.video.clip.edit.coat.element.image

import android.graphics.RectF
import com.ixsatix.painter.editor.element.imagebox.model.ImageBoxElementModel
import com.ixsatix.video.clip.edit.coat.element.Track

/**
 * A still image on a picture-in-picture track.
 */
class ImageCoat2(element: ImageBoxElementModel, viewport: RectF) : ImageCoat(element, viewport) {

    override fun getTrack(): Track = Track.Pip
}
