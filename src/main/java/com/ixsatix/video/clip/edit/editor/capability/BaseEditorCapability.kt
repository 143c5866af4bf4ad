package com.ixsatix.video.clip.edit.editor.capability

import com.ixsatix.video.clip.edit.coat.element.ElementCoat
import com.ixsatix.video.clip.edit.coat.element.capability.AudioCapability
import com.ixsatix.video.engine.VideoEngine

/**
 * Puts the sound of a coat (muted or not) onto its task.
 */
class BaseEditorCapability(private val engine: VideoEngine) {

    fun <T> updateAudio(coat: T) where T : ElementCoat, T : AudioCapability {
        engine.tasks[coat.uuid]?.setMute(coat.isMute)
    }

    /** The time slot of a sound follows the coat's own media start. */
    fun <T> updateBase(coat: T) where T : ElementCoat, T : AudioCapability {
        engine.tasks[coat.uuid]?.setStart(coat.start)
    }

    fun <T> updateCapability(coat: T) where T : ElementCoat, T : AudioCapability {
        engine.tasks[coat.uuid]?.setDuration(coat.duration)
    }
}
