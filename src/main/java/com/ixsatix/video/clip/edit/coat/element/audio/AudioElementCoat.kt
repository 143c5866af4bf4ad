package com.ixsatix.video.clip.edit.coat.element.audio

import com.ixsatix.painter.editor.model.clip.AudioElement
import com.ixsatix.video.clip.edit.coat.element.ElementBase
import com.ixsatix.video.clip.edit.coat.element.Track

/**
 * The audio coats' base: the element's own sound starts at its start time.
 */
abstract class AudioElementCoat(element: AudioElement) : ElementBase(element), AudioCoat {

    override fun getElement(): AudioElement = super.getElement() as AudioElement

    override fun getTrack(): Track = Track.Audio

    override fun getSelfStart(): Long = getElement().startTime

    override fun getPath(): String = getElement().url ?: ""
}
