/*
 * Adds the state for drawn elements to BaseElement: flips, opacity, and optional animations and
 * transitions for entry, exit and while shown.
 */
package com.ixsatix.video.clip.edit.model.media.element

import androidx.annotation.Keep
import com.ixsatix.video.clip.edit.model.media.Animation
import com.ixsatix.video.clip.edit.model.media.Transition

@Keep
abstract class BaseVisibleElement : BaseElement(), VisibleElement {
    override var horizontalFlip = false
    override var verticalFlip = false
    /**
     * Transient, so visibility is not saved and resets to true on load.
     */
    @Transient
    override var isVisible = true
    override var opacity = 1f
    override var animationOn: Animation? = null
    override var animationIn: Animation? = null
    override var animationOut: Animation? = null
    override var transitionIn: Transition? = null
    override var transitionOut: Transition? = null
}
