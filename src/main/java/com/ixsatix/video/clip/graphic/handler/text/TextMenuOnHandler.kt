package com.ixsatix.video.clip.graphic.handler.text

import com.ixsatix.module.ttxs.imageedit.common.base.ImageMarkBaseFragment
import com.ixsatix.video.clip.graphic.GraphicStateMachine
import com.ixsatix.module.ttxs.imageedit.text.edit.ui.TextEditorFragment

/**
 * The text menu is open: its texts' changes go to the text tracks.
 */
class TextMenuOnHandler(stateMachine: GraphicStateMachine) : TextBaseOnHandler(stateMachine) {

    override val stateId: Long = 10L

    override val tag: String = "GraphicStateMachine-TextMenuOnHandler"

    override val imageState: Long? = 9L

    override val videoState: Long? = 11L

    /**
     * The text editor opened from the menu is the text edit state.
     */
    override fun getStateForFragment(fragment: ImageMarkBaseFragment<*, *>): Long? = if (fragment is TextEditorFragment) 18L else null
}
