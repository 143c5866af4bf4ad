package com.ixsatix.video.clip.edit.coat.element.audio

import com.ixsatix.painter.editor.model.clip.AudioElement
import com.ixsatix.painter.editor.model.clip.RhythmicalPoint
import com.ixsatix.video.clip.edit.model.extension.getMaterialId

/**
 * Music or a sound effect on the audio track; offset is the id of its audio material (0 for a
 * local file).
 */
class MusicCoatImpl(element: AudioElement) : AudioElementCoat(element), MusicCoat {

    constructor(source: String, sourceDuration: Long, type: MusicCoat.Type) :
        this(audioElement(source, type.name.lowercase(), 0L, sourceDuration))

    fun initStart(start: Long) {
        this.start = start
    }

    override val offset: Long
        get() = getElement().getMaterialId("audio") ?: 0L

    override val type: MusicCoat.Type
        get() = if (getElement().category.equals("music", ignoreCase = true)) MusicCoat.Type.MUSIC else MusicCoat.Type.SOUND

    override var rhythmPoint: RhythmicalPoint?
        get() = getElement().rhythmicalPoint
        set(value) {
            getElement().rhythmicalPoint = value
        }

    /**
     * The beat points (automatic and manual, as stored: times in the music itself) inside the part
     * of the music that plays.
     */
    override fun getBeatTimes(): List<Long> {
        val points = (rhythmPoint?.autoRhythmicalPoints ?: emptyList()) + (rhythmPoint?.manualRhythmicalPoints ?: emptyList())
        return points.filter { it in selfStart..selfEnd }
    }
}
