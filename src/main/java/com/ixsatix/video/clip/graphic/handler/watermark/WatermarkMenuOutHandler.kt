package com.ixsatix.video.clip.graphic.handler.watermark

import com.ixsatix.video.clip.graphic.GraphicStateMachine
import com.ixsatix.video.clip.graphic.handler.base.GraphicStateOutHandler

/**
 * Leaves the watermark menu: the edited watermark goes back to the video.
 */
class WatermarkMenuOutHandler(stateMachine: GraphicStateMachine) : GraphicStateOutHandler(stateMachine) {

    override val stateId: Long = 27L

    override val tag: String = "GraphicStateMachine-WatermarkMenuOutHandler"
}
