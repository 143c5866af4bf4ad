/*
 * Shows, updates and dismisses three loading dialogs (wait, export and upload) in response to
 * operations posted to the view model's optionLiveData. Each public method defers its work through
 * postUI. Each display step returns early when the activity is finishing or the same dialog is
 * already showing. The export and upload dialogs are rebuilt on every show, with a cancel action
 * that stops the export through ExportTypeChecker or cancels the current upload task. The wait
 * dialog is built once and reused. onDestroy dismisses all three dialogs and drops the references.
 */
package com.ixsatix.module.ttxs.imageedit.module.home.delegate

import android.content.DialogInterface
import androidx.annotation.IntRange
import androidx.annotation.StringRes
import com.ixsatix.foundations.framework.activity.IxsatixActivity
import com.ixsatix.foundations.framework.lifecycle.delegate.ViewModelDelegate
import com.ixsatix.module.ttxs.imageedit.common.base.vm.ImageEditorViewModel
import com.ixsatix.module.ttxs.imageedit.module.home.delegate.export.ExportTypeChecker
import com.ixsatix.module.ttxs.imageedit.view.ImageEditLoadingDialog
import com.ixsatix.module.ttxs.imageedit.works.upload.DAMFSWorksUploader
import com.ixsatix.module.ttxs.photoedit.R

/**
 * Saving dialog
 */
class ImageEditLoadingDialogUIDelegate constructor(
    activity: IxsatixActivity,
    viewModel: ImageEditorViewModel
) : ViewModelDelegate<ImageEditorViewModel>(activity, viewModel) {

    /**
     * Each field holds the dialog shown for its operation, or null after it is dismissed; the show
     * paths check these fields so a second dialog is not stacked on the first.
     */
    private var waitDialog: ImageEditLoadingDialog? = null
    private var exportDialog: ImageEditLoadingDialog? = null
    private var uploadDialog: ImageEditLoadingDialog? = null

    init {
        // The activity is the lifecycle owner here, so LiveData delivers events only while it is
        // active and removes the observer when it is destroyed.
        viewModel.optionLiveData.observe(activity) {
            when (it) {
                is ExportOperation.ShowWait -> showWaitDialogFor(it.value)
                is ExportOperation.DismissWait -> dismissWaitDialog()
                is ExportOperation.ShowExport -> showExportSavingDialog(it.value)
                is ExportOperation.DismissExport -> dismissExportDialog()
                is ExportOperation.ShowUpload -> showUploadSavingDialog(it.value)
                is ExportOperation.DismissUpload -> dismissUploadDialog()
                is ExportOperation.ExportProgress -> updateExportProgress(it.value)
                is ExportOperation.UploadProgress -> updateUploadProgress(it.value)
            }
        }
    }

    /**
     * Cancels the upload task for this work's local id; it serves as the upload dialog's cancel
     * action.
     */
    private fun uploadWorks() {
        DAMFSWorksUploader.cancelCurrentTask(viewModel.workLocalId)
    }

    /**
     * 点击弹窗取消按钮的回调。
     *
     * @param di dialog
     */
    private fun onDialogCancel(cancelBlock: () -> Unit, di: DialogInterface?) {
        cancelBlock.invoke()
    }

    private fun dismissDialog(dialog: ImageEditLoadingDialog?) {
        // The null and isShowing checks make repeated dismiss requests do nothing.
        postUI {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss()
            }
        }
    }

    private fun createSavingDialog(
        @StringRes id: Int,
        cancelBlock: () -> Unit
    ): ImageEditLoadingDialog {
        // Both saving dialogs share this setup, with a visible cancel button whose listener runs
        // cancelBlock, and differ only in what they cancel.
        return ImageEditLoadingDialog(theActivity, id, true).apply {
            setShowCancel(true)
            setOnCancelListener {
                onDialogCancel(cancelBlock, it)
            }
        }
    }

    private fun displayExportSavingDialog(@StringRes id: Int) {
        if (theActivity.isFinishing) return

        if (exportDialog?.isShowing() == true) return

        exportDialog = createSavingDialog(id) {
            ExportTypeChecker.cancelExport(viewModel)
        }
        exportDialog?.show()
    }

    private fun displayUploadSavingDialog(@StringRes id: Int) {
        if (theActivity.isFinishing) return

        if (uploadDialog?.isShowing() == true) return

        uploadDialog = createSavingDialog(id) {
            uploadWorks()
        }
        uploadDialog?.show()
    }

    private fun applyExportProgress(value: Int) {
        if (theActivity.isFinishing) return

        if (exportDialog != null && exportDialog!!.isShowing()) {
            // The progress value is clamped to at least 1, so 0 shows as 1 and 45 stays 45.
            // Updates that arrive while no export dialog is showing are dropped.
            exportDialog?.setPercent(value.coerceAtLeast(1))
        }
    }

    private fun applyUploadProgress(value: Int) {
        if (theActivity.isFinishing) return

        if (uploadDialog != null && uploadDialog!!.isShowing()) {
            uploadDialog?.setPercent(value.coerceAtLeast(1))
        }
    }

    fun dismissExportDialog() {
        postUI {
            // The current dialog is captured before the field is cleared, so the dismiss posted by
            // dismissDialog still reaches it after the field is already null.
            dismissDialog(exportDialog)
            exportDialog = null
        }
    }

    fun dismissWaitDialog() {
        postUI {
            dismissDialog(waitDialog)
            waitDialog = null
        }
    }

    fun dismissUploadDialog() {
        postUI {
            dismissDialog(uploadDialog)
            uploadDialog = null
        }
    }

    /**
     * This runs directly rather than through postUI, so the fields are cleared before onDestroy
     * continues, while the dismisses themselves are still posted.
     */
    fun dismissAllDialogs() {
        dismissDialog(waitDialog)
        dismissDialog(exportDialog)
        dismissDialog(uploadDialog)
        waitDialog = null
        exportDialog = null
        uploadDialog = null
    }

    @JvmOverloads
    fun showExportSavingDialog(@StringRes id: Int) {
        postUI { displayExportSavingDialog(id) }
    }

    fun showUploadSavingDialog(@StringRes id: Int) {
        postUI { displayUploadSavingDialog(id) }
    }

    private fun showWaitDialog() {
        if (theActivity.isFinishing) return

        if (waitDialog?.isShowing() == true) return

        // Built only on the first show; later shows reuse the same instance, unlike the export and
        // upload dialogs.
        if (waitDialog == null) {
            waitDialog = ImageEditLoadingDialog(theActivity, R.string.tool_wait_a_moment_tips, false)
        }
        waitDialog?.show()
    }

    fun showWaitDialogFor(@StringRes id: Int = R.string.tool_wait_a_moment_tips) {
        postUI { showWaitDialog() }
    }

    /**
     * Clamping and the check that the dialog is showing happen later, on the posted call.
     */
    fun updateExportProgress(@IntRange(from = 0, to = 100) value: Int) {
        postUI { applyExportProgress(value) }
    }

    fun updateUploadProgress(@IntRange(from = 0, to = 100) value: Int) {
        postUI { applyUploadProgress(value) }
    }

    override fun onDestroy() {
        dismissAllDialogs()
        super.onDestroy()
    }
}
