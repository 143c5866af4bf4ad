package com.ixsatix.video.clip.edit.editor.capability

import com.ixsatix.video.clip.edit.coat.element.ElementCoat
import com.ixsatix.video.clip.edit.coat.element.capability.TransitionCapable
import com.ixsatix.video.engine.VideoEngine
import com.ixsatix.video.engine.render.capability.TransitionCapability

/**
 * Puts the transitions of a main-track coat and its layer order onto its task.
 */
class TextEditorCapability(private val engine: VideoEngine) {

    fun <T> updateLayer(coat: T) where T : ElementCoat, T : TransitionCapable {
        val task = engine.tasks[coat.uuid] ?: return
        (task.transitionIn as? TransitionCapability)?.setTransition(coat.transitionIn)
        (task.transitionOut as? TransitionCapability)?.setTransition(coat.transitionOut)
    }

    fun <T> updateLayerOrder(coat: T) where T : ElementCoat, T : TransitionCapable {
        engine.tasks[coat.uuid]?.setLayer(coat.zIndex)
    }
}
