package com.ixsatix.module.ttxs.imageedit.module.home.delegate.approval

import com.ixsatix.module.ttxs.imageedit.common.base.vm.ImageEditorViewModel

/**
 * How the editor screen asks for the work's approval state to be read again after a save: through
 * the view model, to the screen's ImageEditorApprovalUIDelegate ([showToast]: tell the user when the
 * state changed).
 */
object ApprovalDelegate {
    @JvmStatic
    fun setApprovalPending(viewModel: ImageEditorViewModel, showToast: Boolean) = viewModel.completedLiveData.postValue(showToast)
}
