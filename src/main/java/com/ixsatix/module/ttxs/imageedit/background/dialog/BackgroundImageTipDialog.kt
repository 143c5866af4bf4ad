/*
 * Shows a confirmation dialog near the bottom of the screen, with cancel and confirm buttons taken
 * from a view binding. A caller registers the confirm action through the chainable setter before
 * showing the dialog. onCreate then sets the content, the cancel rules, the window placement and
 * the click handlers, and onStart sets the dim amount. Either button closes the dialog; confirm
 * runs the registered action first, if one was set.
 */
package com.ixsatix.module.ttxs.imageedit.background.dialog

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import com.ixsatix.foundations.framework.application.IxsatixApplication
import com.ixsatix.foundations.sdk.core.DensityUtil
import com.ixsatix.module.ttxs.photoedit.R
import com.ixsatix.module.ttxs.photoedit.databinding.DialogBackgroundImageTipBinding

class BackgroundImageTipDialog(activity: Activity) :
    Dialog(activity, R.style.EditTitleDialogStyle) {

    /**
     * Built from the dialog's layoutInflater on first use, which is when onCreate sets the
     * content.
     */
    private val contentView by lazy {
        DialogBackgroundImageTipBinding.inflate(
            layoutInflater
        )
    }
    private val contentBinding get() = contentView
    private var confirmClickListener: View.OnClickListener? = null

    private fun bindClickListeners() {
        contentBinding.tvCancel.setOnClickListener { onCancelClick(it) }
        contentBinding.tvConfirm.setOnClickListener { onConfirmClick(it) }
    }

    private fun onCancelClick(view: View) {
        this.dismiss()
    }

    private fun onConfirmClick(view: View) {
        confirmClickListener?.onClick(view)
        this.dismiss()
    }

    private fun configureWindow() {
        window?.attributes?.apply {
            gravity = Gravity.BOTTOM
            width = WindowManager.LayoutParams.WRAP_CONTENT
            // Raises the dialog 16dp above the bottom edge, converted to pixels for the screen
            // density.
            y = DensityUtil.dp2px(IxsatixApplication.getContext(), 16.0f)
        }?.also {
            window?.attributes = it
        }
    }

    fun setConfirmClickListener(confirmClickListener: View.OnClickListener): BackgroundImageTipDialog {
        this.confirmClickListener = confirmClickListener
        return this
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(contentBinding.root)
        setCancelable(true)
        // The back key cancels the dialog, but a touch outside it does not.
        setCanceledOnTouchOutside(false)
        configureWindow()
        bindClickListeners()
    }

    override fun onStart() {
        super.onStart()
        window?.attributes?.run { dimAmount = 0.6f }
    }
}
