package com.ixsatix.video.clip.graphic.handler.sticker

import com.ixsatix.video.clip.graphic.GraphicStateMachine
import com.ixsatix.video.clip.graphic.handler.base.GraphicStateOutHandler

/**
 * Leaves the sticker menu: the edited sticker goes back to the video.
 */
class StickerMenuOutHandler(stateMachine: GraphicStateMachine) : GraphicStateOutHandler(stateMachine) {

    override val stateId: Long = 43L

    override val tag: String = "GraphicStateMachine-StickerMenuOutHandler"
}
