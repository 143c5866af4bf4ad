/*
 * Lets the user crop an image, given by a "path" argument, to the canvas viewport size and set the
 * result as the cover. Cancel removes the fragment, while OK shows a loading dialog and hands
 * cropping and saving to a worker task. The crop view reports back through ExportCallback, which
 * switches to the main thread. On success it closes the dialog, stores the new file in the
 * activity-scoped EditViewModel's cover model and removes the fragment; on error it only closes
 * the dialog.
 */
package com.ixsatix.video.clip.edit.view.panel.cover

import android.graphics.Bitmap
import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels

import by.kirich1409.viewbindingdelegate.CreateMethod
import by.kirich1409.viewbindingdelegate.viewBinding

import com.ixsatix.foundations.uikit.utils.SkipFrequentlyClickedListener
import com.ixsatix.video.R
import com.ixsatix.video.clip.Config
import com.ixsatix.foundations.uikit.dialog.NewLoadingDialog as LoadingDialog
import com.ixsatix.video.clip.cover.widget.ImageCropEditView
import com.ixsatix.video.clip.edit.coat.cover.CoverCoat
import com.ixsatix.video.clip.edit.viewmodel.EditViewModel
import com.ixsatix.video.databinding.FragmentCoverEditBinding

import java.io.File

import com.ixsatix.painter.core.utils.HandlerUtils
import app.thread.TaskExecutor

class CoverEditFragment : Fragment(R.layout.fragment_cover_edit) {

    private val viewModel by activityViewModels<EditViewModel>()
    private val binding by viewBinding<FragmentCoverEditBinding>(CreateMethod.BIND)

    private lateinit var path: String

    /**
     * The isAdded check skips removal once the fragment is detached, and commitAllowingStateLoss
     * lets removal go ahead even after the host's state is saved.
     */
    fun dismiss() {
        if (isAdded) {
            parentFragmentManager.beginTransaction()
                .remove(this)
                .commitAllowingStateLoss()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        arguments?.let {
            // A "path" argument is required: a missing key throws here, and with no arguments at
            // all the later read of the lateinit path throws.
            path = it.getString("path")!!
        }

        // The crop output is sized to the canvas viewport, truncated to whole pixels.
        val size = viewModel.canvasViewModel.viewport

        binding.imageCropView.setImage(
            path = path,
            width = size.width().toInt(),
            height = size.height().toInt()
        )

        binding.cancelLayout.setOnClickListener(object : SkipFrequentlyClickedListener() {
            override fun onValidClick(v: View) {
                dismiss()
            }
        })
        binding.okLayout.setOnClickListener(object : SkipFrequentlyClickedListener() {
            override fun onValidClick(v: View) {
                exportImage()
            }
        })
    }

    private fun exportImage() {
        val dialog = LoadingDialog(context, "", LoadingDialog.PROGRESS_STYLE)
        // The dialog can't be cancelled, so it stays up until the callback dismisses it.
        dialog.setCancelable(false)
        dialog.show()
        // Cropping and writing the image runs on the worker pool
        TaskExecutor
            .getInstance()
            .execute("exportEditImage", "video-pool-excutor") {
                // Each export writes a new timestamp-named JPEG in the materials directory,
                // leaving the source image untouched.
                val path = File(Config.getMaterialsDir(), "cover_" + System.currentTimeMillis() + ".jpg").absolutePath
                binding.imageCropView.saveCroppedImage(path, Bitmap.CompressFormat.JPEG, ExportCallback(dialog, this@CoverEditFragment, path))
            }
    }

    private class ExportCallback(
        private val dialog: LoadingDialog,
        private val fragment: CoverEditFragment,
        private val path: String
    ) : ImageCropEditView.CropListener {

        override fun onSuccess() {
            // UI and view-model work is posted to the main thread so dialog and fragment state are
            // only touched there.
            HandlerUtils.runOnMainThread { saveCoverAndClose(dialog, fragment, path) }
        }

        override fun onError(e: Exception) {
            // On failure the fragment stays open, so the user can retry or cancel.
            HandlerUtils.runOnMainThread { dismissDialog(dialog) }
        }

        private fun dismissDialog(dialog: LoadingDialog) {
            dialog.dismiss()
        }

        private fun saveCoverAndClose(dialog: LoadingDialog, fragment: CoverEditFragment, path: String) {
            dialog.dismiss()
            val coverViewModel = fragment.viewModel.coverViewModel
            coverViewModel.setCover(path, CoverCoat.CoverType.ALBUM)
            fragment.dismiss()
        }

    }

    companion object

}
