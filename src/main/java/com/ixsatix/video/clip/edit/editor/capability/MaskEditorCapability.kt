package com.ixsatix.video.clip.edit.editor.capability

import com.ixsatix.video.clip.edit.coat.element.ElementCoat
import com.ixsatix.video.clip.edit.coat.element.capability.AsyncCapability
import com.ixsatix.video.engine.VideoEngine

/**
 * What a coat prepares off the main thread (its bitmap, its mask) of a coat:
 * the engine's tasks have no member for it yet, so the editor only re-applies the coat's
 * visibility to its task.
 */
class MaskEditorCapability(private val engine: VideoEngine) {

    fun <T> updateMask(coat: T) where T : ElementCoat, T : AsyncCapability {
        engine.tasks[coat.uuid]?.setVisible(!coat.element.isHidden)
    }
}
