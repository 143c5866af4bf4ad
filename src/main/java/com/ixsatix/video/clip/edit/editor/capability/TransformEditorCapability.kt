package com.ixsatix.video.clip.edit.editor.capability

import com.ixsatix.video.clip.edit.coat.element.ElementCoat
import com.ixsatix.video.clip.edit.coat.element.capability.ElementCapability
import com.ixsatix.video.engine.VideoEngine

/**
 * The colour filter of a coat:
 * the engine's tasks have no member for it yet, so the editor only re-applies the coat's
 * visibility to its task.
 */
class TransformEditorCapability(private val engine: VideoEngine) {

    fun <T> updateAnimation(coat: T) where T : ElementCoat, T : ElementCapability {
        engine.tasks[coat.uuid]?.setVisible(!coat.element.isHidden)
    }

    fun <T> removeAnimation(coat: T) where T : ElementCoat, T : ElementCapability {
        engine.tasks[coat.uuid]?.setVisible(!coat.element.isHidden)
    }
}
