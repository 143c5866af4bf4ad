/*
 * A placeholder state's handler: it maps no panel to a state, accepts no given state, and returns
 * no job for any element add, replace, update or delete, so no element reaches the video through
 * it.
 */
package com.ixsatix.video.clip.graphic.handler.base

import com.ixsatix.module.ttxs.imageedit.common.base.ImageMarkBaseFragment
import com.ixsatix.painter.core.model.BaseElement
import com.ixsatix.video.clip.graphic.GraphicStateMachine
import kotlinx.coroutines.Job

/**
 * The state before the machine is started: it only leaves, to the video state.
 */
class FirstStateHandler(stateMachine: GraphicStateMachine) : GraphicStateOnHandler(stateMachine) {

    override val stateId: Long = Long.MAX_VALUE

    override val tag: String = "GraphicStateMachine-FirstStateHandler"

    /**
     * Null here and below: this state names no image or video state of its own.
     */
    override val imageState: Long? = null

    override val videoState: Long? = null

    override fun addElementToVideo(element: BaseElement): Job? = null

    override fun replaceElementToVideo(sourceElement: BaseElement?, element: BaseElement): Job? = null

    override fun updateElementToVideo(element: BaseElement): Job? = null

    override fun deleteElementToVideo(element: BaseElement): Job? = null

    override fun getStateForFragment(fragment: ImageMarkBaseFragment<*, *>): Long? = null

    /**
     * False for every given state, so no state is matched to this handler.
     */
    override fun acceptsState(givenState: Long): Boolean = false
}
