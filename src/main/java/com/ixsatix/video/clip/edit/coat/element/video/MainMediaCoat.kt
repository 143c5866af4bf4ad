package com.ixsatix.video.clip.edit.coat.element.video

import com.ixsatix.video.clip.edit.coat.element.ElementCoat
import android.graphics.RectF
import com.ixsatix.painter.editor.model.clip.VideoElement
import com.ixsatix.video.clip.edit.coat.element.Track
import com.ixsatix.video.clip.edit.model.extension.create

/**
 * A video on the main track.
 */
class MainMediaCoat(element: VideoElement, viewport: RectF) : MediaCoat(element, viewport), MainTrackMedia {

    /** A coat of a video file, fitted into a canvas of the given size. */
    constructor(path: String, canvasWidth: Float, canvasHeight: Float, viewport: RectF) :
        this(create(path, "", canvasWidth, canvasHeight, 0L) as VideoElement, viewport)

    override fun getTrack(): Track = Track.Main

    override fun duplicate(uuid: String): ElementCoat = MainMediaCoat(copyElement(uuid) as VideoElement, viewport).also { it.row = row }
}
