/*
 * Checks whether the open work still matches the server's copy, and if it does not, shows a
 * two-button version-conflict dialog. checkWorksVersion runs on the IO dispatcher and compares the
 * view model's content hash with the hash from WorksApiManager.getWorks. When they differ, it
 * calls showWorksVersionConflictDialog, which switches to the main thread. That method cancels the
 * pending upload for the local work, builds an ImageEditorCommonDialog and attaches both button
 * actions. The left button reopens the work and saves it to the personal repository. The right
 * button clears the editor and reloads the work info.
 */
package com.ixsatix.module.ttxs.imageedit.module.home.delegate.works

import androidx.fragment.app.FragmentActivity
import com.ixsatix.analytics.android.sdk.analyticsa.GdDataWrapper
import com.ixsatix.foundations.framework.application.IxsatixApplication
import com.ixsatix.module.ttxs.imageedit.common.base.vm.ImageEditorViewModel
import com.ixsatix.module.ttxs.imageedit.module.home.delegate.load.WorkLoader
import com.ixsatix.module.ttxs.imageedit.module.home.dialog.ImageEditorCommonDialog
import com.ixsatix.module.ttxs.imageedit.works.WorksModel
import com.ixsatix.module.ttxs.imageedit.works.upload.DAMFSWorksUploader
import com.ixsatix.module.ttxs.imageedit.works.upload.service.WorksApiManager
import com.ixsatix.module.ttxs.photoedit.R
import com.ixsatix.module.ttxs.photoedit.shadow.ImageEditorOpenWorkInfo
import com.ixsatix.shadowinterface.manager.ShadowManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.ixsatix.painter.core.utils.HandlerUtils
import kotlinx.coroutines.rx2.awaitFirst

/**
 * 作品版本管理器
 */
object WorksVersionManager {
    /**
     * 检查图片的版本是否已经发生变更
     */
    @JvmStatic
    suspend fun checkWorksVersion(activity: FragmentActivity?, imageEditorViewModel: ImageEditorViewModel): Boolean = withContext(Dispatchers.IO) {
        // With no positive work id or no local hash there is nothing to compare, so the check
        // passes and returns true.
        val workId: Long = imageEditorViewModel.workId
        val contentHash: String? = imageEditorViewModel.editorModel.contentHash
        if (workId <= 0) {
            return@withContext true
        }
        if (null == contentHash) {
            return@withContext true
        }
        try {
            // awaitFirst suspends until the Rx source emits. If the source completes empty, it
            // throws, and the catch below handles that.
            val getImageWorkResponse: WorksModel = WorksApiManager.getWorks(workId).awaitFirst()
            if (getImageWorkResponse.contentHash != contentHash) {
                // The ready flag is passed as isImageMark, which only picks the editor_type label
                // sent to analytics.
                showWorksVersionConflictDialog(activity, imageEditorViewModel.isReady(), imageEditorViewModel)
                // Returns false once the dialog has been shown, not after a button is tapped; the
                // user's choice is handled in the dialog listeners.
                return@withContext false
            }
        } catch (e: Exception) {
            // Any failure, including a network error, falls through to true, so the caller carries
            // on as if there were no conflict.
            e.printStackTrace()
        }
        true
    }

    @JvmStatic
    suspend fun showWorksVersionConflictDialog(activity: FragmentActivity?, isImageMark: Boolean, viewModel: ImageEditorViewModel): Boolean = withContext(Dispatchers.Main) {
        if (activity == null) {
            return@withContext false
        }
        if (activity.isFinishing) {
            return@withContext false
        }
        // The upload is cancelled before the dialog appears, so it stays cancelled even if the
        // user closes the dialog with back.
        DAMFSWorksUploader.cancelCurrentTask(viewModel.workLocalId)
        ImageEditorCommonDialog(activity).apply {
            setDialogTitle(IxsatixApplication.getContext().getString(R.string.template_tip))
            setContentText(IxsatixApplication.getContext().getString(R.string.works_version_conflict_content))
            setLeftText(IxsatixApplication.getContext().getString(R.string.works_version_conflict_left_content))
            setRightText(IxsatixApplication.getContext().getString(R.string.works_version_conflict_right_content))
            // If openModel has no workInfo, one is built from the work id, material id and editor
            // type.
            fun ensureWorkInfo(viewModel: ImageEditorViewModel) {
                val workInfo: ImageEditorOpenWorkInfo? = viewModel.openModel.workInfo
                WorkLoader.loadWorkInfo(viewModel, workInfo ?: ImageEditorOpenWorkInfo(viewModel.workId, viewModel.materialId, viewModel.openModel.editorType))
            }
            setOnClickBottomListener(object : ImageEditorCommonDialog.OnClickBottomListener {
                override fun onLeftClick() {
                    viewModel.openWork(activity, 0)
                    // The work is saved under the "PERSON" repository type with no repository id.
                    viewModel.editorModel.repositoryType = "PERSON"
                    viewModel.editorModel.repositoryId = null
                    WorksSaver.save(viewModel, 8)
                }

                override fun onRightClick() {
                    viewModel.editorManager3?.clearCurrent()
                    viewModel.editorManager3?.bindFragmentManager(activity.supportFragmentManager)
                    // Worked example: if editorManager3 still reports a localWorkId, the reload is
                    // delayed 100 ms; otherwise it is posted with a 0 delay.
                    val delayTime: Long = (if (viewModel.editorManager3?.localWorkId != null) 100 else 0).toLong()
                    HandlerUtils.postDelayed({ ensureWorkInfo(viewModel) }, delayTime)
                }
            }).setAnalyticsCallback { isExpose: Boolean, buttonName: String ->
                if (ShadowManager.getUserBridge().isOrg) {
                    val editorType: String = if (isImageMark) "图片标记编辑器" else "图片模板编辑器"
                    val autoProps = GdDataWrapper.newWrapper()
                        .eventName(if (isExpose) "dialog_expose" else "dialog_action")
                        .eventId(if (isExpose) 29027 else 29028)
                        .fill("page_name", "编辑器页")
                        .fill("module_name", "版本冲突弹窗")
                        .fill("subject_name", if (isExpose) "弹窗" else "文字按钮")
                        .fill("editor_type", editorType)
                    // Exposure events leave out button_name; only click events carry it.
                    if (!isExpose) {
                        autoProps.fill("button_name", buttonName)
                    }
                    // Events are tracked only for org users, because the whole callback is guarded
                    // by isOrg.
                    autoProps.result().track()
                }
            }.show()
        }
        true
    }
}
