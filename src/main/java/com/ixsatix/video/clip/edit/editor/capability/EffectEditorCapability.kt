package com.ixsatix.video.clip.edit.editor.capability

import com.ixsatix.video.clip.edit.coat.element.ElementCoat
import com.ixsatix.video.clip.edit.coat.element.capability.Animatable
import com.ixsatix.video.engine.VideoEngine

/**
 * The layer animations of a coat:
 * the engine's tasks have no member for it yet, so the editor only re-applies the coat's
 * visibility to its task.
 */
class EffectEditorCapability(private val engine: VideoEngine) {

    fun <T> updateEffect(coat: T) where T : ElementCoat, T : Animatable {
        engine.tasks[coat.uuid]?.setVisible(!coat.element.isHidden)
    }
}
