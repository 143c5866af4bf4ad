package com.ixsatix.module.ttxs.imageedit.module.home.delegate.load

import com.ixsatix.module.tools.base.service.DAMBusinessService
import com.ixsatix.module.ttxs.imageedit.common.base.vm.ImageEditorViewModel

/**
 * DAM 业务状态回调
 */
class DamStatusCallback internal constructor(private val delegate: BaseEditorLoadVMDelegate) : DAMBusinessService.DamStatusListener {

    /**
     * viewModel must be an ImageEditorViewModel or the cast throws; a null editorManager3 skips only its two
     * calls.
     */
    override fun onDamSuccess() {
        (delegate.viewModel as ImageEditorViewModel).editorManager3?.clearCurrent()
        (delegate.viewModel as ImageEditorViewModel).editorManager3?.dismissPanels(delegate.theActivity.supportFragmentManager)
        (delegate.viewModel as ImageEditorViewModel).breathAnimationCancelEvent.postEvent()
    }

    /**
     * Cancel needs no action.
     */
    override fun onDamCancel() {

    }
}
