/*
 * Declares the audio state every audio element exposes: source, volume, optional inflexion, mute
 * flag and a read-only render path.
 */
package com.ixsatix.video.clip.edit.model.media.element.audio

import androidx.annotation.Keep
import com.ixsatix.video.clip.edit.model.media.Inflexion
import com.ixsatix.video.clip.edit.model.media.element.Material

@Keep
interface Audio : Material {
    var source: String

    var volume: Float

    var inflexion: Inflexion?

    var isMute: Boolean

    /** 音乐片段要渲染的音频路径  */
    val renderPath: String
}
