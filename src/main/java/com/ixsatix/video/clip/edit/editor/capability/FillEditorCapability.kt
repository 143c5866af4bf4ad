package com.ixsatix.video.clip.edit.editor.capability

import com.ixsatix.video.clip.edit.coat.element.ElementCoat
import com.ixsatix.video.clip.edit.coat.element.capability.FillableCapability
import com.ixsatix.video.engine.VideoEngine

/**
 * The mask material of a coat: the engine's tasks take no member for it, so a change only re-shows the task
 * (with the coat's visibility) and the coat keeps the value for the export.
 */
class FillEditorCapability(private val engine: VideoEngine) {

    fun <T> updateFill(coat: T) where T : ElementCoat, T : FillableCapability {
        engine.tasks[coat.uuid]?.setVisible(!coat.element.isHidden)
    }
}
