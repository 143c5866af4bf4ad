package com.ixsatix.video.clip.edit.coat.element.video

import android.graphics.RectF
import com.ixsatix.painter.editor.model.clip.VideoElement
import com.ixsatix.video.clip.edit.coat.element.audio.AudioClip

/**
 * A video on a picture-in-picture track.
 */
open class MediaCoat(element: VideoElement, viewport: RectF) : VideoCoat(element, viewport), AudioClip {

    override fun getElement(): VideoElement = super.getElement() as VideoElement
}
