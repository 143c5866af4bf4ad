/*
 * Sends watermark element add, delete, replace and update requests from the graphic state machine
 * to the watermark track view model, and records each change in the edit history. Each operation
 * first rejects elements that are not WatermarkElementModel. It then reads the state machine's
 * initParams and launches a coroutine on the lifecycle owner's lifecycleScope, returning that Job.
 * If the params or the owner are missing, it returns null and does no work. Inside each coroutine
 * the track change comes before the history update.
 */
package com.ixsatix.video.clip.graphic.handler.watermark

import androidx.lifecycle.lifecycleScope
import analytics.Analytics
import com.ixsatix.painter.core.model.BaseElement
import com.ixsatix.painter.editor.model.watermark.WatermarkElementModel
import com.ixsatix.video.R
import com.ixsatix.video.clip.edit.failIfDebug
import com.ixsatix.video.clip.graphic.GraphicStateMachine
import com.ixsatix.video.clip.graphic.handler.base.GraphicStateOnHandler
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

abstract class WatermarkBaseOnHandler(stateMachine: GraphicStateMachine) :
    GraphicStateOnHandler(stateMachine) {

    /**
     * The text and watermark panels are entered from the video state only.
     */
    override fun acceptsState(givenState: Long): Boolean = givenState == 0L

    /**
     * Non-watermark elements are reported through failIfDebug and yield false, so every public
     * operation returns null before touching initParams.
     */
    private fun checkElementType(element: BaseElement): Boolean {
        if (element !is WatermarkElementModel) {
            failIfDebug("[checkElementType] " +
                    "failed, ONLY ALLOWED:[WatermarkElementMode]," +
                    " but the target element is of type:${element::class.java}"
            )
            return false
        }
        return true
    }

    override fun addElementToVideo(element: BaseElement): Job? {
        if (!checkElementType(element)) {
            return null
        }
        // A null result here means initParams, lifecycleOwner or lifecycleScope was null, so no
        // coroutine is started and the caller receives no Job.
        return this.stateMachine.initParams?.run {
            lifecycleOwner?.lifecycleScope?.launch {
                // 埋点
                // 添加水印成功
                Analytics.trackEvent(
                    editViewModel?.businessMode,
                    "元素添加完成",
                    "水印"
                )
                // The element returned by the track, not the passed-in element, is stored as
                // currentElement, and its hidden state is taken from element.isHidden().
                val createdElement = editViewModel?.watermarkTrackViewModel
                    ?.createElement(element, element.isHidden())
                editViewModel?.currentElement = createdElement
                editViewModel?.historyViewModel?.update(
                    R.string.video_clip_mark_add
                )
            }
        }
    }

    override fun deleteElementToVideo(element: BaseElement): Job? {
        if (!checkElementType(element)) {
            return null
        }
        return this.stateMachine.initParams?.run {
            lifecycleOwner?.lifecycleScope?.launch {
                editViewModel?.watermarkTrackViewModel?.removeElement(element)
                editViewModel?.historyViewModel?.update(R.string.video_clip_delete)
                // currentElement is cleared only when the state holder has no selection; if a
                // selection remains, failIfDebug reports it and currentElement keeps its value.
                if (stateHolder?.selectedElement == null) {
                    editViewModel?.currentElement = null
                } else {
                    failIfDebug("after deletion, graphic plain shall not have selection element")
                }
            }
        }
    }

    override fun replaceElementToVideo(sourceElement: BaseElement?, element: BaseElement): Job? {
        if (!checkElementType(element)) {
            return null
        }
        // A null source cannot be looked up on the track, so the call returns null without
        // launching a coroutine.
        if (sourceElement == null) {
            failIfDebug("[replaceElementToVideo] source element is empty")
            return null
        }
        return this.stateMachine.initParams?.run {
            lifecycleOwner?.lifecycleScope?.launch {
                // The lookup uses sourceElement; if it is not on the track, the coroutine ends
                // with no replacement and no history entry.
                val elementCoat = editViewModel?.watermarkTrackViewModel?.findElement(sourceElement)
                if (elementCoat == null) {
                    failIfDebug("[updateElementToVideo] cannot find target coat to update"
                    )
                    return@launch
                }
                editViewModel?.watermarkTrackViewModel?.replaceElement(
                    sourceElement,
                    element,
                    true
                )
                editViewModel?.historyViewModel?.update(R.string.video_clip_mark_edit)
            }
        }
    }

    override fun updateElementToVideo(element: BaseElement): Job? {
        if (!checkElementType(element)) {
            return null
        }
        return this.stateMachine.initParams?.run {
            lifecycleOwner?.lifecycleScope?.launch {
                // Only an element already on the track is updated; otherwise the coroutine exits
                // early and history stays unchanged.
                val elementCoat = editViewModel?.watermarkTrackViewModel?.findElement(element)
                if (elementCoat == null) {
                    failIfDebug("[updateElementToVideo] cannot find target coat to update"
                    )
                    return@launch
                }
                editViewModel?.watermarkTrackViewModel?.updateElement(element, true)
                editViewModel?.historyViewModel?.update(R.string.video_clip_mark_edit)
            }
        }
    }
}
