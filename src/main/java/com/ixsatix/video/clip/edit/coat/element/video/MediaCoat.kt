package com.ixsatix.video.clip.edit.coat.element.video

import com.ixsatix.video.clip.edit.coat.element.ElementCoat
import android.graphics.RectF
import com.ixsatix.video.clip.edit.model.extension.create
import com.ixsatix.painter.editor.model.clip.VideoElement
import com.ixsatix.painter.editor.model.clip.VoxType
import com.ixsatix.video.clip.edit.coat.element.audio.AudioClip
import com.ixsatix.video.clip.edit.coat.element.capability.AudioCapability
import com.ixsatix.video.clip.edit.coat.element.capability.ReverseCapability

/**
 * A video on a picture-in-picture track.
 */
open class MediaCoat(element: VideoElement, viewport: RectF) : VideoCoat(element, viewport), AudioClip, AudioCapability, ReverseCapability {

    override fun duplicate(uuid: String): ElementCoat = MediaCoat(copyElement(uuid) as VideoElement, viewport).also { it.row = row }

    /** A coat of a video file, fitted into a canvas of the given size. */
    constructor(path: String, canvasWidth: Float, canvasHeight: Float, viewport: RectF = RectF(0f, 0f, canvasWidth, canvasHeight)) :
        this(create(path, "", canvasWidth, canvasHeight, 0L) as VideoElement, viewport)

    override fun getElement(): VideoElement = super.getElement() as VideoElement

    /** The reversed copy is made from the clip's own file (at its reversePath). */
    override fun sourcePath(): String = path

    override var isMute: Boolean
        get() = getElement().isMuted
        set(value) {
            getElement().isMuted = value
        }

    override var volume: Float
        get() = getElement().volume
        set(value) {
            getElement().volume = value
        }

    override var voxType: VoxType?
        get() = getElement().voxType
        set(value) {
            getElement().voxType = value
        }
}
