/*
 * Dispatches an option chosen for an auto-text coat to its action. Depending on the option, it
 * opens a panel fragment, edits a track through the view model, or switches the graphic state
 * machine to a text handler bound to the item's uuid. Each track edit that succeeds records an
 * undo history entry labelled by a string resource, while a failed split shows the option's toast
 * instead. Options without a branch are ignored.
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
import com.ixsatix.video.clip.graphic.handler.text.TextHandlerFactory
import com.ixsatix.video.clip.graphic.handler.text.TextHandlerProvider
import com.ixsatix.video.clip.edit.coat.element.text.TextCoat

suspend fun handleAutoTextCoatSuspend(
    activity: EditActivity,
    viewModel: EditViewModel,
    item: TextCoat,
    option: CoatOption
) {
    when (option) {
        is CoatOption.Animation -> {
            activity.showFragment(EditAnimationPagerFragment.newInstance())
        }

        is CoatOption.Copy -> {
            // Copy goes through the text track view model, while delete and split below use the
            // auto-text track view model; the history entry is added only after the copy is made.
            viewModel.textTrackViewModel.copyElement(item)
            viewModel.historyViewModel.update(R.string.video_clip_copy)
        }

        is CoatOption.Delete -> {
            viewModel.autoTextTrackViewModel.detachItem(item)
            viewModel.historyViewModel.update(R.string.video_clip_delete)
            // Clearing the current element after detaching stops the view model from still
            // selecting the removed coat.
            viewModel.currentElement = null
        }

        is CoatOption.Split -> {
            // divideClip reports whether the split happened. Only a successful split is recorded
            // in history; otherwise the option's own toast resource is shown.
            if (viewModel.autoTextTrackViewModel.divideClip(item)) {
                viewModel.historyViewModel.update(R.string.video_clip_media_division)
            } else {
                showToastByRes(option.toastRes)
            }
        }

        is CoatOption.Dub -> {
            activity.showFragment(EditDubSelectFragment.newInstance())
        }

        is CoatOption.TextStyleOption -> {
            // The three text-handler options differ only in the first argument passed to
            // TextHandlerFactory.create (0, 1 or 2). Each is paired with the item's uuid and the
            // same state value.
            GraphicStateMachine.instance.changeState(
                18L,
                TextHandlerFactory.create(0, item.uuid)
            )
        }

        is CoatOption.TextAlignLeftOption -> {
            GraphicStateMachine.instance.changeState(
                18L,
                TextHandlerFactory.create(1, item.uuid)
            )
        }

        is CoatOption.TextAlignRightOption -> {
            GraphicStateMachine.instance.changeState(
                18L,
                TextHandlerFactory.create(2, item.uuid)
            )
        }

        is CoatOption.TextShapeOption -> {
            // Unlike the options above, this uses a different state value and a handler from
            // TextHandlerProvider that is not tied to the item's uuid.
            GraphicStateMachine.instance.changeState(
                10L,
                TextHandlerProvider.create()
            )
        }
        else -> {}
    }
}
