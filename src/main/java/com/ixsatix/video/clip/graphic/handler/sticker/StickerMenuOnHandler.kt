/*
 * Routes sticker edits from the graphic state machine to the video editor's sticker track. Each
 * add, replace, update or delete call first checks the element type. It then reads the state
 * machine's initParams and launches a coroutine in the lifecycle owner's scope. That coroutine
 * changes the track through stickerTrackViewModel and then records a history entry. The returned
 * Job is null when the element is rejected or when initParams or its lifecycle owner is missing,
 * so callers must handle the case where nothing was scheduled.
 */
package com.ixsatix.video.clip.graphic.handler.sticker

import analytics.Analytics
import androidx.lifecycle.lifecycleScope
import com.ixsatix.module.photo.foundation.basic.mvp.PhotoEditBasePresenter
import com.ixsatix.module.ttxs.imageedit.common.base.ImageMarkBaseFragment
import com.ixsatix.painter.core.model.BaseElement
import com.ixsatix.painter.editor.element.imagebox.model.ImageBoxElementModel
import com.ixsatix.painter.editor.element.svg.SvgElementModel
import com.ixsatix.painter.editor.model.CompatibleElementModel
import com.ixsatix.painter.editor.model.StickElementModel
import com.ixsatix.video.R
import com.ixsatix.video.clip.edit.failIfDebug
import com.ixsatix.video.clip.graphic.GraphicStateMachine
import com.ixsatix.video.clip.graphic.handler.base.GraphicStateOnHandler
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * 贴纸菜单面板功能响应处理
 */
class StickerMenuOnHandler(
    stateMachine: GraphicStateMachine,
) : GraphicStateOnHandler(stateMachine) {

    override val tag: String
        get() = "GraphicStateMachine-StickerMenuOnHandler"

    override val stateId: Long
        get() = 42L

    override val imageState: Long?
        get() = 41L

    override val videoState: Long?
        get() = 43L

    /**
     * Accepts StickElementModel, SvgElementModel, and ImageBoxElementModel unless it is also a
     * CompatibleElementModel. For example, an image box that implements CompatibleElementModel
     * reaches failIfDebug and returns false.
     */
    private fun checkElementType(element: BaseElement): Boolean {
        if (element is StickElementModel ||
            element is SvgElementModel ||
            (element is ImageBoxElementModel && element !is CompatibleElementModel)
        ) {
            return true
        }
        failIfDebug("[checkElementType] failed, ONLY ALLOWED:[StickElementModel,SvgElementModel]," +
                    " but the target element is of type:${element.javaClass}"
        )
        return false
    }

    override fun addElementToVideo(element: BaseElement): Job? {
        if (!checkElementType(element)) {
            return null
        }
        // Missing initParams returns null before any coroutine starts, so no track change or
        // history entry happens.
        val initParams = stateMachine.initParams ?: return null
        // The work is tied to lifecycleScope, so it is cancelled with the owner's lifecycle and
        // does not outlive the screen.
        return initParams.lifecycleOwner?.lifecycleScope?.launch {
            Analytics.trackEvent(initParams.editViewModel?.businessMode, "元素添加完成", "贴纸")

            val coat = initParams.editViewModel?.stickerTrackViewModel?.createElement(element, element.isHidden)
            // The newly created track item becomes the current element, which may be null if any
            // view model in the chain is absent.
            initParams.editViewModel?.currentElement = coat

            // History is updated only after the track change, so the snapshot includes the new
            // sticker.
            initParams.editViewModel?.historyViewModel?.let {
                it.update(R.string.video_clip_stick_add)
            }
        }
    }

    override fun replaceElementToVideo(source: BaseElement?, target: BaseElement): Job? {
        if (!checkElementType(target)) {
            return null
        }
        // Only the target is type-checked; the source must just be non-null.
        if (source == null) {
            failIfDebug("[replaceElementToVideo] source element is empty")
            return null
        }
        val initParams = stateMachine.initParams ?: return null
        return initParams.lifecycleOwner?.lifecycleScope?.launch {
            initParams.editViewModel?.stickerTrackViewModel?.replaceElement(source, target)

            initParams.editViewModel?.historyViewModel?.let {
                it.update(R.string.video_clip_stick_replace)
            }
        }
    }

    override fun updateElementToVideo(element: BaseElement): Job? {
        if (!checkElementType(element)) {
            return null
        }
        val initParams = stateMachine.initParams ?: return null
        return initParams.lifecycleOwner?.lifecycleScope?.launch {
            // The lookup guards against updating an element the track does not hold; in that case
            // no history entry is written.
            val coat = initParams.editViewModel?.stickerTrackViewModel?.findElement(element)
            if (coat == null) {
                failIfDebug("[updateElementToVideo] cannot find target coat to update")
                return@launch
            }

            initParams.editViewModel?.stickerTrackViewModel?.updateElement(element, true)

            initParams.editViewModel?.historyViewModel?.let {
                it.update(R.string.video_clip_stick_edit)
            }
        }
    }

    override fun deleteElementToVideo(element: BaseElement): Job? {
        if (!checkElementType(element)) {
            return null
        }
        val initParams = stateMachine.initParams ?: return null
        return initParams.lifecycleOwner?.lifecycleScope?.launch {
            initParams.editViewModel?.stickerTrackViewModel?.removeElement(element)
            initParams.editViewModel?.historyViewModel?.let {
                it.update(R.string.video_clip_delete)
            }
            // The current element is cleared only when the state holder no longer has a selection
            // after removal.
            if (initParams.stateHolder?.selectedElement == null) {
                initParams.editViewModel?.currentElement = null
            } else {
                failIfDebug("after deletion, graphic plain shall not have selection element"
                )
            }
        }
    }

    override fun getStateForFragment(fragment: ImageMarkBaseFragment<*, *>): Long? {
        return null
    }

    /**
     * Only state 0L is accepted by this handler.
     */
    override fun acceptsState(state: Long): Boolean {
        return state == 0L
    }

}
