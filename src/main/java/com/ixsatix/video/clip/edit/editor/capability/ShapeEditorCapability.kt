package com.ixsatix.video.clip.edit.editor.capability

import com.ixsatix.video.clip.edit.coat.element.ElementCoat
import com.ixsatix.video.clip.edit.coat.element.capability.ContourCapable
import com.ixsatix.video.engine.VideoEngine

/**
 * The contour (outline material) of a coat: the engine's tasks take no member for it, so a change only re-shows the task
 * (with the coat's visibility) and the coat keeps the value for the export.
 */
class ShapeEditorCapability(private val engine: VideoEngine) {

    fun <T> updateShape(coat: T) where T : ElementCoat, T : ContourCapable {
        engine.tasks[coat.uuid]?.setVisible(!coat.element.isHidden)
    }
}
