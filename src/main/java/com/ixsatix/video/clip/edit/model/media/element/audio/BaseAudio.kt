/*
 * Gives audio elements default state (empty source, volume 1f, no inflexion, unmuted), and looks
 * up the render path from the source on every read.
 */
package com.ixsatix.video.clip.edit.model.media.element.audio

import androidx.annotation.Keep
import com.ixsatix.video.clip.edit.model.media.Inflexion
import com.ixsatix.video.clip.edit.model.media.element.BaseElement
import com.ixsatix.video.clip.edit.service.DownloadService

@Keep
abstract class BaseAudio : BaseElement(), Audio {
    override var source = ""

    override var volume = 1f

    override var inflexion: Inflexion? = null

    override var isMute = false

    /**
     * The !! means reading this throws a NullPointerException whenever resolveLocalPath returns
     * null for the current source.
     */
    override val renderPath: String
        get() = DownloadService.resolveLocalPath(source)!!
}
