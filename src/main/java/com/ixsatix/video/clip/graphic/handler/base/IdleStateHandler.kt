package com.ixsatix.video.clip.graphic.handler.base

import com.ixsatix.module.ttxs.imageedit.common.base.ImageMarkBaseFragment
import com.ixsatix.painter.core.model.BaseElement
import com.ixsatix.painter.editor.element.text.model.TextElementModel
import com.ixsatix.painter.editor.element.text.model.TextStickGroupElementModel
import com.ixsatix.painter.editor.model.watermark.WatermarkElementModel
import com.ixsatix.video.clip.graphic.GraphicStateMachine
import kotlinx.coroutines.Job

/**
 * The video state: no graphic panel is open; an element moved on the preview goes to its track through the handler of
 * its kind (text, watermark, sticker).
 */
class IdleStateHandler(stateMachine: GraphicStateMachine) : GraphicStateOnHandler(stateMachine) {

    override val stateId: Long = 0L

    override val tag: String = "GraphicStateMachine-IdleStateHandler"

    override val imageState: Long? = null

    override val videoState: Long? = null

    private fun handlerOf(element: BaseElement): GraphicStateOnHandler? {
        // The replace panel's crop frame is a clip's picture on the page, no graphic of a track.
        if (element === stateMachine.initParams?.editViewModel?.cropViewModel?.cropElement) return null
        val state = when (element) {
            is TextElementModel, is TextStickGroupElementModel -> 10L
            is WatermarkElementModel -> 26L
            else -> 42L
        }
        return StateHandlerFactory.instance.getHandler(state) as? GraphicStateOnHandler
    }

    override fun addElementToVideo(element: BaseElement): Job? = handlerOf(element)?.addElementToVideo(element)

    override fun replaceElementToVideo(sourceElement: BaseElement?, element: BaseElement): Job? =
        handlerOf(element)?.replaceElementToVideo(sourceElement, element)

    override fun updateElementToVideo(element: BaseElement): Job? = handlerOf(element)?.updateElementToVideo(element)

    override fun deleteElementToVideo(element: BaseElement): Job? = handlerOf(element)?.deleteElementToVideo(element)

    override fun getStateForFragment(fragment: ImageMarkBaseFragment<*, *>): Long? = null

    /**
     * Every state may go back to the video.
     */
    override fun acceptsState(givenState: Long): Boolean = true
}
