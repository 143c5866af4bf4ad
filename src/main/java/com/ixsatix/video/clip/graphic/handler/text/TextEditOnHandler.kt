package com.ixsatix.video.clip.graphic.handler.text

import com.ixsatix.module.ttxs.imageedit.common.base.ImageMarkBaseFragment
import com.ixsatix.video.clip.graphic.GraphicStateMachine

/**
 * The text editor is open: its text's changes go to the text tracks.
 */
class TextEditOnHandler(stateMachine: GraphicStateMachine) : TextBaseOnHandler(stateMachine) {

    override val stateId: Long = 18L

    override val tag: String = "GraphicStateMachine-TextEditOnHandler"

    override val imageState: Long? = 17L

    override val videoState: Long? = 19L

    /**
     * No panel opened from the editor has a state of its own.
     */
    override fun getStateForFragment(fragment: ImageMarkBaseFragment<*, *>): Long? = null
}
