/*
 * Loads an image-mark template into the editor when it is opened by material id, and suspends the
 * caller until the material loader reports layouts, a single picked element or cancellation. The
 * loader's callbacks send layouts to applyLayouts and a lone element to applyPickedElement. Both
 * set isDraftRestored before they change the editor manager and then signal the view callback.
 * initApplyTemplate runs for a remote or draft model: on the view model scope it prepares every
 * painter info, hands the list to the editor manager and notifies the callback.
 */
package com.ixsatix.module.ttxs.imageedit.module.home.delegate.load

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.viewModelScope
import com.ixsatix.foundations.sdk.core.ObjectUtils
import com.ixsatix.module.ttxs.imageedit.bean.ImageMarkResourceBean
import com.ixsatix.module.ttxs.imageedit.bean.record.ImageEditorModel
import com.ixsatix.module.ttxs.imageedit.common.base.vm.ImageEditorViewModel
import com.ixsatix.module.ttxs.imageedit.module.home.delegate.analytic.ExportAnalytics
import com.ixsatix.module.ttxs.imageedit.util.ImageMarkUtil
import com.ixsatix.module.ttxs.imageedit.util.ImageResourceUtil
import com.ixsatix.module.ttxs.imageedit.util.PainterInfoUtil
import com.ixsatix.painter.core.model.BaseElement
import com.ixsatix.painter.core.model.PainterInfo
import com.ixsatix.painter.editor.element.lineframe.LineFrameBackgroundElementModel
import com.ixsatix.painter.editor.model.InnerBorderElementModel
import com.ixsatix.painter.editor.model.StickElementModel
import kotlinx.coroutines.launch
import coroutine.resumeSafely
import kotlinx.coroutines.coroutineScope
import com.ixsatix.module.ttxs.imageedit.module.home.delegate.load.EditViewInitResult
import kotlinx.coroutines.suspendCancellableCoroutine
import com.ixsatix.painter.editor.util.LineFrameUtil

/**
 * Image-mark-specific implementation of [BaseEditorLoadVMDelegate].
 *
 * Responsibilities:
 * - Loads the template via [ImageResourceUtil.loadMaterial] when opened by material id.
 * - After layouts are parsed, applies the first layout to the editor manager and
 *   decorates it with border / line-frame metadata.
 * - Applies a single picked element returned by the loader.
 * - Parses and injects template content after any model is applied (remote or draft).
 *
 * The delegate notifies the view layer (listener) of view initialization events so
 * the view observers can react to the resulting state changes.
 */
internal class ImageMarkLoadVMDelegate(
    activity: FragmentActivity,
    viewModel: ImageEditorViewModel,
    private val viewModelInterface: ImageMarkViewCallback
) : BaseEditorLoadVMDelegate(activity, viewModel) {

    /**
     * The delegate calls onEditViewReady after a layout is applied and after an element is added.
     * It calls initEditViewComplete only after an element is added, and onTemplateApplied only at
     * the end of initApplyTemplate's coroutine.
     */
    interface ImageMarkViewCallback {
        fun onTemplateApplied(model: ImageEditorModel, isDraft: Boolean)
        fun initEditViewComplete(result: EditViewInitResult)
        fun onEditViewReady()
    }

    /**
     * Turns the callback-based loader into a suspending call that yields true once layouts or an
     * element have been handled and false on cancellation. Progress reports do not resume it, and
     * if no final callback arrives the caller stays suspended until its coroutine is cancelled.
     */
    private suspend fun loadTemplateFromModel(): Boolean = suspendCancellableCoroutine { cont ->
        val openModel = viewModel.openModel
        val materialId: Long = openModel.materialId
        val updateAt: Long = openModel.materialUpdateAt
        val hideSaveAdBtn: Boolean = openModel.hideSaveBtn
        ImageResourceUtil.loadMaterial(
            getTheActivity(),
            materialId,
            updateAt,
            hideSaveAdBtn,
            object : ImageResourceUtil.PainterInfoExportListener {
                override fun onSuccess(layouts: List<PainterInfo.Layout>) {
                    // The template id is recorded before the layouts are applied, so it is already
                    // set when the editor refreshes.
                    applyTemplateId(materialId)
                    applyLayouts(layouts, materialId)
                    // Resumes only after applyLayouts returns. The result is still true even when
                    // applyLayouts returned early because there is no editor manager.
                    cont.resumeSafely(true)
                }

                override fun onElementPicked(element: BaseElement) {
                    applyPickedElement(element, materialId)
                    cont.resumeSafely(true)
                }

                override fun onProgress(percentage: Int) {
                    updateLoadingProgress(percentage)
                }

                // The isCancelled argument is ignored, so any cancellation callback yields false.
                override fun onCancelled(isCancelled: Boolean) {
                    cont.resumeSafely(false)
                }
            }, true, true
        )
    }

    private fun applyPickedElement(element: BaseElement, id: Long) {
        // Without an editor manager nothing changes, not even isDraftRestored.
        val em = viewModel.editorManager3 ?: return
        viewModel.isDraftRestored = true
        // When the mark type is 25, a StickElementModel is dropped: isDraftRestored is already
        // true, but no element is added and neither callback fires, while the loader still resumes
        // with true.
        if (ImageMarkUtil.getMarkType() == 25 && element is StickElementModel) {
            return
        }
        em.addElement(element)
        ExportAnalytics.trackElementAdded(viewModel)
        // Stores the material as the current fragment's last used resource, keyed by id and the
        // current function type.
        val im = ImageMarkResourceBean().apply {
            markId = id
            functionType = ImageMarkUtil.getFunctionType()
        }
        em.currentFragment?.setLastUsedResource(im)
        // The first flag reflects whether the activity is still present at this moment.
        val loadResult = EditViewInitResult(ObjectUtils.isNotNull(theActivity), true)
        viewModelInterface.initEditViewComplete(loadResult)
        viewModelInterface.onEditViewReady()
    }

    private fun applyLayouts(layouts: List<PainterInfo.Layout>, id: Long) {
        val em = viewModel.editorManager3 ?: return
        viewModel.isDraftRestored = true
        if (layouts.isNotEmpty()) {
            // Only the first layout is applied; with three layouts, layouts[0] is used and the
            // other two are ignored.
            val layout = layouts[0]
            val elements = layout.getAllElements(false)
            var frameModel: LineFrameBackgroundElementModel? = null
            for (obj in elements) {
                if (obj is InnerBorderElementModel) {
                    // The border width is copied only when the layout has a border with a non-null
                    // width; otherwise the element keeps its own.
                    layout.getBorder()?.getWidth()?.let { width ->
                        obj.setBorderWidth(width)
                    }
                } else if (obj is LineFrameBackgroundElementModel) {
                    // If several line-frame backgrounds exist, only the last one found receives
                    // the line frames.
                    frameModel = obj
                }
            }
            frameModel?.setLineFrames(LineFrameUtil.getLineFrames(layout))
            em.applyLayout(layout, id, null)
        } else {
            // An empty list shows the error but still refreshes the editor and signals readiness.
            showEmptyPainterInfoError(id, 0L)
        }
        em.refreshEditor()
        viewModelInterface.onEditViewReady()
    }

    override fun initApplyTemplate(imageEditorModel: ImageEditorModel, isFromDraft: Boolean) {
        super.initApplyTemplate(imageEditorModel, isFromDraft)
        // Launched asynchronously, so this method returns before the painter infos load; the
        // applying-template flag is cleared only at the end.
        viewModel.viewModelScope.launch {
            imageEditorModel.contentModel.painterInfoList.forEach { info: PainterInfo ->
                PainterInfoUtil.initPainterInfo(info)
                LineFrameUtil.prepare(info)
                info.setScale(viewModel.getPainterScale(info))
            }
            PainterInfoUtil.initPainterInfoElements(imageEditorModel.painterInfoList)
            // With no editor manager, loading and refresh are skipped, but the callback and the
            // flag reset still run.
            viewModel.editorManager3?.loadPainterInfos(
                imageEditorModel.painterInfoList,
                viewModel.hasUnsavedChanges
            )
            viewModel.editorManager3?.currentEditor?.refresh()
            viewModelInterface.onTemplateApplied(imageEditorModel, isFromDraft)
            viewModel.setApplyingTemplate(false)
        }
    }

    override suspend fun loadByMaterialId(): Boolean {
        if (theActivity == null) {
            // With no activity, loading is never attempted.
            return false
        }
        return coroutineScope {
            loadTemplateFromModel()
        }
    }

    /**
     * Loading by several material ids is not supported here and always reports false.
     */
    override suspend fun loadByMaterialIds(): Boolean = false
}
