package com.ixsatix.video.clip.edit.editor.capability

import com.ixsatix.video.clip.edit.coat.element.ElementCoat
import com.ixsatix.video.clip.edit.coat.element.capability.SpeedCapability
import com.ixsatix.video.engine.VideoEngine

/**
 * The play speed of a coat:
 * the engine's tasks have no member for it yet, so the editor only re-applies the coat's
 * visibility to its task.
 */
class StyleEditorCapability(private val engine: VideoEngine) {

    fun <T> updateSpeed(coat: T) where T : ElementCoat, T : SpeedCapability {
        engine.tasks[coat.uuid]?.setVisible(!coat.element.isHidden)
    }
}
