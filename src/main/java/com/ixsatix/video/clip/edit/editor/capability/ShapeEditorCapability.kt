package com.ixsatix.video.clip.edit.editor.capability

import com.ixsatix.video.clip.edit.coat.element.ElementCoat
import com.ixsatix.video.clip.edit.coat.element.capability.ContourCapable
import com.ixsatix.video.engine.VideoEngine

/**
 * The contour (outline material) of a coat:
 * the engine's tasks have no member for it yet, so the editor only re-applies the coat's
 * visibility to its task.
 */
class ShapeEditorCapability(private val engine: VideoEngine) {

    fun <T> updateShape(coat: T) where T : ElementCoat, T : ContourCapable {
        engine.tasks[coat.uuid]?.setVisible(!coat.element.isHidden)
    }
}
