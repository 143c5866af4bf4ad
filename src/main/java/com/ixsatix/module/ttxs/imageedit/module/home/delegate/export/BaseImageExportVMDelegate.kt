/*
 * Turns Start and Cancel events posted on the view model's exportResultLiveData into one export
 * coroutine in viewModelScope. A Start builds one PainterInfoExportBean per cloned painter info
 * and hands the list to onAlbumExportReady. It then exports the beans in order, reporting combined
 * progress and, if every page succeeds, the collected paths. exportJob is the only state the two
 * paths share: a Start is dropped while a job is active, and Cancel stops the job and reports that
 * exporting ended.
 */
package com.ixsatix.module.ttxs.imageedit.module.home.delegate.export

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.viewModelScope
import com.ixsatix.foundations.framework.lifecycle.delegate.ViewModelDelegate
import com.ixsatix.foundations.sdk.core.CacheDirUtils
import com.ixsatix.module.ttxs.imageedit.common.base.vm.ImageEditorViewModel
import com.ixsatix.module.ttxs.imageedit.editor.EditorManager
import com.ixsatix.painter.core.paint.ExportCoverConfig
import com.ixsatix.painter.editor.export.ExportCallback
import com.ixsatix.painter.editor.export.ExportLogBean
import com.ixsatix.painter.editor.export.ExportResult
import com.ixsatix.painter.editor.export.ExportSourceType
import com.ixsatix.painter.editor.export.PainterInfoExportBean
import com.ixsatix.painter.editor.export.PainterInfoExportType
import com.ixsatix.painter.editor.export.image.PainterInfoImageExporter
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * The editor screen's export: each page of the editor is drawn to an image file (the unpaid
 * watermark covers drawn over it when the export carries them), with the progress and the files
 * handed to the subclass. Exports are asked for through the view model's exportResultLiveData
 * (ExportTypeChecker), one at a time.
 */
abstract class BaseImageExportVMDelegate<VM : ImageEditorViewModel>(activity: FragmentActivity, viewModel: VM) :
    ViewModelDelegate<VM>(activity, viewModel) {

    /** What the screen asks of its export. */
    sealed class ExportEvent {
        /**
         * withWatermark only decides whether buildCoverConfigs is called. isNoRiskExport is not
         * read during the export and is only passed on to onExportSuccess.
         */
        class Start(val exportSourceType: Int, val withWatermark: Boolean, val isNoRiskExport: Boolean) : ExportEvent()
        object Cancel : ExportEvent()
    }

    /**
     * export checks whether this job is still active, so a second Start while a job runs is
     * ignored. A job that finished or failed no longer blocks a new one.
     */
    private var exportJob: Job? = null

    protected val editorManager: EditorManager? get() = viewModel.editorManager3

    /**
     * The observer is bound to the activity's lifecycle, so events are delivered only while it is
     * started. Events posted through postValue in quick succession can arrive as the last one
     * only.
     */
    init {
        viewModel.exportResultLiveData.observe(activity) { event ->
            when (event) {
                is ExportEvent.Start -> export(event)
                is ExportEvent.Cancel -> cancel()
                else -> Unit
            }
        }
    }

    /** The watermark covers of the editor's pages, one per page. */
    abstract fun buildCoverConfigs(editorManager: EditorManager): List<ExportCoverConfig>

    abstract fun onExportingChanged(isExporting: Boolean)

    abstract fun getExportSourceId(): String

    abstract fun getPrimaryId(): Long

    abstract fun getSecondaryId(): Long

    abstract fun onExportProgress(progress: Int)

    abstract fun onExportSuccess(outputPathList: List<String>, exportSourceType: Int, isNoRiskExport: Boolean)

    abstract fun onAlbumExportReady(exportBeanList: List<PainterInfoExportBean>, isMarkSaving: Boolean)

    /**
     * Reports onExportingChanged(false) even when no job was running.
     */
    private fun cancel() {
        exportJob?.cancel()
        exportJob = null
        onExportingChanged(false)
    }

    /**
     * Without an editor manager, the Start is dropped with no callback.
     */
    private fun export(event: ExportEvent.Start) {
        val manager = editorManager ?: return
        if (exportJob?.isActive == true) return
        val format = viewModel.consumePendingExportFormat()
        // When no pending format is set, each page is exported as a static PNG.
        val exportType = format?.exportType ?: PainterInfoExportType.STATIC_IMAGE_PNG
        // Covers are matched to pages by index, and a missing one is null. For example, with 3
        // pages and 2 covers, the third page gets no cover.
        val covers = if (event.withWatermark) buildCoverConfigs(manager) else emptyList()
        val exportDir = CacheDirUtils.getCacheSubDirectory(theActivity, "export") + java.io.File.separator
        val toAlbum = event.exportSourceType in listOf(ExportSourceType.CLICK_SAVE, ExportSourceType.HD_LOAD, ExportSourceType.COPY_SAVE)
        val beans = manager.clonedPainterInfos.mapIndexed { index, info ->
            PainterInfoExportBean(exportType, info, covers.getOrNull(index), exportDir, toAlbum)
        }
        // Runs before any page is drawn, with the view model's isReady() as isMarkSaving.
        onAlbumExportReady(beans, viewModel.isReady())
        exportJob = viewModel.viewModelScope.launch {
            val paths = mutableListOf<String>()
            beans.forEachIndexed { index, bean ->
                val callback = object : ExportCallback {
                    override fun setCached(cached: Boolean) = Unit
                    // Each page takes an equal share of 0..100. For example, with 3 pages, page
                    // index 1 at 50% gives (100 + 50) / 3 = 50.
                    override fun onProgress(progress: Int) =
                        onExportProgress((index * 100 + progress) / beans.size)
                    override fun setCoverConfig(config: ExportCoverConfig?) = Unit
                }
                // A log is built for each page; its last flag is true only for CLICK_SAVE.
                val log = ExportLogBean(getExportSourceId(), null, System.currentTimeMillis(), getPrimaryId().toInt(),
                    event.exportSourceType == ExportSourceType.CLICK_SAVE)
                when (val result = PainterInfoImageExporter(bean, callback, log).doExport()) {
                    is ExportResult.Success -> paths += result.path
                    is ExportResult.Failure -> {
                        // The first failed page ends the whole export. Paths already written are
                        // not reported, and a null error message is shown as an empty toast.
                        onExportingChanged(false)
                        showToast(result.errorMessage ?: "")
                        return@launch
                    }
                }
            }
            // Reached only if every page succeeded. With no painter infos it is called at once
            // with an empty list.
            onExportSuccess(paths, event.exportSourceType, event.isNoRiskExport)
        }
    }
}
