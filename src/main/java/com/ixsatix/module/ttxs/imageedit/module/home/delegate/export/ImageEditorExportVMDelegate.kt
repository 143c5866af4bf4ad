/*
 * Finishes image editor exports in two modes, chosen by viewModel.isReady(): ready (mark) mode and
 * template mode. Each mode picks its own cover configs, source id and primary id. The overridden
 * hooks drive the loading overlay and progress, and they launch their UI work in viewModelScope.
 * onExportSuccess routes each result by source type: an image is shown as a preview over the
 * editor, a video opens a frame chooser, and anything else goes through startExportAndShare. That
 * method may save works, records analytics, opens a share or save-share screen, and then clears
 * the draft.
 */
package com.ixsatix.module.ttxs.imageedit.module.home.delegate.export

import android.graphics.BitmapFactory
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.viewModelScope
import com.ixsatix.foundations.sdk.core.ObjectUtils
import com.ixsatix.module.ttxs.imageedit.bean.TemplateInfoBean
import com.ixsatix.module.ttxs.imageedit.common.base.vm.ImageEditorViewModel
import com.ixsatix.module.ttxs.imageedit.draft.EditorDraftManager
import com.ixsatix.module.ttxs.imageedit.module.approval.ApprovalChecker
import com.ixsatix.module.ttxs.imageedit.module.home.delegate.analytic.ExportAnalytics
import com.ixsatix.module.ttxs.imageedit.module.home.delegate.hideExportLoading
import com.ixsatix.module.ttxs.imageedit.module.home.delegate.showExportLoading
import com.ixsatix.module.ttxs.imageedit.module.home.delegate.updateExportProgress
import com.ixsatix.module.ttxs.imageedit.module.home.delegate.works.WorksSaver
import com.ixsatix.module.ttxs.imageedit.util.ExportGuard
import com.ixsatix.module.ttxs.imageedit.util.ExportLauncher
import material.MaterialIdUtils
import com.ixsatix.module.ttxs.photoedit.R
import com.ixsatix.painter.core.paint.ExportCoverConfig
import com.ixsatix.painter.editor.export.PainterInfoExportBean
import com.ixsatix.shadowinterface.manager.ShadowManager
import kotlinx.coroutines.launch
import cover.CoverConfigFactory
import com.ixsatix.module.ttxs.imageedit.editor.EditorManager
import com.ixsatix.module.ttxs.imageedit.util.ProductRiskUtil
import com.ixsatix.painter.editor.export.ExportSourceType

/**
 * Binds the base export delegate to ImageEditorViewModel and supplies the mode-dependent ids,
 * covers and result routing.
 */
class ImageEditorExportVMDelegate(activity: FragmentActivity, viewModel: ImageEditorViewModel) :
    BaseImageExportVMDelegate<ImageEditorViewModel>(activity, viewModel) {

    /**
     * In ready mode the covers are marks built from all painter infos; otherwise template covers
     * are built, and the global showWatermark flag is passed along with them.
     */
    override fun buildCoverConfigs(editorManager: EditorManager): List<ExportCoverConfig> =
        if (viewModel.isReady()) {
            CoverConfigFactory.createMarkConfigs(editorManager.allPainterInfos)
        } else {
            CoverConfigFactory.createTemplateConfigs(
                editorManager.allPainterInfos,
                viewModel.editorModel.contentModel.global.showWatermark
            )
        }

    /**
     * The flag is not read: every call launches hideExportLoading, so onExportSuccess uses this to
     * take the overlay down before it routes the result.
     */
    override fun onExportingChanged(isExporting: Boolean) {
        viewModel.viewModelScope.launch {
            hideExportLoading(viewModel)
        }
    }

    override fun getExportSourceId(): String =
        if (viewModel.isReady()) "image_mark" else "image_template"

    /**
     * Returns 0 in ready mode and the editor model's material id otherwise; in template mode this
     * value also fills material_id and poster_id.
     */
    override fun getPrimaryId(): Long =
        if (viewModel.isReady()) 0 else viewModel.editorModel.materialId

    override fun getSecondaryId(): Long =
        viewModel.workId

    /**
     * Each progress value is posted through viewModelScope, which runs on the main dispatcher, so
     * the overlay update happens on the UI thread.
     */
    override fun onExportProgress(progress: Int) {
        viewModel.viewModelScope.launch {
            updateExportProgress(viewModel, progress)
        }
    }

    override fun onExportSuccess(
        outputPathList: List<String>,
        exportSourceType: Int,
        isNoRiskExport: Boolean,
    ) {
        viewModel.viewModelScope.launch {
            onExportingChanged(isExporting = true)
            // The image and video branches read outputPathList[0], so they need at least one path.
            when {
                ExportSourceType.isImageSource(exportSourceType) -> onImageSaved(
                    outputPathList[0],
                    viewModel.isWatermarkShown(),
                    getSecondaryId(),
                    getPrimaryId()
                )

                ExportSourceType.isVideoSource(exportSourceType) -> {
                    // The coroutine can resume after the activity is gone, so the frame chooser is
                    // started only while it is alive.
                    if (!theActivity.isDestroyed) {
                        ShadowManager.getVideoTemplateBridge()
                            .startVideoFrameChooseActivity(theActivity, outputPathList[0])
                    }
                }

                else -> startExportAndShare(exportSourceType, outputPathList, isNoRiskExport)
            }
        }
    }

    override fun onAlbumExportReady(
        exportBeanList: List<PainterInfoExportBean>,
        isMarkSaving: Boolean,
    ) {
        // Mark saving and template preview get different loading messages.
        val msgResId = if (isMarkSaving) {
            R.string.mark_saving
        } else {
            R.string.template_generate_preview_text
        }
        showExportLoading(viewModel, msgResId)
    }

    /**
     * A preview export: the saved page image shows over the editor (the screen's iv_preview); the
     * watermark flag and the work ids stay with the export.
     */
    private fun onImageSaved(path: String, watermarkShown: Boolean, secondaryId: Long, primaryId: Long) {
        // If the layout has no iv_preview, the result is dropped without any feedback.
        val preview = theActivity.findViewById<ImageView>(R.id.iv_preview) ?: return
        // decodeFile returns null for an unreadable file, which leaves the preview blank but still
        // visible.
        preview.setImageBitmap(BitmapFactory.decodeFile(path))
        preview.visibility = View.VISIBLE
    }

    /**
     * Returns the editor's page index, or 0 when there is no editor; startExportAndShare treats a
     * positive value as an index into the output paths.
     */
    private fun getPageCount(): Int {
        return viewModel.editor?.getPageIndex() ?: 0
    }

    /**
     * Grid count for ExportLauncher: fixed at 9 in ready mode, otherwise the content model's
     * cropGridNum.
     */
    private fun getCropGridNum2(): Int {
        return if (viewModel.isReady()) {
            9
        } else {
            viewModel.editorModel.contentModel.cropGridNum
        }
    }

    private fun startExportAndShare(exportSourceType: Int, outputPathList: List<String>, isNoRiskExport: Boolean) {
        val openModel = viewModel.openModel
        // works are saved unless an approved no-risk export or the guard blocks it
        if (!(isNoRiskExport && ApprovalChecker.isApproved(openModel.approvalPermission, openModel.approvalStatus)) &&
            !ExportGuard.isBlocked()
        ) {
            WorksSaver.save(this.viewModel, outputPathList)
        }
        val balanceResultEvent = viewModel.balanceResultEvent
        // In template mode, an empty path list or a balance event already flagged isOtherError
        // stops the method here. Works were already saved above, but analytics, launching and
        // draft clearing are skipped, so the draft is kept.
        if (!this.viewModel.isReady()) {
            if (outputPathList.isEmpty()) {
                return
            }
            if (balanceResultEvent != null && balanceResultEvent.isOtherError) {
                balanceResultEvent.isOtherError = true
                return
            }
        }
        // Flushes the editor, if there is one, before the results are handed to another screen.
        this.editorManager?.flushAll()
        ExportAnalytics.trackExportFinish(this.viewModel)
        if (ExportSourceType.isSharePath(exportSourceType)) {
            val firstPath = outputPathList[0]
            val sharePath =
                if (this.getPageCount() > 0) outputPathList[this.getPageCount()] else firstPath
            ExportAnalytics.trackExportShare(this.viewModel)
            ExportLauncher.launch(
                theActivity,
                sharePath,
                this.getCropGridNum2(),
                this.getPrimaryId(),
                balanceResultEvent
            )
        } else {
            // Collects the extras for the save-share screen; which keys are present depends on the
            // path count and the mode.
            val hashMap = HashMap<String, Any?>()
            // A single path goes under image_path as a string, and several go under image_paths as
            // the list.
            val isSinglePath = outputPathList.size == 1
            if (isSinglePath) {
                hashMap["image_path"] = outputPathList[0]
            } else {
                hashMap["image_paths"] = outputPathList
            }
            hashMap["work_id"] = this.getSecondaryId()
            hashMap["balance_result"] = balanceResultEvent
            hashMap["session_id"] = ObjectUtils.getObjectId(theActivity)

            hashMap["is_plog"] = this.viewModel.openModel.isPlog
            hashMap["material_ids"] =
                MaterialIdUtils.getMaterialIdSet(this.viewModel.editorManager3?.clonedPainterInfos)
                    .toList()
            hashMap["product_material_ids"] =
                ProductRiskUtil.getProductIds(theActivity).toList()
            // Holds one entry per cloned painter info, null where its templateInfo is not a
            // TemplateInfoBean; the whole value is null when editorManager3 is null.
            hashMap["template_types"] = this.viewModel.editorManager3?.clonedPainterInfos?.map {
                (it.templateInfo as? TemplateInfoBean)?.type
            }?.toTypedArray()
            hashMap["material_from"] = this.viewModel.openModel.editMaterialFrom
            // Ready mode opens the save-share screen in mode 0 for one path or 1 for several.
            // Template mode always uses mode 2 and adds the poster and design category fields.
            if (this.viewModel.isReady()) {
                hashMap["material_id"] = this.viewModel.editorModel.materialId
                ShadowManager.getPlatformBridge()
                    .startImageSaveShareActivity(theActivity, if (isSinglePath) 0 else 1, hashMap)
            } else {
                hashMap["material_id"] = this.getPrimaryId()
                hashMap["material_uuid"] = ""
                hashMap["poster_id"] = this.getPrimaryId().toString()
                hashMap["design_category_id"] = this.viewModel.editorModel.designCategoryId
                ShadowManager.getPlatformBridge().startImageSaveShareActivity(theActivity, 2, hashMap)
            }
        }
        // Reached after either launch branch, but never after the early returns above.
        EditorDraftManager.clearDraft()
    }
}
