/*
 * Base fragment for one template preview page. If the preview bean already has a local path, that
 * file is loaded. Otherwise an export bean and a log bean are built, cached in fields and passed
 * to PainterInfoExportTaskManager under a task id read from the arguments. The export callback
 * shows the loading view, updates the percent ring, and on success loads the exported file through
 * the subclass's loadPreview. The task is cancelled in onDestroy. Subclasses supply the views, the
 * export type and how a file is shown.
 */
package com.ixsatix.module.ttxs.imageedit.module.preview

import android.view.View
import com.ixsatix.foundations.sdk.core.StringUtils
import com.ixsatix.foundations.uikit.widget.CirclePercentView
import com.ixsatix.module.photo.foundation.basic.mvp.PhotoEditBasePresenter
import com.ixsatix.module.photo.foundation.basic.ui.PhotoEditBaseFragment
import com.ixsatix.module.ttxs.imageedit.module.preview.bean.TemplatePreviewBean
import com.ixsatix.painter.core.model.PainterInfo
import com.ixsatix.painter.core.paint.ExportCoverConfig
import com.ixsatix.painter.editor.export.ExportCallback
import com.ixsatix.painter.editor.export.ExportLogBean
import com.ixsatix.painter.editor.export.PainterInfoExportBean
import com.ixsatix.painter.editor.export.PainterInfoExportTaskManager
import cover.CoverConfigFactory
import saver.BitmapSaver
import app.common.log.AppLogger as Logger
import mvp.MvpView
import app.common.toast.ToastUtils

abstract class BaseTemplatePreviewFragment(val templatePreviewBean: TemplatePreviewBean) : PhotoEditBaseFragment<MvpView, PhotoEditBasePresenter<MvpView>>() {

    companion object {
        /**
         * If this argument is missing, exportTaskId is null, and both onRealResume and startExport
         * return without exporting.
         */
        const val KEY_EXPORT_TASK_ID = "key_export_task_id"
    }

    abstract fun loadPreview(localPath: String)
    abstract fun getLoadingView(): View?
    abstract fun getCirclePercentView(): CirclePercentView?
    abstract fun getExportType(): String

    private var mExportBean: PainterInfoExportBean? = null
    private var mExportLogBean: ExportLogBean? = null

    /**
     * The export type drives the video-specific arguments. For "video" the sixth argument is true
     * and the cover path is passed. For "gif" or "image" they are false and null.
     */
    private fun createExportBean(info: PainterInfo, showGlobalWatermark: Boolean): PainterInfoExportBean {
        val exportType = getExportType()
        val config = CoverConfigFactory.createCoverConfig(info, showGlobalWatermark)
        return PainterInfoExportBean(
            exportType,
            info,
            config,
            BitmapSaver.getSavePath(3, exportType),
            false,
            exportType == "video",
            if (exportType == "video") info.coverPath else null
        )
    }

    /**
     * Ties the export log to this page's workId, templateId and pager position.
     */
    private fun createExportLogBean(): ExportLogBean {
        return ExportLogBean(
            "image_template",
            templatePreviewBean.workId,
            templatePreviewBean.templateId,
            templatePreviewBean.posInViewPager,
            false
        )
    }

    /**
     * Read again on each access, and null when there are no arguments or the key is absent.
     */
    private val exportTaskId: String?
        get() = arguments?.getString(KEY_EXPORT_TASK_ID)

    private fun setLoadingVisibility(visibility: Int) {
        // Skips the update once the fragment is no longer added.
        if (!isAdded) return
        postUI { getLoadingView()?.setVisibility(visibility) }
    }

    private fun setPercent(percent: Int) {
        var tempPercent = percent
        // Values above 100 are clamped (for example, 120 shows as 100). Negative values pass
        // through unchanged.
        if (tempPercent > 100) tempPercent = 100
        getCirclePercentView()?.setPercent(tempPercent)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels the export registered under this page's task id, if there is one.
        exportTaskId?.let { PainterInfoExportTaskManager.cancelTask(it) }
    }

    /**
     * The getter builds a new callback object on every read. Every handler except onCoverConfig
     * returns early when the fragment is not added.
     */
    private val exportListener: ExportCallback?
        private get() = object : ExportCallback {
            override fun onStart(flag: Boolean) {
                if (!isAdded) {
                    return
                }
                setLoadingVisibility(View.VISIBLE)
            }

            override fun onCancel(path: String?) {
                super.onCancel(path)
                if (!isAdded) {
                    return
                }
                setLoadingVisibility(View.GONE)
            }

            // Writes the cover config reported by the export back into the template's painter
            // info. This runs even when the fragment is detached.
            override fun onCoverConfig(config: ExportCoverConfig?) {
                CoverConfigFactory.applyCoverConfig(templatePreviewBean.painterInfo, config)
            }

            override fun onFail(s: String?) {
                if (!isAdded) {
                    return
                }
                setLoadingVisibility(View.GONE)
                ToastUtils.show(s)
            }

            override fun onSuccess(exportPath: String) {
                if (!isAdded) {
                    return
                }
                // Forces the ring to 100 before showing the exported file. In the image subclass,
                // loadPreview stores the path on the bean, so later resumes load it directly.
                postUI {
                    onProgress(100)
                    loadPreview(exportPath)
                }
            }

            override fun onProgress(progress: Int) {
                if (!isAdded) {
                    return
                }
                postUI { setPercent(progress) }
            }
        }

    abstract override fun getLayoutId(): Int

    abstract override fun setupViews(rootView: View)

    /**
     * Called by the pager host when this page is selected. It differs from startExport only in
     * calling startExportNow instead of startExport.
     */
    fun onRealResume() {
        // 已有本地预览图时直接加载
        if (StringUtils.isNotEmpty(templatePreviewBean.localPath)) {
            templatePreviewBean.localPath?.let { loadPreview(it) }
            return
        }
        val taskId = exportTaskId ?: return
        Logger.debug("BaseTemplatePreviewFragment", "onRealResume: exportTaskId: $taskId")
        // Beans from an earlier onRealResume or startExport are reused, so repeated calls hand the
        // manager the same objects.
        var exportBean = mExportBean
        if (exportBean == null) {
            exportBean = createExportBean(templatePreviewBean.painterInfo, templatePreviewBean.showGlobalWatermark)
        }
        var exportLogBean = mExportLogBean
        if (exportLogBean == null) {
            exportLogBean = createExportLogBean()
        }
        mExportBean = exportBean
        mExportLogBean = exportLogBean
        PainterInfoExportTaskManager.startExportNow(taskId, exportBean, exportLogBean, exportListener)
    }

    /**
     * Called by a subclass during view setup when there is no local file yet. Without a task id,
     * nothing happens.
     */
    protected fun startExport() {
        val taskId = exportTaskId ?: return
        var exportBean = mExportBean
        if (exportBean == null) {
            exportBean = createExportBean(templatePreviewBean.painterInfo, templatePreviewBean.showGlobalWatermark)
        }
        var exportLogBean = mExportLogBean
        if (exportLogBean == null) {
            exportLogBean = createExportLogBean()
        }
        mExportBean = exportBean
        mExportLogBean = exportLogBean
        PainterInfoExportTaskManager.startExport(taskId, exportBean, exportLogBean, exportListener)
        Logger.debug("BaseTemplatePreviewFragment", "startExport: exportTaskId: $taskId")
    }

}
