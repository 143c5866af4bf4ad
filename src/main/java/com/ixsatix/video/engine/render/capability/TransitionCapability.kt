package com.ixsatix.video.engine.render.capability

import com.ixsatix.painter.core.model.clip.Transition
import com.ixsatix.xplayer.instruction.XTransitionInstruction
import java.util.concurrent.atomic.AtomicInteger

/** The transition into or out of a render task's element: the instruction that plays it on the element. */
interface TransitionCapability {
    var transitionInstruction: XTransitionInstruction?

    fun setTransition(transition: Transition?)

    fun getTransition(): Transition?
}

/** The ids of the transition instructions, one new id for each. */
object TransitionInstructionFactory {
    private val ids = AtomicInteger()

    fun create(): Int = ids.incrementAndGet()
}
