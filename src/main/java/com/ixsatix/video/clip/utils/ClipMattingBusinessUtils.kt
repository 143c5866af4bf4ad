/*
 * Applies the result of a matting screen to the editor's current element. A status code read from
 * the returned Intent is tested with MattingStatus predicates. These decide whether to show the
 * operation buttons, reset the element's matting, apply a new matting image, record history and
 * hide the buttons. All element work runs in coroutines on the activity's lifecycleScope.
 */
package com.ixsatix.video.clip.utils

import android.content.Intent
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.ixsatix.video.R
import com.ixsatix.video.clip.edit.coat.element.capability.MattingCapability
import com.ixsatix.video.clip.edit.viewmodel.EditViewModel
import kotlinx.coroutines.launch
import com.ixsatix.module.ttx.photomatting.config.MattingStatus

/**
 * 裁剪抠图公共业务工具类
 */
object ClipMattingBusinessUtils {

    /**
     * 处理抠图返回的Intent
     * @param activity FragmentActivity 当前界面Activity
     * @param intent Intent 抠图返回数据
     * @param viewModel EditViewModel 编辑VM
     * @param originPath String 原始图片路径
     */
    @JvmStatic
    fun handleMattingResult(
        activity: FragmentActivity,
        intent: Intent,
        viewModel: EditViewModel,
        originPath: String
    ) {
        // A missing extra yields 0, and every branch below depends only on how the MattingStatus
        // predicates treat that value.
        val status = intent.getIntExtra("matting_status", 0)
        if (MattingStatus.needShowOperation(status)) {
            viewModel.editorManager?.currentEditor?.painterLayout?.editStatusView?.showOperationButtons()
            if (MattingStatus.needResetMatting(status)) {
                val element = viewModel.currentElement
                // This return leaves the whole method, so the result block below is skipped as
                // well when the current element lacks MattingCapability.
                if (element !is MattingCapability) return

                // The reset is launched, not awaited, so the result block below can begin before
                // resetMatting finishes.
                activity.lifecycleScope.launch {
                    viewModel.mattingViewModel.resetMatting(element, originPath)
                }
            }
        }
        if (MattingStatus.hasMattingResult(status)) {
            // A missing image path or origin URL ends the method with nothing applied, while a
            // missing task id just becomes 0.
            val path = intent.getStringExtra("matting_img_path") ?: return
            val taskId = intent.getLongExtra("matting_task_id", 0)
            val originUrl = intent.getStringExtra("matting_origin_url") ?: return
            val element = viewModel.currentElement
            if (element !is MattingCapability) return
            activity.lifecycleScope.launch {
                // With history enabled, old matting info is cleared before matting so the element
                // starts clean, and the history entry is written only after matting returns.
                if (MattingStatus.needRecordHistory(status)) {
                    element.clearMattingInfo()
                }
                viewModel.mattingViewModel.matting(
                    element,
                    path,
                    taskId,
                    originUrl
                )
                if (MattingStatus.needRecordHistory(status)) {
                    // 记录抠图操作历史
                    viewModel.historyViewModel.update(
                        R.string.video_clip_media_matting
                    )
                }
                // This runs inside the coroutine, so the buttons hide after matting completes, not
                // when the method returns.
                if (MattingStatus.needHideOperation(status)) {
                    viewModel.editorManager?.currentEditor?.painterLayout?.editStatusView?.hideOperationButtons()
                }
            }
        }
    }
}
