package com.ixsatix.video.clip.edit.editor.capability

import com.ixsatix.video.clip.edit.coat.element.ElementCoat
import com.ixsatix.video.clip.edit.coat.element.capability.RemovableElement
import com.ixsatix.video.engine.VideoEngine

/**
 * The media mask of a coat:
 * the engine's tasks have no member for it yet, so the editor only re-applies the coat's
 * visibility to its task.
 */
class FilterEditorCapability(private val engine: VideoEngine) {

    fun <T> updateFilter(coat: T) where T : ElementCoat, T : RemovableElement {
        engine.tasks[coat.uuid]?.setVisible(!coat.element.isHidden)
    }
}
