/*
 * Applies a coat option chosen for a text element. Split, copy and delete act on the text track
 * and record labelled history steps. The style, shape and alignment options switch the shared
 * graphic state machine to a text handler. Dub and animation open panels in the activity, and
 * options not matched here do nothing.
 */
package com.ixsatix.video.clip.edit.view

import com.ixsatix.video.R
import com.ixsatix.video.clip.base.showToastByRes
import com.ixsatix.video.clip.edit.EditActivity
import com.ixsatix.video.clip.edit.coat.CoatOption
import com.ixsatix.video.clip.edit.view.panel.animation.EditAnimationPagerFragment
import com.ixsatix.video.clip.edit.view.panel.dub.EditDubSelectFragment
import com.ixsatix.video.clip.edit.viewmodel.EditViewModel
import com.ixsatix.video.clip.graphic.GraphicStateMachine
import com.ixsatix.video.clip.graphic.handler.text.TextHandlerProvider
import com.ixsatix.video.clip.graphic.handler.text.TextHandlerFactory
import com.ixsatix.video.clip.edit.coat.element.text.TextCoat2

class EditOptionViewTextCoatAction(
    private val option: CoatOption,
    private val viewModel: EditViewModel,
    private val item  : TextCoat2,
    private val activity: EditActivity,
) {
    suspend fun run() {
        when (option) {
            is CoatOption.Split -> {
                // When the split fails, only the toast is shown and history is left unchanged.
                val succeed = viewModel.textTrackViewModel.divideElement(item)
                if (succeed) {
                    viewModel.historyViewModel.update(R.string.video_clip_media_division)
                } else {
                    showToastByRes(option.toastRes)
                }
            }

            is CoatOption.TextStyleOption -> {
                // Style, left alignment and right alignment all switch to state 18 with a
                // TextHandlerFactory handler bound to this item's uuid. They differ only in the
                // first argument: 0 here, 1 for left and 2 for right.
                GraphicStateMachine.instance.changeState(18L, TextHandlerFactory.create(0, item.uuid) )
            }

            is CoatOption.TextShapeOption -> {
                // Shape uses state 10 and a handler from TextHandlerProvider, which receives no
                // item uuid.
                GraphicStateMachine.instance.changeState(10L, TextHandlerProvider.create())
            }

            is CoatOption.TextAlignRightOption -> {
                GraphicStateMachine.instance.changeState(18L, TextHandlerFactory.create(2, item.uuid))
            }

            is CoatOption.Dub -> {
                // The dub and animation panels are opened without the item being passed to them.
                activity.showFragment(EditDubSelectFragment.newInstance())
            }

            is CoatOption.Animation -> {
                activity.showFragment(EditAnimationPagerFragment.newInstance())
            }

            is CoatOption.TextAlignLeftOption -> {
                GraphicStateMachine.instance.changeState(18L, TextHandlerFactory.create(1, item.uuid))
            }

            is CoatOption.Copy -> {
                // Text copy goes through copyTrackElement, while the sticker action calls
                // copyElement.
                viewModel.textTrackViewModel.copyTrackElement(item)
                viewModel.historyViewModel.update(R.string.video_clip_copy)
            }

            is CoatOption.Delete -> {
                viewModel.textTrackViewModel.detachItem(item)
                viewModel.historyViewModel.update(R.string.video_clip_delete)
                // Clearing the current element after detaching leaves no selection pointing at the
                // removed text.
                viewModel.currentElement = null
            }

            else -> {}
        }
    }
}
