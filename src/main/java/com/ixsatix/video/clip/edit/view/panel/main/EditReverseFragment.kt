/*
 * Runs the reverse action for the selected media element as a panel that closes itself once done.
 * onViewCreated either rejects the selection, undoes a reversal, or reuses an existing reversed
 * file. Only when none of these apply does it collect MediaService's reverse progress flow into a
 * cancellable percent dialog. Each successful path goes through reportReverse, and every path ends
 * with dismiss.
 */
package com.ixsatix.video.clip.edit.view.panel.main

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import com.ixsatix.module.common.dialog.CirclePercentLoadingDialog
import com.ixsatix.video.R
import com.ixsatix.video.clip.base.showToastByRes
import com.ixsatix.video.clip.base.showToastMessage
import com.ixsatix.video.clip.edit.service.MediaService
import com.ixsatix.video.clip.edit.viewmodel.EditViewModel
import com.ixsatix.video.clip.edit.model.extension.reversePath
import com.ixsatix.video.clip.edit.coat.element.video.MediaCoat as ClipCoat
import com.ixsatix.video.clip.edit.coat.element.video.MainMediaCoat as VideoCoat
import java.io.File
import java.util.concurrent.CancellationException
import kotlin.math.roundToInt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import app.common.log.AppLogger as Logger

class EditReverseFragment : Fragment(R.layout.fragment_reverse) {

    companion object {
        const val TAG = "EditReverseFragments"
        fun newInstance(): EditReverseFragment {
            return EditReverseFragment()
        }
    }

    private val viewModel by activityViewModels<EditViewModel>()

    /**
     * 退出面板,无动画
     */
    fun dismiss() {
        // Skips removal when the fragment is not attached or is already leaving, since several
        // paths call dismiss; allowing state loss lets the removal commit even after state was
        // saved.
        if (!(isAdded && !isRemoving)) return
        parentFragmentManager
                .beginTransaction()
                .setCustomAnimations(0, 0)
                .remove(this)
                .commitAllowingStateLoss()
    }

    /**
     * Held so the dialog's cancel button can stop the running reversal; it is launched in the view
     * lifecycle scope, so destroying the view cancels it too.
     */
    private var reverseJob: Job? = null

    private fun doReverse(newClip: File, audio: ClipCoat) {
        reverseJob = viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
            val progressDialog = initProgressBar()
            MediaService.reverseVideoFlow(audio.path, newClip.absolutePath)
                    .onCompletion {
                        // onCompletion runs on success, failure and cancellation alike; only a
                        // null cause means normal completion, and only then is the element
                        // replaced.
                        if (it == null) {
                            Logger.log(TAG, "onCompletion ends successfully")
                            reportReverse(audio, true)
                            showToastMessage(getString(R.string.video_clip_reverse_succeed))
                        } else {
                            Logger.log(TAG, "onCompletion ends with exception ${it.message}")
                        }
                        // Reached in every case, so the dialog and the panel close even after an
                        // error or a user cancel.
                        progressDialog.dismiss()
                        dismiss()
                    }
                    .onEach {
                        // Each emitted value is scaled by 100 and rounded, e.g. 0.426 becomes 43.
                        progressDialog.setPercent((it * 100).roundToInt())
                        progressDialog.setProgressInfo(R.string.video_reverse_tips)
                    }
                    .catch { Logger.log(TAG, "reverse flow failed ${it.message}") }
                    .collect()
        }
    }

    /**
     * 初始化进度条
     */
    private fun initProgressBar(): CirclePercentLoadingDialog {
        val progressDialog = CirclePercentLoadingDialog(
                context,
                CirclePercentLoadingDialog.DialogStyle.PROGRESS_STYLE,
                R.style.video_progress_dialog
        )
        progressDialog.setCancelable(true)
        progressDialog.setCanceledOnTouchOutside(false)
        progressDialog.setCircleLayoutBackground(resources.getDrawable(R.drawable.shape_rect_b2000000))
        progressDialog.setCircleProgressTextColor(resources.getColor(R.color.white))
        progressDialog.setCircleProgressBackgroundColor(resources.getColor(R.color.black_222222))
        progressDialog.setCircleProgressColor(resources.getColor(R.color.white))
        progressDialog.setCircleProgressInfoTextColor(resources.getColor(R.color.white))
        progressDialog.setCancleTextColor(resources.getColor(R.color.gray_5d646e))
        progressDialog.setCancleClickListener {
            // Cancelling ends the flow through onCompletion with a non-null cause, which closes
            // the dialog and panel without updating the element.
            reverseJob?.cancel(CancellationException("Canceled By User"))
        }
        progressDialog.setPercent(0)
        progressDialog.setProgressInfo(R.string.video_reverse_tips)
        progressDialog.show()
        return progressDialog
    }

    /**
     * 更新当前元素并记录反转历史
     */
    fun reportReverse(audio: ClipCoat, isDoReverse: Boolean) {
        // VideoCoat is tested first; because audio is typed as ClipCoat, the second branch takes
        // every other value.
        val element = when (audio) {
            is VideoCoat -> viewModel.mainTrackViewModel.splitElement(audio)
            is ClipCoat -> viewModel.pipTrackViewModel.duplicateItem(audio)
            else -> null
        }
        if (element != null) {
            viewModel.currentElement = element
        }
        // A fresh reversal records one history label and a return to the original records the
        // other.
        if (isDoReverse) {
            //进行反转
            viewModel.historyViewModel.update(R.string.video_clip_media_cancel_reverse)
        } else {
            //反转到原生
            viewModel.historyViewModel.update(R.string.video_clip_media_reverse)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Anything that is not a ClipCoat, including null, closes the panel at once.
        val audio = viewModel.currentElement as? ClipCoat ?: run {
            dismiss()
            return
        }
        // Only unreversed clips are limited: duration divided by 1_000 must not exceed 60, so
        // 61_000 gives 61 and is rejected.
        if (!audio.isReversed() && (audio.duration / 1_000) > 60) {
            showToastByRes(R.string.video_reverse_too_long)
            dismiss()
            return
        }
        val isReversed = audio.isReversed()
        if (isReversed) {
            //已经反转，取消反转
            reportReverse(audio, false)
            showToastByRes(R.string.video_clip_cancel_reverse)
            dismiss()
            return
        }
        // A reversed file already present at the derived path is reused without encoding again.
        val newClip = File(audio.path.reversePath())
        if (newClip.exists()) {
            reportReverse(audio, true)
            showToastByRes(R.string.video_clip_reverse_succeed)
            dismiss()
            return
        }
        //采用手动反转
        doReverse(newClip, audio)
    }

}
