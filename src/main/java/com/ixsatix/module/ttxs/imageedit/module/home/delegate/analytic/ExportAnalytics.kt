package com.ixsatix.module.ttxs.imageedit.module.home.delegate.analytic

import com.ixsatix.module.ttxs.imageedit.common.base.vm.ImageEditorViewModel

/**
 * How the editor screen's delegates report opens, saves and exports: posted through the view model
 * to the screen's ImageEditorAnalyticVMDelegate.
 */
object ExportAnalytics {
    @JvmStatic
    fun onBlankCanvasOpened(viewModel: ImageEditorViewModel) = post(viewModel, AnalyticEvent.EditorOpenedEvent)

    @JvmStatic
    fun onTemplateApplied(viewModel: ImageEditorViewModel) = post(viewModel, AnalyticEvent.EditorOpenedEvent)

    /** A material's element was added: the work's materials changed. */
    @JvmStatic
    fun trackElementAdded(viewModel: ImageEditorViewModel) = post(viewModel, AnalyticEvent.MaterialSwitchEvent)

    @JvmStatic
    fun trackSaveClick(viewModel: ImageEditorViewModel, saveSource: String) =
        post(viewModel, AnalyticEvent.DownloadClickEvent(saveSource))

    @JvmStatic
    fun trackSaveStart(viewModel: ImageEditorViewModel) = post(viewModel, AnalyticEvent.SaveStartedEvent)

    @JvmStatic
    fun trackSaveSuccess(viewModel: ImageEditorViewModel) = post(viewModel, AnalyticEvent.SaveFinishedEvent)

    /** A save that ended otherwise: [alertType] "editor_save_cancel" or "editor_save_error". */
    @JvmStatic
    fun trackSaveEvent(viewModel: ImageEditorViewModel, alertType: String) =
        post(viewModel, AnalyticEvent.AlertErrorEvent(alertType))

    @JvmStatic
    fun trackExportFinish(viewModel: ImageEditorViewModel) = post(viewModel, AnalyticEvent.ExportFinishedEvent)

    @JvmStatic
    fun trackExportShare(viewModel: ImageEditorViewModel) = post(viewModel, AnalyticEvent.DownloadClickEvent("share"))

    private fun post(viewModel: ImageEditorViewModel, event: AnalyticEvent) = viewModel.analyticLiveData.postValue(event)
}
