package com.ixsatix.video.clip.edit.editor.capability

import com.ixsatix.video.clip.edit.coat.element.ElementCoat
import com.ixsatix.video.clip.edit.coat.element.capability.Animatable
import com.ixsatix.video.engine.VideoEngine

/**
 * Puts the layer animations of a coat onto its task.
 */
class EffectEditorCapability(private val engine: VideoEngine) {

    fun <T> updateEffect(coat: T) where T : ElementCoat, T : Animatable {
        engine.tasks[coat.uuid]?.layerAnimations?.updateAnimationRenders(coat.animations)
    }
}
