/*
 * Turns a clip Transition into an XTransitionInstruction on the element, with the IN or OUT mode
 * fixed at construction. setTransition compares against the stored transition: an equal one only
 * refreshes start and duration. A different one detaches the current instruction. If its option
 * maps to a known type, setTransition reattaches a lazily created, reused instruction with that
 * type and mode, then stores the transition.
 */
package com.ixsatix.video.engine.render.capability

import com.ixsatix.painter.core.model.clip.Transition
import com.ixsatix.xplayer.XPlayer
import com.ixsatix.xplayer.element.XElement
import com.ixsatix.xplayer.instruction.XTransitionInstruction

class RenderTransitionCapabilityImpl(
    private val player: XPlayer,
    private val element: XElement,
    private val mode: TransitionMode
) : BaseRenderCapability(
    player, element
    ),
    TransitionCapability {

    enum class TransitionMode {
        IN,
        OUT
    }

    override var transitionInstruction: XTransitionInstruction? = null
    private var transition: Transition? = null

    private fun toTransitionInstructionMode(mode: TransitionMode): XTransitionInstruction.XTransitionMode {
        return when (mode) {
            TransitionMode.IN -> XTransitionInstruction.XTransitionMode.IN
            TransitionMode.OUT -> XTransitionInstruction.XTransitionMode.OUT
        }
    }

    private fun toTransitionInstructionType(option: Transition.Option?): XTransitionInstruction.XTransitionType? {
        return when (option) {
            Transition.Option.FADE -> XTransitionInstruction.XTransitionType.FADE
            Transition.Option.DIFFUSION -> XTransitionInstruction.XTransitionType.DIFFUSION
            Transition.Option.MUSSELOPEN -> XTransitionInstruction.XTransitionType.MUSSEL_OPEN
            Transition.Option.MUSSELCLOSE -> XTransitionInstruction.XTransitionType.MUSSEL_CLOSE
            Transition.Option.SWEEPUP -> XTransitionInstruction.XTransitionType.SWEEP_UP
            Transition.Option.SWEEPDOWN -> XTransitionInstruction.XTransitionType.SWEEP_DOWN
            Transition.Option.SWEEPLEFT -> XTransitionInstruction.XTransitionType.SWEEP_LEFT
            Transition.Option.SWEEPRIGHT -> XTransitionInstruction.XTransitionType.SWEEP_RIGHT
            Transition.Option.ZOOMIN -> XTransitionInstruction.XTransitionType.ZOOM_IN
            Transition.Option.ZOOMOUT -> XTransitionInstruction.XTransitionType.ZOOM_OUT
            Transition.Option.COLORWHITE -> XTransitionInstruction.XTransitionType.COLOR_WHITE
            Transition.Option.COLORBLACK -> XTransitionInstruction.XTransitionType.COLOR_BLACK
            else -> null
        }
    }

    override fun setTransition(transition: Transition?) {
        // The early path still reapplies delay and duration in case they changed while the
        // transition compares equal.
        if (this.transition == transition) {
            //优化属性更新
            transition?.also {
                this.setStart(transition.delay)
                this.setDuration(transition.duration)
            }
            return
        }

        val type = transition?.option?.let {
            toTransitionInstructionType(it)
        }

        // Detaching before any re-add keeps the instruction from being attached twice. A null or
        // unmapped option leaves it detached, though the field keeps the object for reuse.
        element.removeInstruction(transitionInstruction)

        if (type != null) {
            if (transitionInstruction == null) {
                transitionInstruction = XTransitionInstruction(TransitionInstructionFactory.create())
            }
            transitionInstruction?.also {
                element.addInstruction(it)
                it.fromType(type)
                it.setTransitionMode(toTransitionInstructionMode(mode))
                transition?.also { transition ->
                    this.setStart(transition.delay)
                    this.setDuration(transition.duration)
                }
            }

        }

        // Stored even when no type was found, so a later equal call takes the early path and only
        // updates timing.
        this.transition = transition

    }

    override fun getTransition(): Transition? {
        return this.transition
    }

}
