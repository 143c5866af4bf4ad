/*
 * Freezes the video coat carried by the option on the main track, with a loading dialog shown on
 * the top template or edit activity during the call. When the option's coat is not a VideoCoat,
 * the freeze is skipped, but the dialog is still shown and then dismissed.
 */
package com.ixsatix.video.clip.template.view

import app.activity.TopActivityManager
import com.ixsatix.video.R
import com.ixsatix.video.clip.base.capability.DialogCapability
import com.ixsatix.video.clip.edit.EditActivity
import com.ixsatix.video.clip.edit.coat.CoatOption
import com.ixsatix.video.clip.edit.viewmodel.EditViewModel
import com.ixsatix.video.clip.template.TemplateActivity
import com.ixsatix.video.clip.edit.coat.element.video.VideoCoat
import androidx.fragment.app.FragmentActivity

/** 处理素材冻结操作 */
suspend fun handleMainCoatFreeze(option: CoatOption, viewModel: EditViewModel) {
    (TopActivityManager.getTopActivity()?.takeIf { it is TemplateActivity || it is EditActivity } as? DialogCapability)
        ?.let { if (it is FragmentActivity) it.showLoadingDialog(R.string.loading, it) }
    (option.coat as? VideoCoat)?.let { coat ->
        if (viewModel.mainTrackViewModel.freeze(coat)) {
            // A history step is recorded only when freeze reports success.
            viewModel.historyViewModel.update(R.string.video_clip_freeze)
        }
    }
    (TopActivityManager.getTopActivity()?.takeIf { it is TemplateActivity || it is EditActivity } as? DialogCapability)
        ?.dismissLoadingDialog()
}
