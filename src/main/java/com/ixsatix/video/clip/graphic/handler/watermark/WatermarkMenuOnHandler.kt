package com.ixsatix.video.clip.graphic.handler.watermark

import com.ixsatix.module.ttxs.imageedit.common.base.ImageMarkBaseFragment
import com.ixsatix.video.clip.graphic.GraphicStateMachine
import com.ixsatix.module.ttxs.imageedit.watermark.WatermarkEditorFragment

/**
 * The watermark menu is open: its watermarks' changes go to the watermark track.
 */
class WatermarkMenuOnHandler(stateMachine: GraphicStateMachine) : WatermarkBaseOnHandler(stateMachine) {

    override val stateId: Long = 26L

    override val tag: String = "GraphicStateMachine-WatermarkMenuOnHandler"

    override val imageState: Long? = 25L

    override val videoState: Long? = 27L

    /**
     * The watermark editor opened from the menu is the watermark edit state.
     */
    override fun getStateForFragment(fragment: ImageMarkBaseFragment<*, *>): Long? = if (fragment is WatermarkEditorFragment) 34L else null
}
