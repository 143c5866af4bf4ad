package com.ixsatix.video.clip.edit.editor.capability

import com.ixsatix.video.clip.edit.coat.element.ElementCoat
import com.ixsatix.video.clip.edit.coat.element.capability.TransitionCapable
import com.ixsatix.video.engine.VideoEngine

/**
 * Puts a main-track coat's layer order onto its task; its transitions have no task member yet, so
 * for them the editor only re-applies the coat's visibility.
 */
class TextEditorCapability(private val engine: VideoEngine) {

    fun <T> updateLayer(coat: T) where T : ElementCoat, T : TransitionCapable {
        engine.tasks[coat.uuid]?.setVisible(!coat.element.isHidden)
    }

    fun <T> updateLayerOrder(coat: T) where T : ElementCoat, T : TransitionCapable {
        engine.tasks[coat.uuid]?.setLayer(coat.zIndex)
    }
}
