package com.ixsatix.video.clip.edit.coat.element.video

import android.graphics.RectF
import com.ixsatix.painter.editor.model.clip.VideoElement
import com.ixsatix.video.clip.edit.coat.element.Track

/**
 * A video on the main track.
 */
class MainMediaCoat(element: VideoElement, viewport: RectF) : MediaCoat(element, viewport) {

    override fun getTrack(): Track = Track.Main
}
