/*
 * Drives the image editor's approval workflow by keeping the view model's open model (approval
 * permission and status) in sync with the server and restyling the title bar to match. Taps on the
 * approval and more buttons go through prepareHandleClickApproval and prepareHandleClickMore:
 * these run the caller's callback at once when the feature switch is off, run it after a works
 * version check and status refresh, or open one of four lazily built dialogs. Submitting first
 * uploads the works and waits for the upload callback, then posts the approval request. Revoking
 * calls the revoke API, and both paths end by refreshing status, which redraws the title bar.
 */
package com.ixsatix.module.ttxs.imageedit.module.home.delegate.approval

import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.viewModelScope
import api.ApprovalApi
import com.ixsatix.analytics.android.sdk.analyticsa.GdDataWrapper
import flutter.bridge.FlutterBridge
import com.ixsatix.foundations.framework.application.IxsatixApplication
import com.ixsatix.module.photo.platform.basic.ui.delegate.PhotoUIViewBindingDelegate
import com.ixsatix.module.tools.base.analytic.constant.BizAnalyticConstants
import com.ixsatix.module.ttxs.imageedit.bean.record.ImageEditorModel
import com.ixsatix.module.ttxs.imageedit.common.base.vm.ImageEditorViewModel
import com.ixsatix.module.ttxs.imageedit.draft.EditorDraftManager
import com.ixsatix.module.ttxs.imageedit.module.approval.ApprovalPermissionManager
import com.ixsatix.module.ttxs.imageedit.module.approval.model.SubmitApprovalBody
import com.ixsatix.module.ttxs.imageedit.module.home.delegate.refreshState
import com.ixsatix.module.ttxs.imageedit.module.home.delegate.resetApprovalState
import com.ixsatix.module.ttxs.imageedit.module.home.delegate.updateProgress
import com.ixsatix.module.ttxs.imageedit.module.home.delegate.works.WorksVersionManager
import com.ixsatix.module.ttxs.imageedit.module.home.dialog.ImageEditorCommonDialog
import com.ixsatix.module.ttxs.imageedit.util.ApprovalDotUtil
import com.ixsatix.module.ttxs.imageedit.util.ExportGuard
import com.ixsatix.module.ttxs.imageedit.util.PainterInfoUtil
import com.ixsatix.module.ttxs.imageedit.works.WorksModel
import com.ixsatix.module.ttxs.imageedit.works.upload.DAMFSWorksUploader
import com.ixsatix.module.ttxs.photoedit.R
import com.ixsatix.module.ttxs.photoedit.databinding.ActivityImageEditorBinding
import com.ixsatix.module.ttxs.photoedit.shadow.ImageEditorOpenModel
import com.ixsatix.shadowinterface.manager.ShadowManager
import config.FeatureConfig
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.IOException
import kotlinx.coroutines.launch
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.suspendCancellableCoroutine
import app.common.toast.ToastUtils

/**
 * Takes the hosting activity and the editor view model. The activity serves as the lifecycle owner
 * for observation, as the host for dialogs and toasts, and as the context for the version check
 * and the Flutter route.
 */
class ImageEditorApprovalUIDelegate(
    val activity: FragmentActivity,
    viewModel: ImageEditorViewModel,
) : PhotoUIViewBindingDelegate<ActivityImageEditorBinding, ImageEditorViewModel>(
    activity, viewModel
) {
    /**
     * Each dialog field is built on first use and then reused, so its listeners are attached only
     * once.
     */
    private var commitApprovalDialog: ImageEditorCommonDialog? = null
    private var progressApprovalDialog: ImageEditorCommonDialog? = null
    private var revokeApprovalDialog: ImageEditorCommonDialog? = null
    private var changeApprovalDialog: ImageEditorCommonDialog? = null
    /**
     * Coroutines launched here belong to the view model, so they are cancelled when it is cleared
     * rather than when a dialog closes.
     */
    val viewModelScope: CoroutineScope get() = viewModel.viewModelScope

    init {
        // Each emission re-reads approval state from the server and redraws the title bar, passing
        // the emitted value as showToast. Because the activity is the lifecycle owner, updates
        // arrive only while it is active.
        viewModel.completedLiveData.observe(activity) {
            updateApprovalStatusWithUI(showToast = it)
        }
    }

    /**
     * Returns one of two fixed labels depending on viewModel.isReady(); both analytics helpers use
     * it as the editor_type field.
     */
    @BizAnalyticConstants.EditorType
    fun getEditorType(): String {
        return if (viewModel.isReady()) {
            "图片标记编辑器"
        } else {
            "图片模板编辑器"
        }
    }

    /**
     * 有审批权限时，状态为 0 弹出撤销审批弹窗，状态为 1 弹出重新审批弹窗，弹出时返回 true
     */
    fun checkApprovalBeforeEdit(): Boolean {
        // Reads the cached permission and status, so results are only as fresh as the last
        // updateApprovalStatusWithUI call.
        val openModel: ImageEditorOpenModel = viewModel.openModel
        if (!openModel.approvalPermission) {
            return false
        }
        // For example, permission true with status 1 opens the change dialog and returns true,
        // while status 3 falls to else and returns false without showing anything.
        when (openModel.approvalStatus) {
            0 -> showRevokeApprovalDialog(activity)
            1 -> showChangeApprovalDialog(activity)
            else -> return false
        }
        return true
    }

    /**
     * Builds the upload model from a clone of the editor model plus the painter infos from
     * editorManager3 (null when that manager is null) and the current user id, so upload flags set
     * later are not written onto the live model.
     */
    private fun getEditorModel(): ImageEditorModel {
        val editorModel = viewModel.editorModel.clone()
        editorModel.contentModel.setPainterInfoList(viewModel.editorManager3?.clonedPainterInfos)
        editorModel.worksUserId = ShadowManager.getUserBridge().userId
        return editorModel
    }

    /**
     * Default title bar layout, used when the user has no approval permission or the status is
     * outside 0 and 2 to 5. A crop grid template without GIF or video shows the crop grid button
     * in place of the save button, the save text is reset, the more button is fully opaque, and
     * the red dot follows ApprovalDotUtil.
     */
    private fun checkIfNeedRefreshRecord(isCropGridTemplate: Boolean, hasGifOrVideoElement: Boolean) {
        if (isCropGridTemplate && !hasGifOrVideoElement) {
            binding.titleBarLayout.setCropGridBtnVisible(View.VISIBLE)
            binding.titleBarLayout.setSaveBtnVisible(View.GONE)
        }
        binding.titleBarLayout.setSaveBtnText(R.string.mark_save)
        binding.titleBarLayout.setEditMoreBtnAlpha(1.0f)
        val isApprovalDotVisible = ApprovalDotUtil.isApprovalDotVisible()
        binding.titleBarLayout.setEditMoreDotVisible(isApprovalDotVisible)
    }

    /**
     *    非GIF和视频的作品，特殊处理：裁切自由按钮，导出按钮的显示逻辑
     */
    fun checkIfNeedRefreshRecord() {
        // Picks the title bar layout from the cached permission and status; callers must update
        // openModel first, as updateApprovalStatusWithUI does.
        val openModel = viewModel.openModel
        val isCropGridTemplate = viewModel.editorModel.contentModel.isCropGridTemplate
        val hasGifOrVideoElement = PainterInfoUtil.isContainGifOrVideoElementInPainterInfos(viewModel.editorManager3?.allPainterInfos)

        if (openModel.approvalPermission) {
            when (openModel.approvalStatus) {
                0 -> {
                    if (isCropGridTemplate && !hasGifOrVideoElement) {
                        //宫格图片，有多页的时候，不可以设置封面，隐藏裁切自由按钮
                        binding.titleBarLayout.setCropGridBtnVisible(View.GONE)
                    }
                    binding.titleBarLayout.setSaveBtnVisible(View.VISIBLE)
                    binding.titleBarLayout.setSaveBtnText(R.string.editor_approval_progressing_record)
                    // Dims the more button to show it is inactive while status is 0; the other
                    // branches restore full opacity.
                    binding.titleBarLayout.setEditMoreBtnAlpha(0.3f)
                    binding.titleBarLayout.setEditMoreDotVisible(false)
                }

                // Statuses 2 to 5 share one layout, with the save button relabelled as the commit
                // action.
                2, 3, 4, 5 -> {
                    if (isCropGridTemplate && !hasGifOrVideoElement) {
                        //宫格图片，有多页的时候，不可以设置封面，隐藏裁切自由按钮
                        binding.titleBarLayout.setCropGridBtnVisible(View.GONE)
                    }
                    binding.titleBarLayout.setSaveBtnVisible(View.VISIBLE)
                    binding.titleBarLayout.setSaveBtnText(R.string.editor_approval_commit_it)
                    binding.titleBarLayout.setEditMoreBtnAlpha(1.0f)
                    binding.titleBarLayout.setEditMoreDotVisible(false)
                }

                else -> {
                    checkIfNeedRefreshRecord(isCropGridTemplate, hasGifOrVideoElement)
                }
            }
        } else {
            // Without permission, every status uses the default layout, so, for example, status 0
            // does not dim the more button.
            checkIfNeedRefreshRecord(isCropGridTemplate, hasGifOrVideoElement)
        }
    }

    /**
     * Suspends until the upload reports back. The continuation is handed to WorksUploadCallback,
     * so this coroutine stays suspended until that callback resumes it or the caller is cancelled.
     */
    private suspend fun startWorksUpload(needWaitingRawDataUpload: Boolean): UpdateResult {
        return coroutineScope {
            suspendCancellableCoroutine { continuation ->
                if (ExportGuard.isBlocked()) {
                    ExportGuard.reset()
                    continuation.resume(UpdateResult.Error("", true))
                } else {
                    val model: ImageEditorModel = getEditorModel()
                    // Marks this as a user-triggered save rather than an auto save, and passes the
                    // raw-data wait flag through to the uploader.
                    model.isAutoSave = false
                    model.setNeedWaitingRawDataUpload(needWaitingRawDataUpload)
                    DAMFSWorksUploader.upload(model, WorksUploadCallback(this@ImageEditorApprovalUIDelegate, continuation))
                }
            }
        }
    }

    /**
     *   点击发起按钮
     */
    private fun trackApprovalButtonClick(buttonName: String) {
        // Sends button_click event 29018 with fixed page, module and subject fields; only the
        // button name and editor type vary.
        GdDataWrapper.newWrapper()
            .eventName("button_click")
            .eventId(29018)
            .fill("editor_type", getEditorType())
            .fill("page_name", "编辑器页")
            .fill("module_name", "顶部导航栏")
            .fill("subject_name", "文字按钮")
            .fill("button_name", buttonName)
            .result()
            .track()
    }

    /**
     * 更多操作-审批弹窗点击事件
     */
    private fun trackDialogActionEvent(
        module: String,
        buttonName: String,
    ) {
        // Sends dialog_action event 29028; the module field names the dialog, and each dialog
        // calls this only for non-cancel actions.
        GdDataWrapper.newWrapper()
            .eventName("dialog_action")
            .eventId(29028)
            .fill("editor_type", getEditorType())
            .fill("page_name", "编辑器页")
            .fill("module_name", module)
            .fill("subject_name", "文字按钮")
            .fill("button_name", buttonName)
            .result()
            .track()
    }

    /**
     * Routes a tap on the approval button. With the feature switch off, the callback runs
     * directly. Without permission, or with status 1, the callback runs after the version check
     * and status refresh succeed. Statuses 2 to 5 and 0 open the commit or progress dialog and
     * never run the callback.
     */
    fun prepareHandleClickApproval(callback: () -> Unit) {
        if (!FeatureConfig.isEnabled()) {
            //审批开关
            callback.invoke()
            return
        }
        val openModel: ImageEditorOpenModel = viewModel.openModel
        val approvalStatus = openModel.approvalStatus
        if (!openModel.approvalPermission || approvalStatus == 1) {
            //普通申请审核
            updateApprovalStatusWithVersionChecking(successBlock = { callback.invoke() })
            return
        }

        // Any other status, for example 7 with permission, does nothing: no dialog and no
        // callback.
        when (approvalStatus) {
            2, 3, 4, 5 -> {
                // "发起审批"
                trackApprovalButtonClick("提交审批")
                showCommitForApprovalDialog(activity)
            }

            0 -> {
                // "审批中"
                trackApprovalButtonClick("审批中")
                showProgressForApprovalDialog(activity)
            }

            else -> {}
        }
    }

    /**
     * With approval enabled, the callback runs only if the works version check passes, and only
     * after the permission and status are refreshed.
     */
    fun prepareHandleClickMore(callback: () -> Unit) {
        if (!FeatureConfig.isEnabled()) {
            //审批功能开关 若飞灵没有打开 则走普通保存逻辑
            callback.invoke()
            return
        }

        updateApprovalStatusWithVersionChecking(successBlock = { callback.invoke() })
    }

    fun updateApprovalStatusWithUI(
        successBlock: (suspend CoroutineScope.() -> Unit)? = null,
        failedBlock: (suspend CoroutineScope.() -> Unit)? = null,
        showToast: Boolean = true,
    ) {
        // Launches on the view model's scope and keeps that coroutine as scope so successBlock
        // runs as an extension on it. openModel is updated before the title bar is redrawn and
        // before successBlock runs, so the block sees the fresh status.
        viewModelScope.launch {
            val scope = this
            val workId = viewModel.workId
            val openModel = viewModel.openModel
            // The check always answers (a failed request reads as status 1), so failedBlock is not run here.
            ApprovalPermissionManager.checkPermissionWithWorkId(workId) { approvalPermission, approvalStatus ->
                openModel.approvalPermission = approvalPermission
                openModel.approvalStatus = approvalStatus
                checkIfNeedRefreshRecord()
                successBlock?.invoke(scope)
            }
        }
    }

    /**
     * Runs the version check first. On success it delegates to updateApprovalStatusWithUI, which
     * launches a separate coroutine, so successBlock does not run in this one. On failure,
     * failedBlock runs here.
     */
    private fun updateApprovalStatusWithVersionChecking(
        successBlock: (suspend CoroutineScope.() -> Unit)?,
        failedBlock: (suspend CoroutineScope.() -> Unit)? = null,
    ) {
        viewModelScope.launch {
            if (WorksVersionManager.checkWorksVersion(this@ImageEditorApprovalUIDelegate.activity, viewModel)) {
                updateApprovalStatusWithUI(successBlock, failedBlock)
            } else {
                failedBlock?.invoke(this)
            }
        }
    }

    /**
     * Shows the in-progress dialog unless the activity is finishing or the dialog is already
     * visible, which prevents stacked duplicates on repeated taps.
     */
    private fun showProgressForApprovalDialog(activity: FragmentActivity) {
        if (activity.isFinishing) return

        //审批中, 打开提示弹框
        if (progressApprovalDialog?.isShowing() == true) {
            return
        }
        if (progressApprovalDialog == null) {
            progressApprovalDialog = ImageEditorCommonDialog(activity)
            progressApprovalDialog?.setDialogTitle(
                IxsatixApplication.getContext().getString(R.string.editor_approval_progressing)
            )
            progressApprovalDialog?.setContentText(
                IxsatixApplication.getContext().getString(R.string.editor_approval_progressing_detail)
            )
            progressApprovalDialog?.setLeftText(
                IxsatixApplication.getContext().getString(R.string.editor_approval_undo)
            )
            progressApprovalDialog?.setRightText(
                IxsatixApplication.getContext().getString(R.string.editor_approval_know)
            )
            // The field is reassigned to the result of the chained setters, so if the chain yields
            // null, the later show call does nothing.
            progressApprovalDialog = progressApprovalDialog?.setOnClickBottomListener(object :
                ImageEditorCommonDialog.OnClickBottomListener {
                // Acknowledging only re-reads status; the left button revokes the pending approval
                // on the view model's scope.
                override fun onRightClick() {
                    updateApprovalStatusWithUI()
                }

                override fun onLeftClick() {
                    viewModelScope.launch {
                        putRevokeApproved()
                    }
                }
            })?.setAnalyticsCallback { isCancel, buttonName ->
                if (!isCancel) {
                    trackDialogActionEvent("当前作品审批中弹窗", buttonName)
                }
            }
            // Dismissing by back or outside tap also refreshes status, so the title bar matches
            // the server whichever way the dialog closes.
            progressApprovalDialog?.setOnCancelListener {
                updateApprovalStatusWithUI()
            }
        }
        progressApprovalDialog?.show()
    }

    /**
     * Shown before editing a works with status 0. Confirming the change revokes approval, while
     * declining or cancelling only refreshes status.
     */
    private fun showRevokeApprovalDialog(activity: FragmentActivity) {
        if (activity.isFinishing) return

        if (revokeApprovalDialog?.isShowing() == true) {
            return
        }
        if (revokeApprovalDialog == null) {
            revokeApprovalDialog = ImageEditorCommonDialog(activity)
            revokeApprovalDialog?.setDialogTitle(
                IxsatixApplication.getContext().getString(R.string.editor_approval_change_need_undo)
            )
            revokeApprovalDialog?.setContentText(
                IxsatixApplication.getContext().getString(R.string.editor_approval_change_need_undo_detail)
            )
            revokeApprovalDialog?.setLeftText(
                IxsatixApplication.getContext().getString(R.string.editor_approval_cancel_change)
            )
            revokeApprovalDialog?.setRightText(
                IxsatixApplication.getContext().getString(R.string.editor_approval_confirm_change)
            )
            revokeApprovalDialog = revokeApprovalDialog?.setOnClickBottomListener(object :
                ImageEditorCommonDialog.OnClickBottomListener {
                override fun onRightClick() {
                    viewModelScope.launch {
                        putRevokeApproved()
                    }
                }

                override fun onLeftClick() {
                    updateApprovalStatusWithUI()
                }
            })?.setAnalyticsCallback { isCancel, buttonName ->
                if (!isCancel) {
                    trackDialogActionEvent("修改将撤销审批弹窗", buttonName)
                }
            }
            revokeApprovalDialog?.setOnCancelListener {
                updateApprovalStatusWithUI()
            }
        }
        revokeApprovalDialog?.show()
    }

    /**
     * Shown for statuses 2 to 5. Confirming uploads the works and, only after a Success, submits
     * the approval request.
     */
    private fun showCommitForApprovalDialog(activity: FragmentActivity) {
        if (activity.isFinishing) return

        //提交审批, 打开提示弹框
        if (commitApprovalDialog?.isShowing() == true) {
            return
        }
        if (commitApprovalDialog == null) {
            commitApprovalDialog = ImageEditorCommonDialog(activity)
            commitApprovalDialog?.setDialogTitle(
                IxsatixApplication.getContext().getString(R.string.editor_approval_initiate)
            )

            commitApprovalDialog?.setContentText(
                IxsatixApplication.getContext().getString(R.string.editor_approval_initiate_detail)
            )
            commitApprovalDialog?.setLeftText(
                IxsatixApplication.getContext().getString(R.string.editor_approval_cancel)
            )
            commitApprovalDialog?.setRightText(
                IxsatixApplication.getContext().getString(R.string.editor_approval_initiate)
            )
            commitApprovalDialog = commitApprovalDialog?.setOnClickBottomListener(object :
                ImageEditorCommonDialog.OnClickBottomListener {
                override fun onRightClick() {
                    viewModelScope.launch {
                        // Passes true so the upload waits for raw data before it completes.
                        when (val result: UpdateResult = startWorksUpload(true)) {
                            is UpdateResult.Error -> {
                                // A canceled Error, such as one from an export block, shows no
                                // toast; any other Error shows the commit failure toast.
                                if (!result.isCanceled) {
                                    ToastUtils.show(activity, R.string.editor_approval_commit_failure)
                                }
                            }

                            is UpdateResult.Success -> {
                                postApprovalData()
                            }
                        }
                    }
                }

                override fun onLeftClick() {
                    updateApprovalStatusWithUI()
                }
            })?.setAnalyticsCallback { isCancel, buttonName ->
                if (!isCancel) {
                    trackDialogActionEvent("发起审批弹窗", buttonName)
                }
            }
            commitApprovalDialog?.setOnCancelListener {
                updateApprovalStatusWithUI()
            }
        }
        commitApprovalDialog?.show()
    }

    /**
     * Shown before editing a works with status 1. Confirming runs the same upload-then-submit path
     * as the commit dialog.
     */
    private fun showChangeApprovalDialog(activity: FragmentActivity) {
        if (activity.isFinishing) return

        // "已审批的作品需要重新审批"
        if (changeApprovalDialog?.isShowing() == true) {
            return
        }
        if (changeApprovalDialog == null) {
            changeApprovalDialog = ImageEditorCommonDialog(activity)
            changeApprovalDialog?.setDialogTitle(
                IxsatixApplication.getContext().getString(R.string.editor_approval_change_need_approval)
            )
            changeApprovalDialog?.setContentText(
                IxsatixApplication.getContext().getString(R.string.editor_approval_change_need_approval_detail)
            )
            changeApprovalDialog?.setLeftText(
                IxsatixApplication.getContext().getString(R.string.editor_approval_cancel_change)
            )
            changeApprovalDialog?.setRightText(
                IxsatixApplication.getContext().getString(R.string.editor_approval_confirm_change)
            )
            changeApprovalDialog = changeApprovalDialog?.setOnClickBottomListener(object :
                ImageEditorCommonDialog.OnClickBottomListener {
                override fun onRightClick() {
                    viewModelScope.launch {
                        when (val result: UpdateResult = startWorksUpload(true)) {
                            is UpdateResult.Error -> {
                                if (!result.isCanceled) {
                                    ToastUtils.show(activity, R.string.editor_approval_commit_failure)
                                }
                            }

                            is UpdateResult.Success -> {
                                postApprovalData()
                            }
                        }
                    }
                }

                override fun onLeftClick() {
                    updateApprovalStatusWithUI()
                }
            })?.setAnalyticsCallback { isCancel, buttonName ->
                if (!isCancel) {
                    trackDialogActionEvent("修改需重新审批弹窗", buttonName)
                }
            }
            changeApprovalDialog?.setOnCancelListener {
                updateApprovalStatusWithUI()
            }
        }
        changeApprovalDialog?.show()
    }

    /**
     * Submits approval for the current workId with a blocking call on the IO dispatcher. Only
     * IOException becomes a null response; any other exception propagates to the launching
     * coroutine.
     */
    private suspend fun postApprovalData() {
        coroutineScope {
            val response = try {
                withContext(Dispatchers.IO) {
                    ApprovalApi.submitApproval(SubmitApprovalBody(viewModel.workId))
                        .execute()
                }
            } catch (e: IOException) {
                null
            }

            // Progress is set to 100 and state refreshed whether or not the submit succeeded, so
            // the progress indicator is finished on both paths.
            viewModel.updateProgress(100)
            viewModel.refreshState()

            //申请成功、更新状态
            if (response != null && response.isSuccessful && response.body() != null) {
                updateApprovalStatusWithUI(null, null, showToast = false)
                EditorDraftManager.clearDraft()
                FlutterBridge.getInstance()
                    .openUri(activity, "/approval_success_page", emptyMap())
            } else {
                ToastUtils.show(activity, R.string.editor_approval_commit_failure)
            }
        }
    }

    /**
     * Revokes approval for the current workId on the IO dispatcher, again mapping only IOException
     * to a null response.
     */
    private suspend fun putRevokeApproved() {
        coroutineScope {
            val response = try {
                withContext(Dispatchers.IO) {
                    ApprovalApi.revokeApproval(viewModel.workId).execute()
                }
            } catch (e: IOException) {
                null
            }

            // Local approval state is reset before the response is checked, so it is cleared even
            // when the revoke fails.
            viewModel.resetApprovalState()

            // Three outcomes: success shows a toast and refreshes status; a 403 shows the undo
            // failure message; anything else, including no response or, for example, a 500, shows
            // the cancel failure message.
            if (response != null && response.isSuccessful && response.body() != null) {
                //取消成功
                showToast(R.string.editor_approval_undo_success)
                updateApprovalStatusWithUI(null, null, showToast = false)
            } else if (response != null && response.code() == 403) {
                //无权限
                showToast(R.string.editor_approval_undo_failure)
            } else {
                //失败
                showToast(R.string.editor_approval_cancel_failure)
            }
        }
    }


    /**
     * Result of startWorksUpload. In this file only Error.isCanceled is read, to decide whether to
     * toast; Success just signals that the submit can go ahead.
     */
    sealed class UpdateResult {
        data class Error(private val msg: String, val isCanceled: Boolean) : UpdateResult()
        data class Success(private val worksModel: WorksModel) : UpdateResult()
    }
}
