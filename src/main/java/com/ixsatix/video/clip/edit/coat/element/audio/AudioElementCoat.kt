package com.ixsatix.video.clip.edit.coat.element.audio

import com.ixsatix.painter.editor.model.clip.AudioElement
import com.ixsatix.painter.editor.model.clip.VoxType
import com.ixsatix.video.clip.edit.coat.element.ElementBase
import com.ixsatix.video.clip.edit.coat.element.Track
import com.valdelix.util.GDMediaUtil
import java.util.UUID

/**
 * The audio coats' base: the element's own sound starts at its start time.
 */
abstract class AudioElementCoat(element: AudioElement) : ElementBase(element), AudioCoat {

    override fun getElement(): AudioElement = super.getElement() as AudioElement

    override fun getTrack(): Track = Track.Audio

    override fun getSelfStart(): Long = getElement().startTime

    override fun setSelfStart(selfStart: Long) {
        getElement().startTime = selfStart
    }

    override fun getSelfDuration(): Long = getElement().naturalDuration

    override fun getPath(): String = getElement().url ?: ""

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

/**
 * A new audio element of a file: it plays from the file's start for [duration] (the file's whole
 * length when null), placed at [start] on the time line, at full volume.
 */
internal fun audioElement(source: String, category: String, start: Long, duration: Long? = null): AudioElement {
    val length = duration ?: (GDMediaUtil.getMediaDuration(source) / 1000)
    return AudioElement().also {
        it.type = "audio"
        it.uuid = UUID.randomUUID().toString()
        it.category = category
        it.timeRange.delay = start
        it.timeRange.duration = length
        it.startTime = 0L
        it.endTime = length
        it.naturalDuration = length
        it.url = source
        it.volume = 1f
    }
}
