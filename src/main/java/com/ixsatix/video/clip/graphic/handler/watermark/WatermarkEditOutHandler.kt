package com.ixsatix.video.clip.graphic.handler.watermark

import com.ixsatix.video.clip.graphic.GraphicStateMachine
import com.ixsatix.video.clip.graphic.handler.base.GraphicStateOutHandler

/**
 * Leaves the watermark editor: the edited watermark goes back to the video.
 */
class WatermarkEditOutHandler(stateMachine: GraphicStateMachine) : GraphicStateOutHandler(stateMachine) {

    override val stateId: Long = 35L

    override val tag: String = "GraphicStateMachine-WatermarkEditOutHandler"
}
