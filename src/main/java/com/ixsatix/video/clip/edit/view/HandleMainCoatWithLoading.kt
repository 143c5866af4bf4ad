/*
 * Freezes the option's coat on the main track while a loading dialog is shown, and records history
 * only when the freeze succeeds.
 */
package com.ixsatix.video.clip.edit.view

import com.ixsatix.video.R
import com.ixsatix.video.clip.edit.EditActivity
import com.ixsatix.video.clip.edit.coat.CoatOption
import com.ixsatix.video.clip.edit.viewmodel.EditViewModel
import com.ixsatix.video.clip.edit.coat.element.video.VideoCoat

suspend fun handleMainCoatWithLoading(
    activity: EditActivity,
    option: CoatOption,
    viewModel: EditViewModel
) {
    activity.showLoadingDialog(activity = activity)
    val element = option.coat
    // A coat that is not a video returns early, still dismissing the dialog so it is not left
    // open.
    if (element !is VideoCoat) {
        activity.dismissLoadingDialog()
        return
    }

    if (viewModel.mainTrackViewModel.freeze(element)) {
        viewModel.historyViewModel.update(R.string.video_clip_freeze)
    }
    activity.dismissLoadingDialog()
}
