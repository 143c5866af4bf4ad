package com.ixsatix.video.clip.edit.editor.capability

import com.ixsatix.video.clip.edit.coat.element.ElementCoat
import com.ixsatix.video.clip.edit.coat.element.capability.AudioCapability
import com.ixsatix.video.engine.VideoEngine

/**
 * The sound (muted or not) of a coat:
 * the engine's tasks have no member for it yet, so the editor only re-applies the coat's
 * visibility to its task.
 */
class BaseEditorCapability(private val engine: VideoEngine) {

    fun <T> updateAudio(coat: T) where T : ElementCoat, T : AudioCapability {
        engine.tasks[coat.uuid]?.setVisible(!coat.element.isHidden)
    }

    fun <T> updateBase(coat: T) where T : ElementCoat, T : AudioCapability {
        engine.tasks[coat.uuid]?.setVisible(!coat.element.isHidden)
    }

    fun <T> updateCapability(coat: T) where T : ElementCoat, T : AudioCapability {
        engine.tasks[coat.uuid]?.setVisible(!coat.element.isHidden)
    }
}
