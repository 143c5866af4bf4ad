/*
 * Opens the image editor's content from whatever the open model names (a local draft, a downloaded
 * work, or one or more materials) and otherwise starts a blank canvas. `load` drives the first
 * open on the main thread: it shows a progress dialog and preview, checks template approval, then
 * dispatches through `realLoad` to the draft, works or abstract material loaders. A successful
 * load funnels into `applyTemplateId` and `initApplyTemplate`. `refreshWorks` re-downloads a work
 * whenever the view model's work info LiveData emits, using a separate plain loading dialog. The
 * two dialog fields are created and cleared only inside main-thread coroutines.
 */
package com.ixsatix.module.ttxs.imageedit.module.home.delegate.load

import com.ixsatix.module.ttxs.imageedit.draft.ImageEditorDraftData
import com.ixsatix.foundations.framework.analytics.WindSharedInfoManager
import android.view.View
import android.widget.ImageView
import androidx.annotation.CallSuper
import androidx.annotation.IntRange
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import com.ixsatix.analytics.android.sdk.analyticsa.PhotoEditWindLogUtils
import com.ixsatix.foundations.framework.lifecycle.delegate.ViewModelDelegate
import com.ixsatix.module.tools.base.service.DAMBusinessService
import com.ixsatix.module.ttxs.imageedit.bean.record.ImageEditorModel
import com.ixsatix.module.ttxs.imageedit.common.base.vm.ImageEditorViewModel
import com.ixsatix.module.ttxs.imageedit.common.data.ImageMarkDataManager
import com.ixsatix.module.ttxs.imageedit.module.approval.ApprovalPermissionManager
import com.ixsatix.module.ttxs.imageedit.module.home.delegate.analytic.ExportAnalytics
import com.ixsatix.module.ttxs.imageedit.recentopen.RecentOpenHelper
import com.ixsatix.module.ttxs.imageedit.util.PainterInfoUtil
import com.ixsatix.module.ttxs.imageedit.view.ImageEditLoadingDialog
import com.ixsatix.module.ttxs.imageedit.works.download.DownloadTaskHelper
import com.ixsatix.module.ttxs.imageedit.works.download.WorksDownloader
import com.ixsatix.module.ttxs.imageedit.works.upload.imageurl.ElementImageUrlCache
import com.ixsatix.module.ttxs.photoedit.R
import com.ixsatix.module.ttxs.photoedit.shadow.ImageEditorOpenModel
import com.ixsatix.module.ttxs.photoedit.shadow.ImageEditorOpenWorkInfo
import com.ixsatix.painter.core.data.diff.ElementRenderPropertyHashGenerator
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.ixsatix.painter.core.utils.BitmapLoader
import kotlinx.coroutines.async
import kotlinx.coroutines.suspendCancellableCoroutine
import app.common.log.AppLogger as Logger
import app.common.toast.ToastUtils
import kotlin.coroutines.resume
import kotlin.jvm.JvmOverloads

/**
 * @param activity 上下文对象
 */
abstract class BaseEditorLoadVMDelegate(activity: FragmentActivity, viewModel: ImageEditorViewModel) :
    ViewModelDelegate<ImageEditorViewModel>(activity, viewModel) {

    /**
     * Dialog with a percentage bar, used only by `load`; `updateLoadingProgress` writes to it only
     * while it is showing.
     */
    private var progressLoadingDialog: ImageEditLoadingDialog? = null
    /**
     * Plain dialog used only by `refreshWorks`; its cancel stops downloads but keeps the activity
     * open.
     */
    private var loadingDialog: ImageEditLoadingDialog? = null

    init {
        // Tied to the activity's lifecycle, so each work info emitted while the activity is active
        // starts a `refreshWorks` with no callback.
        viewModel.workInfoLiveData.observe(activity, Observer { refreshWorks(it) })
    }

    /**
     * Looked up on first use, so the activity's layout must contain `iv_preview` before
     * `showPreview` or `hidePreview` run.
     */
    private val mIvPreview by lazy { activity.findViewById<ImageView>(R.id.iv_preview) }
    private val mDamBusinessService by lazy { DAMBusinessService(activity) }

    fun hasOpenParams(): Boolean {
        val openModel = viewModel.openModel
        // True if any source is present; `realLoad` checks the sources in the same order with the
        // local draft first.
        return openModel.isFromLocalDraft || openModel.getWorkId() > 0 || openModel.materialId > 0 || openModel.materialIds.isNotEmpty()
    }

    @JvmOverloads
    fun load(resultCallback: ((Boolean) -> Unit)? = null) {
        // With no activity, nothing is loaded and the caller is told it failed.
        theActivity ?: run {
            resultCallback?.invoke(false)
            return
        }

        if (!hasOpenParams()) {
            // Passing null keeps the current `materialId` and `lastAccessTime` but still refreshes
            // status and analytics values.
            applyTemplateId(null)
            // Marked as restored before the callback so the caller sees a ready editor.
            viewModel.isDraftRestored = true
            resultCallback?.invoke(true)
            saveTemplateRestoreData()
            ExportAnalytics.onBlankCanvasOpened(viewModel)
        } else {
            // `showProgressLoading`, `dismissProgressLoading` and `async` below each start their
            // own coroutine and return without waiting, so their UI changes interleave with this
            // block at its suspension points.
            viewModel.viewModelScope.launch(Dispatchers.Main) {
                val openModel = viewModel.openModel
                try {
                    // 显示 Loading 框
                    showProgressLoading()

                    // 显示预览图片
                    val showPreviewDeferred = async {
                        // Runs concurrently with approval and loading; it is cancelled once
                        // loading ends, whether or not the bitmap arrived.
                        showPreview()
                    }

                    // 更新素材审核结果
                    updateTemplateApproval()

                    // 实际加载
                    val result = realLoad(openModel)

                    // Starts a status check in the background without waiting for it.
                    updateDamBusinessStatus()

                    showPreviewDeferred.cancel()
                    dismissProgressLoading()

                    // Hides the preview only after the loaded content is in place, so the screen
                    // is never left blank in between.
                    async {
                        if (isPreviewVisible()) {
                            hidePreview()
                        }
                    }

                    // A failed load closes the editor unless `hasMaterialId` holds, in which case
                    // the activity stays open.
                    if (!result && !hasMaterialId()) {
                        theActivity?.finish()
                    }
                    resultCallback?.invoke(result)
                } catch (t: Throwable) {
                    // Any throwable from the steps above is reported, the dialog is cleared, the
                    // activity is closed and the callback gets false.
                    ToastUtils.show(R.string.network_error)
                    Logger.d(TAG, t.message)
                    PhotoEditWindLogUtils.imageEditorLoadException(
                            t.message,
                            openModel.isFromLocalDraft,
                            openModel.getWorkId().toString(),
                            openModel.materialId.toString()
                    )
                    dismissProgressLoading()
                    theActivity?.finish()
                    resultCallback?.invoke(false)
                }
            }.invokeOnCompletion {
                // Prints only a throwable that ended the coroutine itself, since the try block
                // above catches what the load steps throw.
                it?.printStackTrace()
            }
        }
    }

    /**
     * 模版审核，更新模版审核结果
     */
    private suspend fun updateTemplateApproval(): Boolean = suspendCancellableCoroutine { cont ->
        viewModel.viewModelScope.launch(Dispatchers.IO) {
            // Suspends the caller until the permission callback fires; the Boolean result is
            // returned, but callers act on the changes made to `openModel`.
            val openModel = viewModel.openModel
            val workId = openModel.getWorkId()
            ApprovalPermissionManager.checkPermissionWithWorkId(workId) { restrict, _ ->
                if (restrict) {
                    // When the work is restricted, its template id becomes the material source.
                    // For example, a template id of 42 gives `materialIds` of [42], while 0 gives
                    // an empty list. `realLoad`'s material branch and the error fallback in
                    // `loadWorks` then use it.
                    openModel.materialId = openModel.getTemplateId()
                    openModel.materialIds = if (openModel.materialId == 0L) mutableListOf() else
                            mutableListOf(openModel.materialId)
                }
                cont.resume(restrict)
            }
        }
    }

    /**
     * Common step after a successful open. It stores a non-null id as both `materialId` and
     * `lastAccessTime`, recomputes status, and publishes both values to shared analytics info.
     */
    protected fun applyTemplateId(templateId: Long?) {
        templateId?.let {
            viewModel.materialId = it
            viewModel.lastAccessTime = it
        }
        viewModel.updateStatus()
        WindSharedInfoManager.getInstance().setAny("last_access_time", viewModel.lastAccessTime.toString())
        WindSharedInfoManager.getInstance().setAny("status", viewModel.status)
        ExportAnalytics.onTemplateApplied(viewModel)
    }

    /**
     * The order of branches sets priority: draft, then work id, then materials; with none of them,
     * it reports success without loading anything.
     */
    private suspend fun realLoad(openModel: ImageEditorOpenModel): Boolean {
        return if (openModel.isFromLocalDraft) {
            loadLocalDraft()
        } else {
            when {
                openModel.getWorkId() > 0 -> {
                    val loadResult = loadWorks(openModel.workInfo, openModel.materialId, true)
                    if (loadResult) {
                        // Defaults to use type 1 when the open model has no work info.
                        val useType = openModel.workInfo?.useType ?: 1
                        RecentOpenHelper.addWorks(openModel.getWorkId(), useType)
                    }
                    loadResult
                }
                openModel.materialIds.isNotEmpty() || openModel.materialId > 0 -> {
                    val loadResult = if (openModel.materialIds.isEmpty()) {
                        loadByMaterialId()
                    } else {
                        loadByMaterialIds()
                    }
                    // The first element of a list represents the batch. For example, [42, 7] loads
                    // all of them but records only 42 as recent.
                    val templateId = if (openModel.materialIds.isEmpty()) openModel.materialId else openModel.materialIds[0]
                    // Image-mark editors and non-positive ids are never added to the recent
                    // templates.
                    if (loadResult && !openModel.isImageMarkEditor() && templateId > 0) {
                        RecentOpenHelper.addTemplate(templateId)
                    }
                    loadResult
                }
                else -> true
            }
        }
    }

    private suspend fun loadLocalDraft(): Boolean {
        // Reads the draft off the main thread; a missing draft, or one of another type, fails the
        // load.
        val editorModel = withContext(Dispatchers.IO) { (viewModel.loadDraft() as? ImageEditorDraftData)?.imageEditorModel } ?: return false
        // Batch ids are restored before the template is applied, so the painter infos carry them
        // when `initApplyTemplate` runs.
        PainterInfoUtil.restoreBatchIds(editorModel.contentModel.painterInfoList)
        applyTemplateId(editorModel.materialId)
        // A draft with an empty type is still opened, but the current call stack is logged, joined
        // one frame per line.
        if (editorModel.type.isEmpty()) {
            PhotoEditWindLogUtils.recordWorkContentType(editorModel.workId.toString(), "localDraft", Thread.currentThread().stackTrace.toList().fold("") { s, stackTraceElement ->
                "$s$stackTraceElement\n"
            })
        }
        // An empty painter list fails the load after `hasPainterInfos` shows its error.
        return if (hasPainterInfos(editorModel)) {
            initApplyTemplate(editorModel, true)
            // 是否需要作为最近作品添加
            RecentOpenHelper.addDraft(editorModel.workId, editorModel.materialId, editorModel.isMarkType())
            true
        } else {
            false
        }
    }

    /**
     * Must load from `openModel.materialId`; this is also the fallback when downloading a work
     * fails.
     */
    abstract suspend fun loadByMaterialId(): Boolean

    /**
     * Must load every id in `openModel.materialIds`.
     */
    abstract suspend fun loadByMaterialIds(): Boolean

    /**
     * `materialId` above 0 enables a fallback to `loadByMaterialId` on download error.
     * `applyToLastOpenId` decides whether the downloaded template id is applied; `refreshWorks`
     * passes 0 and false.
     */
    private suspend fun loadWorks(
            workInfo: ImageEditorOpenWorkInfo?,
            materialId: Long,
            applyToLastOpenId: Boolean
    ): Boolean {
        theActivity ?: return false
        workInfo ?: return false
        // Forwards download progress to the progress dialog, which ignores it when that dialog is
        // not showing.
        val progressCallback = { progress: Int ->
            updateLoadingProgress(progress)
            Logger.d(TAG, "loadWorks progress: $progress")
        }
        val result = WorksDownloader.start(theActivity, workInfo, progressCallback)

        // Error cases are checked in order: a user cancel fails silently, an unsupported version
        // shows its own message, and only then is the material fallback tried.
        return when (result) {
            is WorksDownloader.LoadResult.Success -> {
                val editorModel = result.imageEditorModel
                if (hasPainterInfos(editorModel)) {
                    if (applyToLastOpenId) {
                        applyTemplateId(editorModel.materialId)
                    }
                    initApplyTemplate(editorModel)
                    true
                } else {
                    false
                }
            }
            is WorksDownloader.LoadResult.Error -> {
                when {
                    result.isCancel -> {
                        false
                    }
                    result.isVersionInvalid -> {
                        ToastUtils.show("APP暂不支持,请前往「示例平台-网页端」使用")
                        false
                    }
                    materialId > 0 -> {
                        val refreshResult = loadByMaterialId()
                        if (!refreshResult) {
                            ToastUtils.show(R.string.network_error)
                        }
                        refreshResult
                    }
                    else -> {
                        // Clears the flag set by `refreshWorks`, so a later `initApplyTemplate`
                        // can run the recommendation preload again.
                        viewModel.hasUnsavedChanges = false
                        ToastUtils.show(R.string.network_error)
                        false
                    }
                }
            }
        }
    }

    /**
     * Keeps a failed open alive only when the view model requires login and a material id is
     * present.
     */
    private fun hasMaterialId() = viewModel.isCompelLogin() && viewModel.openModel.materialId > 0

    @CallSuper
    open fun initApplyTemplate(imageEditorModel: ImageEditorModel, isLocal: Boolean = false) {
        viewModel.isDraftRestored = true
        updateFunctionRecommend(imageEditorModel, isLocal)
    }

    private fun updateFunctionRecommend(
            imageEditorModel: ImageEditorModel,
            isLocal: Boolean
    ) {
        // Local drafts and refreshes are skipped. `refreshWorks` sets `hasUnsavedChanges` before
        // calling `loadWorks`, so a re-download does not preload.
        if (isLocal || viewModel.hasUnsavedChanges) {
            return
        }

        viewModel.viewModelScope.launch(Dispatchers.IO) {
            val openModel = viewModel.openModel
            val openMaterialTemplateId = openModel.getTemplateId()
            val editorModelTemplateId = imageEditorModel.materialId
            // Preloads only when the loaded model names a template that differs from the one the
            // editor was opened with.
            if (editorModelTemplateId != 0L) {
                if (openMaterialTemplateId != editorModelTemplateId) {
                    ImageMarkDataManager.getInstance().loadDataFromDbWithNetworkPreload(11, editorModelTemplateId)
                }
            }
        }
    }

    @JvmOverloads
    fun refreshWorks(workInfo: ImageEditorOpenWorkInfo, resultCallback: ((Boolean) -> Unit)? = null) {
        theActivity ?: run {
            resultCallback?.invoke(false)
            return
        }
        viewModel.viewModelScope.launch(Dispatchers.Main) {
            try {
                showLoading()
                viewModel.hasUnsavedChanges = true
                // 更新素材审核结果
                updateTemplateApproval()

                // Passing 0 disables the material fallback, and false keeps the current template
                // id in place.
                val result = loadWorks(workInfo, 0L, false)

                dismissLoading()
                resultCallback?.invoke(result)
            } catch (t: Throwable) {
                ToastUtils.show(R.string.network_error)
                Logger.d(TAG, t.message)
                dismissLoading()
                resultCallback?.invoke(false)
            }
        }.invokeOnCompletion {
            it?.printStackTrace()
        }
    }

    /**
     * Maps each element's render-property hash to its image URL across all painter infos; elements
     * without a URL are skipped.
     */
    fun collectImageUrlCache() {
        for (painterInfo in viewModel.editorModel.painterInfoList) {
            val plainElements = painterInfo.allElements
            for (element in plainElements) {
                val imageUrl = element.imageUrl
                if (imageUrl.isNullOrEmpty()) {
                    continue
                }
                val hash = ElementRenderPropertyHashGenerator.generate(element)
                ElementImageUrlCache.saveImageUrl(hash, imageUrl)
            }
        }
    }

    private fun saveTemplateRestoreData() {
        viewModel.viewModelScope.launch(Dispatchers.IO) {
            // Saves the blank-canvas state as a draft in the background; `load` does not wait for
            // it.
            viewModel.saveDraft()
        }
    }

    fun updateDamBusinessStatus() {
        viewModel.viewModelScope.launch(Dispatchers.IO) {
            // Reset before each check so that results from an earlier run do not carry over;
            // status is recomputed when the check calls back.
            mDamBusinessService.reset()
            mDamBusinessService.checkStatus {
                viewModel.updateStatus()
            }
        }
    }

    private fun showLoading() {
        viewModel.viewModelScope.launch(Dispatchers.Main) {
            // Skips showing when the activity is gone or closing, and never stacks a second
            // dialog.
            if (theActivity == null || theActivity.isFinishing) {
                return@launch
            }
            if (loadingDialog?.isShowing() == true) {
                return@launch
            }

            loadingDialog = ImageEditLoadingDialog(theActivity, R.string.works_refresh_loading_tips, false).apply {
                setShowCancel(true)
                // Cancelling aborts every download task, which makes `WorksDownloader` return a
                // cancel error, so `loadWorks` fails without a toast.
                setOnCancelListener { DownloadTaskHelper.cancelAll() }
                setCancelDelay(5000)
            }
            loadingDialog?.show()
        }
    }

    private fun dismissLoading() {
        viewModel.viewModelScope.launch(Dispatchers.Main) {
            // Dismisses only a dialog that is showing, but always drops the reference so the next
            // `showLoading` builds a fresh one.
            loadingDialog?.takeIf { it.isShowing() }?.run {
                dismiss()
            }
            loadingDialog = null
        }
    }

    private fun showProgressLoading() {
        viewModel.viewModelScope.launch(Dispatchers.Main) {
            if (theActivity == null || theActivity.isFinishing) {
                return@launch
            }
            if (progressLoadingDialog?.isShowing() == true) {
                return@launch
            }

            progressLoadingDialog = ImageEditLoadingDialog(theActivity, R.string.tool_wait_a_moment_tips, true).apply {
                setShowCancel(true)
                setCancelDelay(5000)
                setOnCancelListener {
                    DownloadTaskHelper.cancelAll()
                    // Unlike the refresh dialog, cancelling the first load also closes the editor.
                    theActivity?.finish()
                }
            }
            progressLoadingDialog?.show()
        }
    }

    /**
     * 更新 Loading 进度
     *
     * @param progress
     */
    protected fun updateLoadingProgress(@IntRange(from = 0, to = 100) progress: Int) {
        viewModel.viewModelScope.launch(Dispatchers.Main) {
            if (theActivity == null || theActivity.isFinishing) {
                return@launch
            }
            if (progressLoadingDialog != null && progressLoadingDialog?.isShowing() == true) {
                // Keeps a minimum of 1, so a progress of 0 still shows as 1; values above that
                // pass through unchanged.
                progressLoadingDialog?.setPercent(Math.max(1, progress))
            }
        }
    }

    private fun dismissProgressLoading() {
        viewModel.viewModelScope.launch(Dispatchers.Main) {
            progressLoadingDialog?.dismiss()
            progressLoadingDialog = null
        }
    }

    /**
     * Also reports the failure, with a toast and a log event, when the list is empty, so callers
     * only need to return false.
     */
    protected fun hasPainterInfos(imageEditorModel: ImageEditorModel): Boolean {
        return if (imageEditorModel.painterInfoList.isEmpty()) {
            showEmptyPainterInfoError(imageEditorModel.materialId, imageEditorModel.workId)
            false
        } else {
            true
        }
    }

    protected fun showEmptyPainterInfoError(materialId: Long, workId: Long) {
        ToastUtils.show(R.string.network_error)
        PhotoEditWindLogUtils.imageEditorLoadPainterinfosEmpty(materialId.toString(), workId.toString())
    }

    // 按最大像素数缩放宽高
    internal fun createIntPair(value1: Int, value2: Int): IntArray {
        // The array is passed to `limitPixels` with a budget of 2000 × 2000 = 4,000,000 pixels,
        // and whatever it leaves in the array is returned.
        val size = intArrayOf(value1, value2)
        BitmapLoader.limitPixels(size, 2000 * 2000f)
        return size
    }

    private suspend fun showPreview() {
        try {
            // With no preview in the open model, nothing is shown and `isPreviewVisible` stays
            // false.
            val preview = viewModel.openModel.preview ?: return
            // Made visible before decoding finishes, so the view shows whatever it held until the
            // bitmap is set.
            mIvPreview.visibility = View.VISIBLE
            Logger.d(TAG, "showPreview")
            val bitmap = withContext(Dispatchers.IO) {
                PreviewBitmapLoader(preview, this@BaseEditorLoadVMDelegate).load()
            }
            Logger.d(TAG, "mIvPreview.setImageBitmap")
            mIvPreview.setImageBitmap(bitmap)
        } catch (t: Throwable) {
            Logger.d(TAG, "showPreview: ${t.message}")
        }
    }

    private fun hidePreview() {
        if (mIvPreview?.visibility == View.VISIBLE) {
            mIvPreview.visibility = View.GONE
        }
    }

    private fun isPreviewVisible(): Boolean {
        return mIvPreview.visibility == View.VISIBLE
    }

    companion object {
        private const val TAG = "BaseEditorLoadVMDelegate"
    }

}
