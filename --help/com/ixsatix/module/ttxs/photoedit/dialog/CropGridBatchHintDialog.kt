package com.ixsatix.module.ttxs.photoedit.dialog

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.View
import com.ixsatix.module.ttxs.photoedit.R
import com.ixsatix.module.ttxs.photoedit.databinding.DialogCropGridBatchHintBinding

class CropGridBatchHintDialog(activity: Activity) :
    Dialog(activity, R.style.EditTitleDialogStyle) {

    private var confirmClickListener: View.OnClickListener? = null

    /**
     * Inflated on first use, so onCreate and the click handlers share one binding.
     */
    private val contentView: Lazy<DialogCropGridBatchHintBinding> =
        lazy { DialogCropGridBatchHintBinding.inflate(layoutInflater) }

    private fun getBinding(): DialogCropGridBatchHintBinding = contentView.value

    private fun bindClickListeners() {
        getBinding().cancelText.setOnClickListener { onCancelClick(it) }
        getBinding().confirmText.setOnClickListener { onConfirmClick(it) }
    }

    private fun onCancelClick(view: View) {
        dismiss()
    }

    /**
     * The listener runs before dismiss(); with none set, confirm only closes the dialog.
     */
    private fun onConfirmClick(view: View) {
        confirmClickListener?.onClick(view)
        dismiss()
    }

    fun setConfirmClickListener(confirmClickListener: View.OnClickListener) = apply {
        this.confirmClickListener = confirmClickListener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getBinding().root)
        // Back press cancels, but touching outside does not.
        setCancelable(true)
        setCanceledOnTouchOutside(false)
        bindClickListeners()
    }

    override fun onStart() {
        super.onStart()
        // Dim is reapplied each time the dialog starts, when it has a window.
        window?.let { it.attributes.dimAmount = 0.6F }
    }

}
