/*
 * Applies text element edits (adding, deleting, replacing and updating) to the video editor's text
 * and auto-text tracks. Each operation first checks the element type, then reads the state
 * machine's initParams and lifecycle owner, and launches a coroutine in that owner's
 * lifecycleScope. It returns the resulting Job, or null when a check or lookup fails. Replace and
 * update look up the element in both tracks and act on the track whose coat reports the matching
 * Track. A history entry is recorded only after a change has been made.
 */
package com.ixsatix.video.clip.graphic.handler.text

import androidx.lifecycle.lifecycleScope
import analytics.Analytics
import com.ixsatix.video.clip.edit.coat.element.text.TextCoat
import com.ixsatix.painter.core.model.BaseElement
import com.ixsatix.painter.editor.element.text.model.TextElementModel
import com.ixsatix.painter.editor.element.text.model.TextStickGroupElementModel
import com.ixsatix.video.R
import com.ixsatix.video.clip.edit.coat.element.Track
import com.ixsatix.video.clip.edit.failIfDebug
import com.ixsatix.video.clip.graphic.GraphicStateMachine
import com.ixsatix.video.clip.graphic.handler.base.GraphicStateOnHandler
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

abstract class TextBaseOnHandler(stateMachine: GraphicStateMachine) : GraphicStateOnHandler(stateMachine) {

    /**
     * The text and watermark panels are entered from the video state only.
     */
    override fun acceptsState(givenState: Long): Boolean = givenState == 0L

    /**
     * Returns true only for TextElementModel or TextStickGroupElementModel. For any other type it
     * calls failIfDebug and returns false, so the caller returns null without launching anything.
     */
    private fun checkElementType(element: BaseElement): Boolean {
        val isValid = element is TextElementModel || element is TextStickGroupElementModel
        if (!isValid)
            failIfDebug("[checkElementType] failed, ONLY ALLOWED:[TextElementModel,TextStickGroupElementModel], but the target element is of type:${element.javaClass.simpleName}"
            )
        return isValid
    }

    /**
     * Returns null if the element type is wrong, initParams is missing or there is no lifecycle
     * owner. Otherwise the work runs in the owner's lifecycleScope and is cancelled with that
     * lifecycle.
     */
    override fun addElementToVideo(element: BaseElement): Job? {
        if (!checkElementType(element)) return null

        val params = stateMachine.initParams ?: return null
        val owner = params.lifecycleOwner ?: return null
        return owner.lifecycleScope.launch {
            Analytics.track(params.editViewModel?.businessMode,"元素添加完成", "文字")
            /* direct add element to video */
            val textCoat = params.editViewModel?.textTrackViewModel?.addElement(element, element.isHidden, false)

            // The history entry is written after the add, so the recorded state includes the new
            // coat.
            params.editViewModel?.historyViewModel?.update(R.string.video_clip_subtitle_add)

            // The returned coat becomes the current element. It is null if any view model in the
            // chain is missing.
            params.editViewModel?.currentElement = textCoat
        }
    }

    /**
     * The element is removed from both the text and auto-text tracks without checking which one
     * holds it.
     */
    override fun deleteElementToVideo(element: BaseElement): Job? {
        if (!checkElementType(element)) return null

        val params = stateMachine.initParams ?: return null
        val owner = params.lifecycleOwner ?: return null
        return owner.lifecycleScope.launch {
            /* remove element in video */
            params.editViewModel?.textTrackViewModel?.removeElement(element)

            params.editViewModel?.autoTextTrackViewModel?.removeElement(element)

            // The selection check comes after the history update. A selection that survives
            // deletion is reported, and currentElement is then left as it was.
            params.editViewModel?.historyViewModel?.update(R.string.video_clip_delete)

            /* clear the current element when nothing stays selected */
            if (params.stateHolder?.selectedElement == null) {
                params.editViewModel?.currentElement = null
            } else {
                failIfDebug("after deletion, graphic plain shall not have selection element")
            }
        }
    }

    /**
     * sourceElement is required, but the coat lookup below uses the new element, not the source.
     */
    override fun replaceElementToVideo(sourceElement: BaseElement?, element: BaseElement): Job? {
        if (!checkElementType(element)) return null

        /* sourceElement cannot be null */
        if (sourceElement == null) {
            failIfDebug("[replaceElementToVideo] source element is empty")
            return null
        }

        val params = stateMachine.initParams ?: return null
        val owner = params.lifecycleOwner ?: return null
        return owner.lifecycleScope.launch {
            /* 1、finding target coat */
            val textCoat = params.editViewModel?.textTrackViewModel?.findElement(element)

            val autoCoat = params.editViewModel?.autoTextTrackViewModel?.findElement(element)

            // The text track is tried first. A coat found in the text track whose track is not
            // Track.Text falls through to the auto-text check. For example, an element found only
            // in the auto-text track with Track.AutoText takes the second branch.
            when {
                /* 2.1、handle text coat update */
                textCoat != null && textCoat.track == Track.Text -> {
                    params.editViewModel?.textTrackViewModel?.replaceElement(sourceElement, element, true)
                }
                /* 2.2、handle auto-text coat update */
                autoCoat != null && autoCoat.track == Track.AutoText -> {
                    params.editViewModel?.autoTextTrackViewModel?.replaceElement(sourceElement, element, true)
                }
                else -> {
                    // Returning here skips the history update, so no entry is recorded when no
                    // coat matched.
                    failIfDebug("[updateElementToVideo] cannot find target coat to update")
                    return@launch
                }
            }

            /* 3、record process */
            params.editViewModel?.historyViewModel?.update(R.string.video_clip_subtitle_edit)
        }
    }

    override fun updateElementToVideo(element: BaseElement): Job? {
        if (!checkElementType(element)) return null

        val params = stateMachine.initParams ?: return null
        val owner = params.lifecycleOwner ?: return null
        return owner.lifecycleScope.launch {
            /* 1、finding target coat */
            val textCoat = params.editViewModel?.textTrackViewModel?.findElement(element)
            val autoCoat = params.editViewModel?.autoTextTrackViewModel?.findElement(element)
            // For the render refresh, an auto-text coat takes precedence over a text coat. The
            // track selection below checks the text track first.
            val coat = autoCoat ?: textCoat

            // The render update runs before the track update, and it still runs when the lookup
            // below ends in the else branch.
            if (coat is TextCoat) {
                /* update text render */
                params.editViewModel?.elementEditor?.updateTextRender(coat)
            }

            when {
                /* 2.1、handle text coat update */
                textCoat != null && textCoat.track == Track.Text -> {
                    params.editViewModel?.textTrackViewModel?.updateElement(element, true)
                }
                /* 2.2、handle auto-text coat update */
                autoCoat != null && autoCoat.track == Track.AutoText -> {
                    params.editViewModel?.autoTextTrackViewModel?.updateElement(element, true)
                }
                else -> {
                    failIfDebug("[updateElementToVideo] cannot find target coat to update")
                    return@launch
                }
            }

            /* 3、record process */
            params.editViewModel?.historyViewModel?.update(R.string.video_clip_subtitle_edit)
        }
    }
}
