package com.ixsatix.video.clip.edit.coat.element.capability

import com.ixsatix.painter.core.model.clip.animation.TextAnimation

/**
 * A text coat whose letters play text animations (enter, leave, loop).
 */
interface TextAnimationCapability {
    val animations: List<TextAnimation>?
}
