package com.ixsatix.module.ttxs.imageedit.module.home.delegate.pay

import com.ixsatix.module.ttxs.imageedit.common.base.vm.ImageEditorViewModel

/**
 * How the editor screen starts the pay (balance) flow of a save: through the view model, to the
 * screen's ImageEditorPayVMDelegate, which opens the balance page for that export source.
 */
object PayDelegate {
    @JvmStatic
    fun startPayFlow(viewModel: ImageEditorViewModel, exportSourceType: Int) = viewModel.countLiveData.postValue(exportSourceType)
}
