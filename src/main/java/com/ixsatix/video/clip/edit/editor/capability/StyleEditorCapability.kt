package com.ixsatix.video.clip.edit.editor.capability

import com.ixsatix.video.clip.edit.coat.element.ElementCoat
import com.ixsatix.video.clip.edit.coat.element.capability.SpeedCapability
import com.ixsatix.video.engine.VideoEngine

/**
 * Puts the play speed of a coat's media onto its task.
 */
class StyleEditorCapability(private val engine: VideoEngine) {

    fun <T> updateSpeed(coat: T) where T : ElementCoat, T : SpeedCapability {
        engine.tasks[coat.uuid]?.setSpeed(coat.speed)
    }
}
