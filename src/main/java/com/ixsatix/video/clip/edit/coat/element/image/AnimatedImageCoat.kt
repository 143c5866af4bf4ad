package com.ixsatix.video.clip.edit.coat.element.image

import com.ixsatix.video.clip.edit.coat.element.ElementCoat
import android.graphics.RectF
import com.ixsatix.painter.editor.element.imagebox.model.ImageBoxElementModel
import com.ixsatix.video.clip.edit.coat.element.Track
import com.ixsatix.video.clip.edit.coat.element.video.MainTrackMedia
import com.ixsatix.video.clip.edit.coat.element.video.VideoCoat
import com.ixsatix.video.clip.edit.model.extension.create

/**
 * A GIF or animated PNG on the main track.
 */
class AnimatedImageCoat(element: ImageBoxElementModel, viewport: RectF) : VideoCoat(element, viewport), AnimatedImageTypes, MainTrackMedia {

    /** A coat of an animated image file, fitted into a canvas of the given size. */
    constructor(path: String, canvasWidth: Float, canvasHeight: Float, viewport: RectF) :
        this(create(path, "", canvasWidth, canvasHeight, 0L) as ImageBoxElementModel, viewport)

    override fun getTrack(): Track = Track.Main

    override fun duplicate(uuid: String): ElementCoat = AnimatedImageCoat(copyElement(uuid) as ImageBoxElementModel, viewport).also { it.row = row }

    override fun getSelfDuration(): Long = (getElement() as ImageBoxElementModel).naturalDuration
}
