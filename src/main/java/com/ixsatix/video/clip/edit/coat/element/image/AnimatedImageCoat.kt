package com.ixsatix.video.clip.edit.coat.element.image

import android.graphics.RectF
import com.ixsatix.painter.editor.element.imagebox.model.ImageBoxElementModel
import com.ixsatix.video.clip.edit.coat.element.Track
import com.ixsatix.video.clip.edit.coat.element.video.VideoCoat

/**
 * A GIF or animated PNG on the main track.
 */
class AnimatedImageCoat(element: ImageBoxElementModel, viewport: RectF) : VideoCoat(element, viewport), AnimatedImageTypes {

    override fun getTrack(): Track = Track.Main

    override val selfDuration: Long
        get() = (getElement() as ImageBoxElementModel).naturalDuration
}
