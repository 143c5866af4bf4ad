package com.ixsatix.video.clip.edit.coat.element.audio

import com.ixsatix.painter.editor.model.clip.AudioElement

/**
 * A dubbing (text read aloud) on the audio track.
 */
class DubCoat(element: AudioElement) : AudioElementCoat(element) {

    constructor(source: String, start: Long) : this(audioElement(source, "dub", start))
}
