/*
 * Adds audio, speed, reverse and frame-rate state to video elements, and derives source-media
 * timing by scaling timeline values by speed.
 */
package com.ixsatix.video.clip.edit.model.media.element.video

import androidx.annotation.Keep
import kotlin.math.roundToLong
import com.ixsatix.video.clip.edit.model.media.Inflexion
import com.ixsatix.video.clip.edit.model.media.element.audio.Audio

@Keep
abstract class CommonVideo :BaseVideo(),Audio {
    override var inflexion: Inflexion? = null
    override var isMute: Boolean = false
    var isReversed: Boolean = false
    var speed: Float = 1f
    override var volume: Float = 1f
    var fps: Float = 30f

    /**
     * For example, selfStart 1000 at speed 1.5 gives 1500. Each value is rounded on its own, so
     * absSelfEnd can differ by one from a rounded scaled end.
     */
    val absSelfStart: Long get() = (selfStart * speed).roundToLong()
    val absDuration: Long get() = (duration * speed).roundToLong()
    val absSelfEnd: Long get() = absSelfStart + absDuration

}
