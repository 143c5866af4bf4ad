/*
 * Loads an editor template, either one material or a group of materials, and applies it to the
 * view model's editor. The callback-based loaders are wrapped in suspending calls that resume with
 * true or false. On success, the material id is recorded and the model is checked for painter
 * infos. Then initApplyTemplate prepares each painter info, hands them to editorManager3 and
 * notifies the TemplateApplyCallback. A failure, a cancel or a template with no painter infos
 * shows a toast and resumes with false, and loader progress is passed to updateLoadingProgress.
 */
package com.ixsatix.module.ttxs.imageedit.module.home.delegate.load

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.viewModelScope
import com.ixsatix.foundations.framework.application.IxsatixApplication
import com.ixsatix.module.ttxs.imageedit.bean.record.ImageEditorModel
import com.ixsatix.module.ttxs.imageedit.bean.template.PainterInfoMattingUtil
import com.ixsatix.module.ttxs.imageedit.common.base.vm.ImageEditorViewModel
import com.ixsatix.module.ttxs.imageedit.util.PainterInfoUtil
import com.ixsatix.module.ttxs.photoedit.R
import kotlinx.coroutines.launch
import coroutine.resumeSafely
import kotlinx.coroutines.coroutineScope
import com.ixsatix.painter.editor.util.LineFrameUtil
import kotlinx.coroutines.suspendCancellableCoroutine
import app.common.toast.ToastUtils

/**
 * 模板加载策略
 */
class PhotoTemplateLoadVMDelegate(
    activity: FragmentActivity,
    viewModel: ImageEditorViewModel,
    private val viewModelInterface: TemplateApplyCallback
) : BaseEditorLoadVMDelegate(activity, viewModel) {
    /**
     * Receives the result of applying a template; onApplied is called first, then onApplyFinished,
     * both from the coroutine started in initApplyTemplate.
     */
    interface TemplateApplyCallback {
        /**
         * This class always passes true for conflictWhenRemoveModule.
         */
        fun onApplied(
            imageEditorModel: ImageEditorModel,
            conflictWhenRemoveModule: Boolean,
            fromDraft: Boolean
        )

        fun onApplyFinished()
    }

    override fun initApplyTemplate(
        imageEditorModel: ImageEditorModel,
        isFromDraft: Boolean
    ) {
        // The base step runs synchronously; everything below runs in a launched coroutine, so this
        // method returns before the editor is loaded.
        super.initApplyTemplate(imageEditorModel, isFromDraft)
        viewModel.viewModelScope.launch {
            // The incoming model takes the save button flag, role and template source type from
            // the current editor and open state, so these settings carry over to the new template.
            imageEditorModel.hideSaveBtn = viewModel.editorModel.hideSaveBtn
            imageEditorModel.userOverRole = viewModel.editorModel.userOverRole
            val open = viewModel.openModel
            imageEditorModel.photoTemplateSourceType = open.templateSourceType
            // Auto-matting URLs are replaced before the painter infos are initialized, so the
            // preparation below sees the replaced paths.
            PainterInfoMattingUtil.replaceContentModelAutoMattingUrl(
                imageEditorModel.contentModel,
                open.autoMattingPaths
            )
            // Each painter info in the content model is initialized, has its line frames prepared
            // and gets a scale computed by the view model.
            for (painterInfo in imageEditorModel.contentModel.painterInfoList) {
                PainterInfoUtil.initPainterInfo(painterInfo)
                LineFrameUtil.prepare(painterInfo)
                painterInfo.scale = viewModel.getPainterScale(painterInfo)
            }
            PainterInfoUtil.initPainterInfoElements(imageEditorModel.painterInfoList)

            // editorManager3 may be null; then loading and refresh are skipped, but the callbacks
            // still fire and the unsaved flag is still cleared.
            viewModel.editorManager3?.loadPainterInfos(
                imageEditorModel.painterInfoList,
                viewModel.hasUnsavedChanges
            )
            viewModel.editorManager3?.currentEditor?.refresh()

            // The model is reported as applied before the unsaved flag is cleared.
            viewModelInterface.onApplied(imageEditorModel, true, isFromDraft)
            viewModelInterface.onApplyFinished()
            // Cleared last, after loadPainterInfos has already received the previous value.
            viewModel.hasUnsavedChanges = false
        }
    }

    /**
     * Yields false when no activity is available; otherwise the result of the single-template
     * load.
     */
    override suspend fun loadByMaterialId() = getTheActivity()?.let {
        //对应单个模板id情况处理
        val openModel = viewModel.openModel
        val downloadTemplateModel = TemplateLoadRequest(
            openModel.materialId,
            openModel.templateSourceType,
            openModel.isCsp
        )
        coroutineScope { realLoadTemplate(downloadTemplateModel) }
    } ?: false

    /**
     * Same as loadByMaterialId, but loads a group id with its list of material ids.
     */
    override suspend fun loadByMaterialIds() = getTheActivity()?.let {
        //对应模板包id情况处理
        val openModel = viewModel.openModel
        val groupId = openModel.groupId
        val materialIds = openModel.materialIds
        coroutineScope { realLoadTemplateGroup(groupId, materialIds) }
    } ?: false

    /**
     * Suspends until exactly one of the callbacks below resumes the continuation with true or
     * false.
     */
    private suspend fun realLoadTemplate(request: TemplateLoadRequest): Boolean =
        suspendCancellableCoroutine { cont ->
            TemplateLoadHelper.load(getTheActivity(), request, object : TemplateLoadHelper.Callback<ImageEditorModel> {
                override fun onSuccess(templateModel: ImageEditorModel) {
                    // The continuation resumes with true once initApplyTemplate returns. Because
                    // that method launches its own coroutine, the editor may still be loading at
                    // that point.
                    viewModel.viewModelScope.launch {
                        applyTemplateId(templateModel.materialId)
                        if (hasPainterInfos(templateModel)) {
                            initApplyTemplate(templateModel)
                            cont.resumeSafely(true)
                        } else {
                            // A template without painter infos is treated as a failure and shows
                            // the default message.
                            fail(null)
                        }
                    }
                }

                override fun onFail(errorMsg: String?) {
                    fail(errorMsg)
                }

                // A cancel is reported like a failure, with a toast and a false result.
                override fun onCancel() {
                    fail(null)
                }

                override fun onProgress(progress: Int) {
                    updateLoadingProgress(progress)
                }

                override fun onStart() {
                    //do nothing
                }

                private fun fail(errorMsg: String?) {
                    // A null error message falls back to the generic download failure string.
                    val msg = errorMsg ?: IxsatixApplication.getContext().getString(R.string.template_template_resource_download_fail)
                    ToastUtils.show(msg)
                    cont.resumeSafely(false)
                }
            })
        }

    /**
     * Same success and failure handling as realLoadTemplate, but the group loader receives no
     * activity.
     */
    private suspend fun realLoadTemplateGroup(groupId: Long, materialIds: List<Long>): Boolean =
        suspendCancellableCoroutine { cont ->
            TemplateGroupLoadHelper.load(groupId, materialIds, object : TemplateLoadHelper.Callback<ImageEditorModel> {
                override fun onSuccess(templateModel: ImageEditorModel) {
                    viewModel.viewModelScope.launch {
                        applyTemplateId(templateModel.materialId)
                        if (hasPainterInfos(templateModel)) {
                            initApplyTemplate(templateModel)
                            cont.resumeSafely(true)
                        } else {
                            // An empty group template also resumes with false.
                            fail(null)
                        }
                    }
                }

                override fun onFail(errorMsg: String?) {
                    fail(errorMsg)
                }

                override fun onCancel() {
                    fail(null)
                }

                override fun onProgress(progress: Int) {
                    updateLoadingProgress(progress)
                }

                override fun onStart() {
                    //do nothing
                }

                private fun fail(errorMsg: String?) {
                    val msg = errorMsg ?: IxsatixApplication.getContext()
                        .getString(R.string.template_template_resource_download_fail)
                    ToastUtils.show(msg)
                    cont.resumeSafely(false)
                }
            })
        }
}
