package com.ixsatix.video.clip.edit.coat.element.capability

import com.ixsatix.painter.core.model.clip.Transition
import com.ixsatix.video.clip.edit.coat.element.ElementCoat

/**
 * A main-track coat with transitions into it and out of it (kept on its element).
 */
interface TransitionCapable : ElementCoat {
    val transitionIn: Transition?
        get() = element.transitionIn

    val transitionOut: Transition?
        get() = element.transitionOut

    fun updateTransitionIn(transition: Transition?) {
        element.transitionIn = transition
    }

    fun updateTransitionOut(transition: Transition?) {
        element.transitionOut = transition
    }
}
