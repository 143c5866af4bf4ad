/*
 * Connects an image editor view model to works-record uploading and drives the save, copy and
 * auto-save flows. The observers set up in init route three things: save clicks go to doClickSave,
 * page-count emissions go to doSaveWorks, and selected preview paths go through compression into a
 * preview-only upload. doClickSave runs network, login, organization and guard checks, then either
 * starts an export or calls saveWorks. saveWorks caches offline, shows loading and hands a
 * snapshot to startWorksUpload. Upload callbacks sync the returned WorksModel into editorModel and
 * the draft manager, then handleUploadResult finishes the save or copy UI; onDestroy cancels this
 * work's uploads and removes the forever observer.
 */
package com.ixsatix.module.ttxs.imageedit.module.home.delegate.works

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import com.ixsatix.painter.core.utils.BitmapLoader
import com.ixsatix.analytics.android.sdk.analyticsa.PhotoEditWindLogUtils
import com.ixsatix.foundations.framework.lifecycle.delegate.ViewModelDelegate
import com.ixsatix.foundations.sdk.core.AlbumUtils
import com.ixsatix.foundations.sdk.core.FileUtils
import com.ixsatix.foundations.sdk.core.ImageUtils2
import android.graphics.BitmapFactory
import com.ixsatix.foundations.sdk.core.NetworkUtils
import com.ixsatix.foundations.framework.application.IxsatixApplication
import com.ixsatix.module.common.events.balance.BalanceResultEvent
import com.ixsatix.module.ttxs.imageedit.bean.record.ImageEditorModel
import com.ixsatix.module.ttxs.imageedit.common.base.vm.ImageEditorViewModel
import com.ixsatix.module.ttxs.imageedit.common.data.EMSLogsManager
import com.ixsatix.module.ttxs.imageedit.common.statistic.ImageMarkStatisticUtils
import com.ixsatix.module.ttxs.imageedit.compress.CompressFileResolver
import com.ixsatix.module.ttxs.imageedit.draft.EditorDraftManager
import com.ixsatix.module.ttxs.imageedit.module.home.delegate.analytic.ExportAnalytics
import com.ixsatix.module.ttxs.imageedit.module.home.delegate.approval.ApprovalDelegate
import com.ixsatix.module.ttxs.imageedit.module.home.delegate.export.ExportTypeChecker
import com.ixsatix.module.ttxs.imageedit.module.home.delegate.pay.PayDelegate
import com.ixsatix.module.ttxs.imageedit.module.home.delegate.showCopyDone
import com.ixsatix.module.ttxs.imageedit.module.home.delegate.showCopyLoading
import com.ixsatix.module.ttxs.imageedit.module.home.delegate.showSaveDone
import com.ixsatix.module.ttxs.imageedit.module.home.delegate.showSaveLoading
import com.ixsatix.module.ttxs.imageedit.module.home.delegate.updateSaveProgress
import com.ixsatix.module.ttxs.imageedit.util.ExportGuard
import com.ixsatix.module.ttxs.imageedit.util.IdSetUtils
import material.MaterialIdUtils
import com.ixsatix.module.ttxs.imageedit.works.Preview
import com.ixsatix.module.ttxs.imageedit.works.SourcePreview
import com.ixsatix.module.ttxs.imageedit.works.WorksModel
import com.ixsatix.module.ttxs.imageedit.works.upload.DAMFSWorksUploader
import com.ixsatix.module.ttxs.imageedit.works.upload.IWorksUploadBean
import com.ixsatix.module.ttxs.imageedit.works.upload.WorksUploadCallback
import com.ixsatix.module.ttxs.imageedit.works.upload.WorksUploadSync
import com.ixsatix.module.ttxs.imageedit.works.upload.cache.WorksCacheHelper
import com.ixsatix.module.ttxs.photoedit.R
import com.ixsatix.painter.core.model.PainterInfo
import com.ixsatix.painter.editor.element.background.findBackgroundElement
import com.ixsatix.shadowinterface.manager.ShadowManager
import config.FeatureConfig
import kotlinx.coroutines.launch
import coroutine.resumeSafely
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.ixsatix.painter.core.utils.ElementMetaUtils
import event.ReuploadPreviewEvent
import works.WorksReUploadSuccessEvent as ReuploadSuccessEvent
import com.ixsatix.painter.editor.export.ExportSourceType
import com.ixsatix.module.common.gson.HlgGson
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.suspendCancellableCoroutine
import app.common.log.AppLogger as Logger
import com.ixsatix.rustaccount.shadow.GDMAccountCallbackListener
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import report.SaveReporter
import com.ixsatix.module.ttxs.imageedit.util.ProductRiskUtil

/**
 * 作图记录上报功能
 */
class ImageEditorWorksUploadVMDelegate(activity: FragmentActivity, viewModel: ImageEditorViewModel) :
    ViewModelDelegate<ImageEditorViewModel>(activity, viewModel) {

    /**
     * Created on first use; only reportEmsLog uses it.
     */
    private val mEmsLogsManager: EMSLogsManager by lazy { EMSLogsManager() }

    /**
     * 预览图路径变化后再更新作品
     */
    private val worksListObserver: Observer<List<String>> =
        Observer { previewPaths -> updateWorksWithPreviews(compressImagePaths(previewPaths)) }

    /**
     * Coroutines launched here belong to the view model's scope, so they are cancelled when the
     * view model is cleared, not when this delegate is destroyed.
     */
    val viewModelScope: CoroutineScope by lazy { viewModel.viewModelScope }

    /**
     * The first two observers are bound to the activity's lifecycle. The third uses
     * observeForever, so it stays registered until onDestroy removes it.
     */
    init {
        // 点击保存
        viewModel.progressLiveData.observe(activity, Observer { doClickSave(it, "保存") })
        // Each emitted Int is passed straight through as the export source type for saveWorks.
        viewModel.pageCountLiveData.observe(activity, Observer { doSaveWorks(it) })
        viewModel.selectedImagesLiveData.observeForever(worksListObserver)
    }

    /**
     * isTemplate true gives "image_mark" and false gives "image_template"; the value is passed to
     * reportInit as the works type.
     */
    private val worksType get() = if (viewModel.isTemplate) "image_mark" else "image_template"

    /**
     * 是否登录
     * @return true 表示已成功登录
     */
    private suspend fun checkUserLogin(): Boolean {
        // Runs on Main and suspends until resumed, either at once when already logged in or from
        // one of the login listener's callbacks.
        return withContext(Dispatchers.Main) {
            suspendCancellableCoroutine { cont ->
                val type = if (viewModel.isTemplate) "图片标记编辑器" else "图片模版编辑器"
                // Already signed in: no login page.
                if (FeatureConfig.isLoggedIn()) {
                    cont.resumeSafely(true)
                    return@suspendCancellableCoroutine
                }
                FeatureConfig.login(theActivity, type, object : GDMAccountCallbackListener {
                    override fun onCallbackFail(code: Int, errorMsg: String?) {
                        // Login failures that happen while the network is unavailable are not
                        // reported, but the caller is still resumed with false.
                        if (NetworkUtils.isNetworkAvailable(IxsatixApplication.getContext())) {
                            ImageMarkStatisticUtils.reportLoginFail(theActivity, code, errorMsg)
                        }
                        cont.resumeSafely(false)
                    }

                    override fun onCallbackSuccess() {
                        cont.resumeSafely(true)
                    }
                })
            }
        }
    }

    /**
     * True only when the ids returned for the painter infos form a non-blank string; a null
     * editorManager3 passes a null list.
     */
    private fun hasProductMatting(): Boolean {
        val painterInfoList = viewModel.editorManager3?.allPainterInfos
        return ElementMetaUtils.getAllProductMattingIds(painterInfoList).isNotBlank()
    }

    /**
     * A workId of 0 or below counts as no existing work.
     */
    private fun hasWorkId(): Boolean = viewModel.workId > 0

    private fun isCopyAction(exportType: Int) = ExportSourceType.isCopy(exportType)

    private fun isSaveAction(exportType: Int) = ExportSourceType.isSave(exportType)

    private fun reportEmsLog(workId: Long?, preview: Preview?) {
        // Nothing is reported without a work id. vipType is 1 only when FeatureConfig.isEnabled()
        // is true.
        workId?.let {
            // The preview and the detail bean are each serialized to JSON, and the detail's JSON
            // is nested as a string inside EmsLogsBean next to the id text.
            val gson = HlgGson.get()
            val detailBean = EMSLogsManager.EmsLogsBean.DetailBean().apply {
                this.preview = gson.toJson(preview)
                vipType = if (FeatureConfig.isEnabled()) 1 else 0
                vipId = FeatureConfig.getVipId()
            }
            val ems = EMSLogsManager.EmsLogsBean(1, it.toString(), gson.toJson(detailBean))
            mEmsLogsManager.report(ems)
        }
    }

    private fun applyReuploadResult(event: ReuploadSuccessEvent) {
        WorksUploadSync.applyReupload(event, viewModel.editorModel)
    }

    /**
     * Sends the organization flag, work id, material id and current content hash so the
     * conflicting version can be identified.
     */
    private fun reportVersionConflict() {
        PhotoEditWindLogUtils.damfsWorkRecordVersionConflict(
            ShadowManager.userBridge.isOrg,
            viewModel.workId.toString(),
            viewModel.materialId.toString(),
            viewModel.editorModel.contentHash
        )
    }

    /**
     * The flag is inverted: doClickSave offline passes true, which stores isAutoSave = false,
     * while an offline auto-save passes false and stores true. createTime records when the
     * snapshot was cached.
     */
    private fun cacheWorksModel(autoSaveType: Boolean) {
        val model = viewModel.buildSnapshot()
        model.isAutoSave = !autoSaveType
        model.createTime = System.currentTimeMillis()
        WorksCacheHelper.saveUploadBean(model)
    }

    /**
     * 保存并上报作品到服务器
     */
    private suspend fun saveWorks(exportSourceType: Int) {
        // Hidden save buttons and an active guard only stop auto-saves. The organization check
        // below stops every type, including manual save and copy.
        if (viewModel.editorModel.hideSaveBtn && ExportSourceType.isAutoSave(exportSourceType)) {
            return
        }
        if (ExportSourceType.isAutoSave(exportSourceType) && ExportGuard.isGuardActive) {
            return
        }
        val isOrg = ShadowManager.userBridge.isOrg
        val isOrgCanEdit = FeatureConfig.isOrgEditAllowed()
        if (isOrg && !isOrgCanEdit) {
            return
        }
        val isSave = isSaveAction(exportSourceType)
        val isCopy = isCopyAction(exportSourceType)
        // Offline handling: a save shows a toast and is cached, a copy is neither toasted nor
        // cached, and an auto-save is cached silently.
        if (!NetworkUtils.isNetworkAvailable(IxsatixApplication.getContext())) {
            if (isSave) {
                showToast(R.string.network_error)
            }
            if (!isCopy) {
                // 非复制操作，缓存到本地
                cacheWorksModel(isSave)
            }
            return
        }
        // The loading shown here must be dismissed later, either by the not-first-launch branch in
        // startWorksUpload, by handleUploadResult, or by onFailure.
        if (isSave) {
            viewModel.showSaveLoading()
            ExportAnalytics.trackSaveStart(viewModel)
            viewModel.listener?.reportEnterSave()
        } else if (isCopy) {
            viewModel.showCopyLoading(R.string.works_copy_loading_tips)
        }
        // isAutoSave is true only when the type is neither save nor copy, so a manual save
        // snapshot uploads with isAutoSave = false.
        val contentModel = viewModel.buildSnapshot()
        contentModel.isAutoSave = !(isSave || isCopy)
        startWorksUpload(contentModel, exportSourceType = exportSourceType)
    }

    private suspend fun checkWorksVersion(code: Int): Boolean {
        // Only a conflict code is reported and shows the dialog; the method returns whatever that
        // dialog returns and false for every other code.
        if (!DAMFSWorksUploader.isConflictError(code)) {
            return false
        }
        // 进行版本冲突上报
        reportVersionConflict()
        return WorksVersionManager.showWorksVersionConflictDialog(
            theActivity, viewModel.isTemplate, viewModel
        )
    }

    private suspend fun startWorksUpload(
        model: ImageEditorModel,
        exportSourceType: Int
    ) {
        // Uploads only run while isFirstLaunch is true. Otherwise a save or copy ends here without
        // reaching handleUploadResult, and only dismisses the loading that saveWorks showed.
        if (!viewModel.isFirstLaunch) {
            if (isSaveAction(exportSourceType) || isCopyAction(exportSourceType)) viewModel.showSaveDone()
            return
        }
        val isClickSave = isSaveAction(exportSourceType)
        val isClickCopySave = isCopyAction(exportSourceType)
        // Example: an auto-save with the guard active and workId 42 skips the upload, and
        // handleUploadResult does nothing because both flags are false. A save in the same state
        // reports success for 42 without uploading.
        if (!isClickCopySave && ExportGuard.isGuardActive && hasWorkId()) {
            // 已有 workId，直接处理结果，不上传
            handleUploadResult(isClickSave, isClickCopySave, exportSourceType, viewModel.workId)
            return
        }
        // The preview is built with no local paths, so every page's Preview has a null path plus
        // any source info from its first layout's background.
        model.preview = buildPreview(null, model, true)
        DAMFSWorksUploader.upload(model, object : WorksUploadCallback {
            override fun onStart() {}

            // Progress reaches the UI only for manual saves, truncated to an Int, so 42.7 becomes
            // 42.
            override fun onProgress(percent: Float) {
                if (isClickSave) {
                    viewModel.updateSaveProgress(percent.toInt())
                }
                Logger.info(TAG, "作图记录上报进度：$percent%")
            }

            // editorModel and the draft are updated before handleUploadResult; a null id is passed
            // as 0.
            override fun onSuccess(worksModel: WorksModel) {
                // 将 works 修改信息同步到 editorModel 中
                WorksUploadSync.applyUpdate(viewModel.editorModel, worksModel)
                EditorDraftManager.updateWorkInfo(worksModel)
                handleUploadResult(isClickSave, isClickCopySave, exportSourceType, worksModel.id ?: 0L)
            }

            override fun onFailure(code: Int, msg: String, isCanceled: Boolean) {
                // A coroutine is needed because checkWorksVersion suspends on the dialog. The
                // conflict check runs first for every failure, so an auto-save conflict still
                // shows the dialog before returning.
                viewModelScope.launch {
                    val isVersionConflict = checkWorksVersion(code)
                    // 自动保存失败不修改导出状态
                    if (!isClickSave && !isClickCopySave) return@launch
                    if (isClickCopySave) {
                        showToast(msg)
                        viewModel.showCopyDone()
                        return@launch
                    }
                    // For a manual save the loading is dismissed first. A cancelled save only
                    // records the cancel event; otherwise the error is reported, an offline toast
                    // ends it, and only a non-conflict failure with the guard inactive reopens the
                    // export dialog.
                    viewModel.showSaveDone()
                    if (isCanceled) {
                        Logger.info(TAG, "手动保存被取消 $msg")
                        ExportAnalytics.trackSaveEvent(viewModel, "editor_save_cancel")
                        // 手动保存点击取消，不需要提示
                        return@launch
                    }
                    ExportAnalytics.trackSaveEvent(viewModel, "editor_save_error")
                    viewModel.listener?.reportSaveResult(false, msg = msg)

                    // 断网提示
                    if (!NetworkUtils.isNetworkAvailable(IxsatixApplication.getContext())) {
                        showToast(R.string.network_error)
                        return@launch
                    }
                    if (isVersionConflict) {
                        return@launch
                    }
                    if (ExportGuard.isGuardActive) {
                        return@launch
                    }
                    ExportTypeChecker.showExportDialog(viewModel, exportSourceType)
                }
            }

            // Reopens the work with id 0 when the activity is still available, and does nothing
            // otherwise.
            override fun resetWorkId() {
                val activity = theActivity
                if (activity != null) {
                    viewModel.openWork(activity, 0)
                }
            }

            // Writes the uploader's bean back into editorModel so later uploads carry the updated
            // info.
            override fun updateWorksInfo(worksUploadBean: IWorksUploadBean) {
                WorksUploadSync.saveUploadBean(worksUploadBean, viewModel.editorModel)
            }
        })
    }

    /**
     * Each click installs a new SaveReporter, replacing the previous listener. Auto-saves before
     * any click find a null listener, so their listener?. calls are skipped.
     */
    private fun initUploadReport() {
        viewModel.listener = SaveReporter()
        viewModel.listener?.reportInit(
            viewModel.materialId, viewModel.workId,
            worksType, viewModel.getLayerCount(),
            hasProductMatting()
        )
    }

    private fun createPreview(path: String?, painterInfo: PainterInfo): Preview {
        // The size array is read as [width, height].
        val size = BitmapLoader.getImageSize(path)
        val preview = Preview(path, size[0], size[1])

        // 多画布作图记录宽高放的是第一个画布的宽高
        val layout = painterInfo.layouts.takeIf { it.isNotEmpty() }?.let { it[0] } ?: return preview
        val backgroundElement = layout.findBackgroundElement()
            ?: return preview
        backgroundElement.imageElement?.let { image ->
            preview.sourcePreview = SourcePreview().apply {
                url = image.url
                width = image.naturalWidth.toInt()
                height = image.naturalHeight.toInt()
            }
        }
        return preview
    }

    private fun buildPreview(pathList: List<String>?, model: ImageEditorModel, emptyPath: Boolean): Preview? {
        val painterInfoList = model.painterInfoList
        // Returns null when there are no pages, or when real paths are required but missing or of
        // the wrong count. For example, three pages with two paths give null.
        if (painterInfoList.isEmpty()) {
            return null
        }
        if (!emptyPath && (pathList.isNullOrEmpty() || pathList.size != painterInfoList.size)) {
            // 证明此时没有生成 preview
            return null
        }
        // The first page's Preview carries the rest in extends: three pages give one preview with
        // two extends, and one page gives an empty extends list because the 1..<1 range is empty.
        val firstPreview = createPreview(if (emptyPath || pathList == null) null else pathList[0], painterInfoList[0])
        val previewList = ArrayList<Preview>()
        for (i in 1..<painterInfoList.size) {
            val preview = createPreview(if (emptyPath || pathList == null) null else pathList[i], painterInfoList[i])
            previewList.add(preview)
        }
        firstPreview.extends = previewList
        return firstPreview
    }

    private fun compressImagePaths(list: List<String>): List<String> {
        val imagePaths = ArrayList<String>(list.size)
        for (path in list) {
            // Only local files are re-encoded to a new local file; remote URLs pass through unchanged.
            // The output keeps the input's order and length.
            val filePath = if (!ImageUtils2.isRemotePath(path)) {
                compressImage(path)
            } else {
                path
            }
            imagePaths.add(filePath)
        }
        return imagePaths
    }

    private fun compressImage(path: String): String {
        // If decoding fails, if the resolver returns no file, or both, the original path is
        // returned unchanged.
        val bitmap = BitmapFactory.decodeFile(path)
            ?: return path
        // Bitmaps with alpha are written as .png so transparency survives; the rest are written as
        // .jpg.
        val ext = if (bitmap.hasAlpha()) {
            ".png"
        } else {
            ".jpg"
        }
        val fileName = FileUtils.getFileName(path)
        val file = CompressFileResolver.resolveOutputFile(path, ext, null, fileName)
        AlbumUtils.saveBitmap(bitmap, file ?: return path)
        return file?.path ?: path
    }

    private fun updateWorksWithPreviews(previewsLocalPaths: List<String>) {
        // 组织游客身份不更新作品
        val isOrgGuest = ShadowManager.userBridge.isOrgGuest
        // Only runs while isFirstLaunch is true and the user is not an organization guest.
        if (!viewModel.isFirstLaunch || isOrgGuest) {
            return
        }
        viewModelScope.launch {
            val model = viewModel.buildSnapshot()
            // With emptyPath false, a path count that differs from the page count yields a null
            // preview, and the upload still proceeds with it.
            model.preview = buildPreview(previewsLocalPaths, model, false)
            model.isAutoSave = false
            // The watermark flag is taken from the view model at upload time, overriding the
            // snapshot's value.
            model.contentModel.global.showWatermark = viewModel.isWatermarkShown()
            model.setHasLocalPreview(true)
            DAMFSWorksUploader.upload(model, object : WorksUploadCallback {
                override fun onStart() {}

                override fun onProgress(percent: Float) {
                    Logger.info(TAG, "作图记录上报进度：$percent%")
                }

                override fun onSuccess(worksModel: WorksModel) {
                    // Posts the main URL followed by each extend URL, comma-joined, with null
                    // extend URLs as empty strings, e.g. "a,,c". Nothing is posted when the main
                    // URL is null.
                    worksModel.preview?.url?.let { url ->
                        val previewUrlList = mutableListOf(url)
                        worksModel.preview?.extends?.forEach { previewUrlList.add(it.url ?: "") }
                        EventBus.getDefault().post(ReuploadPreviewEvent(previewUrlList.joinToString(",")))
                    }
                    WorksUploadSync.applyUpdate(viewModel.editorModel, worksModel)
                    EditorDraftManager.updateWorkInfo(worksModel)
                    // The EMS log goes out after the editor and draft are synced, and only when
                    // the returned id is non-null.
                    reportEmsLog(worksModel.id, worksModel.preview)
                }

                override fun onFailure(code: Int, msg: String, isCanceled: Boolean) {
                    // isPreviewMode becomes true for a conflict and false for any other failure,
                    // overwriting the earlier value.
                    viewModel.isPreviewMode = DAMFSWorksUploader.isConflictError(code)
                    Logger.error(TAG, "updateWorksWithPreviews onFailure: $msg")
                }

                override fun resetWorkId() {
                    val activity = theActivity
                    if (activity != null) {
                        viewModel.openWork(activity, 0)
                    }
                }

                override fun updateWorksInfo(worksUploadBean: IWorksUploadBean) {
                    WorksUploadSync.saveUploadBean(worksUploadBean, viewModel.editorModel)
                }
            })
        }
    }

    private fun handleUploadResult(
        isSaveAction: Boolean, isCopyAction: Boolean,
        exportSourceType: Int, workId: Long
    ) {
        // A save reports success, tracks it, dismisses loading and starts the pay flow. A copy
        // shows a toast, dismisses loading and clears approval pending. Auto-saves do nothing
        // here.
        if (isSaveAction) {
            viewModel.listener?.reportSaveResult(true, workId)
            ExportAnalytics.trackSaveSuccess(viewModel)
            viewModel.showSaveDone()
            PayDelegate.startPayFlow(viewModel, exportSourceType)
        } else if (isCopyAction) {
            showToast(R.string.works_copy_success)
            viewModel.showCopyDone()
            ApprovalDelegate.setApprovalPending(viewModel, false)
        }
    }

    /**
     * 手动点击保存按钮
     */
    fun doClickSave(exportSourceType: Int, saveSource: String) {
        // 1. 判断网络是否异常
        if (!NetworkUtils.isNetworkAvailable(IxsatixApplication.getContext())) {
            // Offline clicks cache the snapshot as a non-auto save and skip all analytics.
            showToast(R.string.network_error)
            // 断网本地缓存
            cacheWorksModel(true)
            return
        }
        // 2. 打点上报
        ExportAnalytics.trackSaveClick(viewModel, saveSource)
        // The reporter is set before the coroutine starts so that reportClickSave and the reports
        // in saveWorks reach it.
        initUploadReport()
        viewModelScope.launch {
            // canEdit is checked before login, and it decides the final branch: the export flow or
            // a direct saveWorks.
            val canEdit = viewModel.checkEditPermission(theActivity)
            val isOrgCanEdit = FeatureConfig.isOrgEditAllowed()
            // 不满足组织编辑条件时先校验登录
            if (!isOrgCanEdit) {
                viewModel.listener?.reportClickSave()
                val isLogin = checkUserLogin()
                if (!isLogin) {
                    return@launch
                }
                viewModel.listener?.reportSaveDone()
                // Organization users without approval stop after logging in, with approval pending
                // cleared.
                if (ShadowManager.userBridge.isOrg && !FeatureConfig.isApprovalPassed()) {
                    ApprovalDelegate.setApprovalPending(viewModel, false)
                    return@launch
                }
            }
            if (ShadowManager.userBridge.isOrg && isOrgCanEdit && !FeatureConfig.isOrgExportAllowed()) {
                // organization 不允许导出不触发导出操作
                return@launch
            }
            // With the guard active and no existing work, the guard UI is shown instead of saving.
            if (isOrgCanEdit && ExportGuard.isGuardActive && !hasWorkId()) {
                ExportGuard.showGuard()
                return@launch
            }
            if (canEdit) {
                // The balance event is refreshed before startExport so the export sees current
                // usability and risk flags.
                updateBalanceEvent()
                ExportTypeChecker.startExport(viewModel, exportSourceType, null, true)
            } else {
                saveWorks(exportSourceType)
            }
        }
    }

    private fun updateBalanceEvent() {
        // Returns early when editorManager3 is null, leaving any earlier balanceResultEvent in
        // place. isDownloadDemo is always the inverse of isUseable, and both purchase flags are
        // fixed at false.
        val editorManager = viewModel.editorManager3 ?: return
        val isUsable = FeatureConfig.isEnabled()
        val idSet = MaterialIdUtils.getMaterialIdSet(editorManager.clonedPainterInfos)
        val balanceResultEvent = BalanceResultEvent().apply {
            isDownloadDemo = !isUsable
            isUseable = isUsable
            isHasRiskMaterials = ProductRiskUtil.hasRiskMaterials(theActivity, idSet)
            isHasPurchased = false
            isHasProductBuyOnly = false
        }
        viewModel.balanceResultEvent = balanceResultEvent
    }

    fun doSaveWorks(exportSourceType: Int) {
        // saveWorks suspends, so it is launched in the view model's scope.
        viewModelScope.launch {
            saveWorks(exportSourceType)
        }
    }

    override fun onDestroy() {
        // Pending uploads for this local work are cancelled and the forever observer is removed
        // before the base cleanup.
        DAMFSWorksUploader.cancelTasksForWork(viewModel.workLocalId)
        viewModel.selectedImagesLiveData.removeObserver(worksListObserver)
        super.onDestroy()
    }

    /**
     * 作品重新上传成功事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWorksReUploaderSuccessEvent(event: ReuploadSuccessEvent) {
        // Delivered on the main thread and applies the re-upload result to editorModel.
        applyReuploadResult(event)
    }

    companion object {

        /**
         * Tag used by every log line in this delegate.
         */
        private const val TAG = "ImageEditorWorksUploadVMDelegate"
    }
}
