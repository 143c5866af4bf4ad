/*
 * Extends an audio element with an offset, a music-or-sound type, an optional rhythm point and its
 * beat times.
 */
package com.ixsatix.video.clip.edit.coat.element.audio

import com.ixsatix.painter.editor.model.clip.RhythmicalPoint
import com.ixsatix.video.clip.edit.coat.element.audio.AudioCoat

interface MusicCoat : AudioCoat {
    val offset:Long
    val type: Type
    enum class Type{
        MUSIC, SOUND
    }
    var rhythmPoint: RhythmicalPoint?

    fun getBeatTimes():List<Long>

}
