/*
 * Turns the editor's loading-dialog requests into ExportOperation values posted to the view
 * model's optionLiveData, which the dialog delegate observes. Each Show value opens one of the
 * three dialogs and its Dismiss value closes it, while the two progress values update the export
 * or upload dialog. Because postValue is used, the helpers may be called off the main thread.
 * Several helpers only forward to others: approval and generic progress go to the upload dialog's
 * progress.
 */
package com.ixsatix.module.ttxs.imageedit.module.home.delegate

import androidx.annotation.StringRes
import com.ixsatix.module.ttxs.imageedit.common.base.vm.ImageEditorViewModel
import com.ixsatix.module.ttxs.photoedit.R

/**
 * What the editor screen's loading dialogs show (ImageEditLoadingDialogUIDelegate follows the view
 * model's optionLiveData): the wait dialog, the export dialog and the save (upload) dialog.
 */
sealed class ExportOperation {
    /**
     * The value is a string resource shown as the dialog's message.
     */
    class ShowWait(@StringRes val value: Int) : ExportOperation()
    object DismissWait : ExportOperation()
    class ShowExport(@StringRes val value: Int) : ExportOperation()
    object DismissExport : ExportOperation()
    class ShowUpload(@StringRes val value: Int) : ExportOperation()
    object DismissUpload : ExportOperation()
    /**
     * The progress number is passed on as given; no range is checked here.
     */
    class ExportProgress(val value: Int) : ExportOperation()
    class UploadProgress(val value: Int) : ExportOperation()
}

fun showExportLoading(viewModel: ImageEditorViewModel, @StringRes msgResId: Int) =
    viewModel.optionLiveData.postValue(ExportOperation.ShowExport(msgResId))

fun hideExportLoading(viewModel: ImageEditorViewModel) = viewModel.optionLiveData.postValue(ExportOperation.DismissExport)

fun updateExportProgress(viewModel: ImageEditorViewModel, progress: Int) =
    viewModel.optionLiveData.postValue(ExportOperation.ExportProgress(progress))

fun ImageEditorViewModel.showSaveLoading() = optionLiveData.postValue(ExportOperation.ShowUpload(R.string.mark_saving))

fun ImageEditorViewModel.showCopyLoading(@StringRes msgResId: Int) = optionLiveData.postValue(ExportOperation.ShowUpload(msgResId))

fun ImageEditorViewModel.updateSaveProgress(progress: Int) = optionLiveData.postValue(ExportOperation.UploadProgress(progress))

fun ImageEditorViewModel.setApprovalProgress(progress: Int) = updateSaveProgress(progress)

fun ImageEditorViewModel.updateProgress(progress: Int) = updateSaveProgress(progress)

fun ImageEditorViewModel.showSaveDone() = optionLiveData.postValue(ExportOperation.DismissUpload)

/**
 * Copy done and refreshState, below, both just close the upload dialog.
 */
fun ImageEditorViewModel.showCopyDone() = showSaveDone()

fun ImageEditorViewModel.refreshState() = showSaveDone()

/**
 * Closes the wait dialog, then the upload dialog.
 */
fun ImageEditorViewModel.resetApprovalState() {
    optionLiveData.postValue(ExportOperation.DismissWait)
    showSaveDone()
}
