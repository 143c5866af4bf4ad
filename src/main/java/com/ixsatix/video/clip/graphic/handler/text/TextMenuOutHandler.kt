package com.ixsatix.video.clip.graphic.handler.text

import com.ixsatix.video.clip.graphic.GraphicStateMachine
import com.ixsatix.video.clip.graphic.handler.base.GraphicStateOutHandler

/**
 * Leaves the text menu: the edited text goes back to the video.
 */
class TextMenuOutHandler(stateMachine: GraphicStateMachine) : GraphicStateOutHandler(stateMachine) {

    override val stateId: Long = 11L

    override val tag: String = "GraphicStateMachine-TextMenuOutHandler"
}
