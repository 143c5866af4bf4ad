package com.ixsatix.video.clip.graphic.handler.watermark

import com.ixsatix.module.ttxs.imageedit.common.base.ImageMarkBaseFragment
import com.ixsatix.video.clip.graphic.GraphicStateMachine

/**
 * The watermark editor is open: its watermark's changes go to the watermark track.
 */
class WatermarkEditOnHandler(stateMachine: GraphicStateMachine) : WatermarkBaseOnHandler(stateMachine) {

    override val stateId: Long = 34L

    override val tag: String = "GraphicStateMachine-WatermarkEditOnHandler"

    override val imageState: Long? = 33L

    override val videoState: Long? = 35L

    /**
     * No panel opened from the editor has a state of its own.
     */
    override fun getStateForFragment(fragment: ImageMarkBaseFragment<*, *>): Long? = null
}
