package com.ixsatix.module.ttxs.imageedit.module.home.delegate.load

import com.ixsatix.module.ttxs.imageedit.common.base.vm.ImageEditorViewModel
import com.ixsatix.module.ttxs.photoedit.shadow.ImageEditorOpenWorkInfo

/**
 * How the editor screen asks for a work to be loaded again (the server's version after a version
 * conflict): through the view model, to the screen's load delegate (BaseEditorLoadVMDelegate.refreshWorks).
 */
object WorkLoader {
    @JvmStatic
    fun loadWorkInfo(viewModel: ImageEditorViewModel, workInfo: ImageEditorOpenWorkInfo) =
        viewModel.workInfoLiveData.postValue(workInfo)
}
