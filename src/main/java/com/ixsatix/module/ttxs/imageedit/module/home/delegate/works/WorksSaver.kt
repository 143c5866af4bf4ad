package com.ixsatix.module.ttxs.imageedit.module.home.delegate.works

import com.ixsatix.module.ttxs.imageedit.common.base.vm.ImageEditorViewModel

/**
 * How the editor screen asks for its work to be saved: through the view model, to the screen's
 * ImageEditorWorksUploadVMDelegate.
 */
object WorksSaver {
    /** Saves the work, as the given export source (ExportSourceType) saves it. */
    @JvmStatic
    fun save(viewModel: ImageEditorViewModel, exportSourceType: Int) = viewModel.pageCountLiveData.postValue(exportSourceType)

    /** Saves the work with the exported pages as its previews. */
    @JvmStatic
    fun save(viewModel: ImageEditorViewModel, previewPaths: List<String>) = viewModel.selectedImagesLiveData.postValue(previewPaths)
}
