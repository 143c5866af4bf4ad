package com.ixsatix.video.clip.edit.editor.capability

import com.ixsatix.video.clip.edit.coat.element.ElementCoat
import com.ixsatix.video.clip.edit.coat.element.capability.CropCapability
import com.ixsatix.video.clip.edit.editor.ElementEditor
import com.ixsatix.video.engine.VideoEngine

/**
 * The canvas-wide motion blur: the engine's tasks have no member for it yet, so the editor only
 * re-applies the coat's visibility to its task.
 */
class SupportiveEditorCapability(private val engine: VideoEngine) {

    fun <T> updateSupportive(coat: T, params: ElementEditor.RenderSupportiveParams) where T : ElementCoat, T : CropCapability {
        engine.tasks[coat.uuid]?.setVisible(!coat.element.isHidden)
    }
}
