package com.ixsatix.video.clip.graphic.handler.text

import com.ixsatix.video.clip.graphic.GraphicStateMachine
import com.ixsatix.video.clip.graphic.handler.base.GraphicStateOutHandler

/**
 * Leaves the text editor: the edited text goes back to the video.
 */
class TextEditOutHandler(stateMachine: GraphicStateMachine) : GraphicStateOutHandler(stateMachine) {

    override val stateId: Long = 19L

    override val tag: String = "GraphicStateMachine-TextEditOutHandler"
}
