/*
 * Both methods find the coat's task by uuid and return quietly when there is none. updateLayer
 * writes the in and out transitions, and updateLayerOrder writes only the z-index.
 */
package com.ixsatix.video.clip.edit.editor.capability

import com.ixsatix.video.clip.edit.coat.element.ElementCoat
import com.ixsatix.video.clip.edit.coat.element.capability.TransitionCapable
import com.ixsatix.video.engine.VideoEngine

/**
 * Puts a main-track coat's transitions and layer order onto its task.
 */
class TextEditorCapability(private val engine: VideoEngine) {

    /**
     * Each transition goes to the task's own transitionIn or transitionOut holder.
     */
    fun <T> updateLayer(coat: T) where T : ElementCoat, T : TransitionCapable {
        val task = engine.tasks[coat.uuid] ?: return
        task.transitionIn.setTransition(coat.transitionIn)
        task.transitionOut.setTransition(coat.transitionOut)
    }

    fun <T> updateLayerOrder(coat: T) where T : ElementCoat, T : TransitionCapable {
        engine.tasks[coat.uuid]?.setLayer(coat.zIndex)
    }
}
