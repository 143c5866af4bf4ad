/*
 * Each method wraps a request as an ExportEvent and posts it on the view model's
 * exportResultLiveData. The Start requests differ only in the watermark flag: the view model's
 * isWatermarkShown(), forced on, or forced off.
 */
package com.ixsatix.module.ttxs.imageedit.module.home.delegate.export

import com.ixsatix.module.ttxs.imageedit.common.base.vm.ImageEditorViewModel

/**
 * How the editor screen's delegates ask for an export: through the view model, to the screen's
 * BaseImageExportVMDelegate.
 */
object ExportTypeChecker {
    /** Exports the work, with the unpaid watermark when the work shows it. */
    @JvmStatic
    fun showExportDialog(viewModel: ImageEditorViewModel, exportSourceType: Int) =
        post(viewModel, BaseImageExportVMDelegate.ExportEvent.Start(exportSourceType, viewModel.isWatermarkShown(), false))

    /**
     * Same watermark rule as showExportDialog, but isNoRiskExport is carried through to
     * onExportSuccess.
     */
    @JvmStatic
    fun startExport(viewModel: ImageEditorViewModel, exportSourceType: Int, outputPaths: List<String>?, isNoRiskExport: Boolean) =
        post(viewModel, BaseImageExportVMDelegate.ExportEvent.Start(exportSourceType, viewModel.isWatermarkShown(), isNoRiskExport))

    /**
     * Always draws the watermark covers, whatever the work shows.
     */
    @JvmStatic
    fun exportWithWatermark(viewModel: ImageEditorViewModel, exportSourceType: Int) =
        post(viewModel, BaseImageExportVMDelegate.ExportEvent.Start(exportSourceType, true, false))

    /**
     * Never draws covers.
     */
    @JvmStatic
    fun exportWithoutWatermark(viewModel: ImageEditorViewModel, exportSourceType: Int, outputPaths: List<String>?, isNoRiskExport: Boolean) =
        post(viewModel, BaseImageExportVMDelegate.ExportEvent.Start(exportSourceType, false, isNoRiskExport))

    /**
     * Stops a running export and reports that exporting ended.
     */
    @JvmStatic
    fun cancelExport(viewModel: ImageEditorViewModel) = post(viewModel, BaseImageExportVMDelegate.ExportEvent.Cancel)

    /**
     * postValue can be called from any thread; the value reaches the observer on the main thread.
     */
    private fun post(viewModel: ImageEditorViewModel, event: BaseImageExportVMDelegate.ExportEvent) =
        viewModel.exportResultLiveData.postValue(event)
}
