package com.ixsatix.video.clip.edit.coat.element.audio

import com.ixsatix.painter.editor.model.clip.AudioElement

/**
 * A voice recording on the audio track.
 */
class RecordCoat(element: AudioElement) : AudioElementCoat(element) {

    constructor(source: String, start: Long) : this(audioElement(source, "record", start))
}
