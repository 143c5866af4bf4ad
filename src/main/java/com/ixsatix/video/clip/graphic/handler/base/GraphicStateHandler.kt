package com.ixsatix.video.clip.graphic.handler.base

import android.os.Bundle
import com.ixsatix.video.clip.edit.coat.element.ElementCoat
import com.ixsatix.video.clip.edit.coat.element.capability.CropCapability
import com.ixsatix.video.clip.edit.coat.element.text.TextCoat
import com.ixsatix.video.clip.edit.coat.element.text.TextCoat2
import com.ixsatix.video.clip.graphic.GraphicStateMachine
import com.ixsatix.video.clip.edit.coat.element.graphic.WatermarkCoat as CurvedTextCoat
import com.ixsatix.video.clip.edit.coat.element.graphic.DynamicStickCoat as DynamicStickerCoat
import com.ixsatix.video.clip.edit.coat.element.graphic.StaticCoat as StickerCoat
import app.common.log.AppLogger as Logger

/**
 * The handler of one state of the graphic state machine (StateHandlerFactory keeps one per state): what is done when the
 * machine enters that state.
 */
abstract class GraphicStateHandler(val stateMachine: GraphicStateMachine) {

    abstract val stateId: Long

    abstract val tag: String

    abstract suspend fun handleStateChange(fromState: Long, bundle: Bundle?)

    /**
     * The graphic coats (texts, watermarks, stickers) are the ones the graphic layer shows for editing.
     */
    open fun isTargetCoat(coat: ElementCoat): Boolean =
        coat is TextCoat2 || coat is TextCoat || coat is CurvedTextCoat || coat is StickerCoat || coat is DynamicStickerCoat

    /**
     * The graphic coats shown now leave the video for the graphic page, where a panel edits them.
     */
    open fun showElementInGraphic(stateMachine: GraphicStateMachine, needSelect: Boolean = true) {
        Logger.log(tag, "[showElementInGraphic] needSelect -> $needSelect")
        moveElements(stateMachine, true, needSelect)
    }

    /**
     * 隐藏素材中相关元素: the graphic coats shown now go back from the graphic page into the video (a panel is left).
     */
    open fun hideElementInGraphic(stateMachine: GraphicStateMachine, needSelect: Boolean = true) {
        Logger.log(tag, "[hideElementInGraphic] needSelect -> $needSelect")
        moveElements(stateMachine, false, false)
    }

    /**
     * Shows the graphic coats under the playhead on the graphic page and hides them in the video ([inGraphic]), or back;
     * with [needSelect] the current coat's element, if it is one of them, becomes the page's selection (not its frame).
     */
    private fun moveElements(stateMachine: GraphicStateMachine, inGraphic: Boolean, needSelect: Boolean) {
        val editVM = stateMachine.initParams?.editViewModel ?: return

        // Both ends are inclusive: a coat from 0 to 500 is taken when the position is exactly 500.
        val targetCoat = editVM.elements
            .filter {
                val time = editVM.playerViewModel.getCurrentTime()
                it.start <= time && time <= it.end && isTargetCoat(it)
            }

        val targetElements = targetCoat
            .map { it.element }

        Logger.log(tag, "[moveElements] target coats cnt -> ${targetCoat.size}")

        // Elements are added to the state holder before their coats are shown or hidden below.
        stateMachine.initParams?.stateHolder?.let { stateHolder ->
            targetElements.forEach { stateHolder.addElement(it) }
            editVM.currentElement?.element?.takeIf { needSelect && it in targetElements }?.let { stateHolder.selectElement(it) }
        }

        targetCoat.forEach {
            // Crop-capable coats have their bounds written back before the track shows or hides them;
            // their engine task follows after it (below).
            if (it is CropCapability) {
                stateMachine.initParams?.editViewModel?.bounderViewModel?.updateElementFromBounds(it)
            }
            // Each coat takes only the first matching branch, so a subtype must be listed before
            // its supertype.
            when (it) {
                is TextCoat2 -> editVM.textTrackViewModel.setElementVisible(it.element, !inGraphic)
                is TextCoat -> editVM.autoTextTrackViewModel.setElementVisible(it.element, !inGraphic)
                is CurvedTextCoat -> editVM.watermarkTrackViewModel.setElementVisible(it.element, !inGraphic)
                is StickerCoat -> editVM.stickerTrackViewModel.setElementVisible(it.element, !inGraphic)
                is DynamicStickerCoat -> editVM.stickerTrackViewModel.setElementVisible(it.element, !inGraphic)
                else -> {
                }
            }
            if (it is CropCapability) {
                editVM.elementEditor.applyVisibilityUpdate(it)
            }
        }
    }
}
