package com.ixsatix.video.clip.edit.editor.capability

import com.ixsatix.video.clip.edit.coat.element.ElementCoat
import com.ixsatix.video.clip.edit.coat.element.capability.FillableCapability
import com.ixsatix.video.engine.VideoEngine

/**
 * The mask material of a coat:
 * the engine's tasks have no member for it yet, so the editor only re-applies the coat's
 * visibility to its task.
 */
class FillEditorCapability(private val engine: VideoEngine) {

    fun <T> updateFill(coat: T) where T : ElementCoat, T : FillableCapability {
        engine.tasks[coat.uuid]?.setVisible(!coat.element.isHidden)
    }
}
