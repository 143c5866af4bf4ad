package com.ixsatix.video.clip.edit.coat.element.capability

import com.ixsatix.painter.core.model.clip.Transition

/**
 * A main-track coat with transitions into it and out of it.
 */
interface TransitionCapable {
    val transitionIn: Transition?

    val transitionOut: Transition?
}
