package com.ixsatix.module.ttxs.imageedit.text.edit

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.ixsatix.module.ttxs.imageedit.common.base.BaseDialogFragment
import com.ixsatix.module.ttxs.photoedit.R

/**
 * Shows caller-supplied license text with a single dismiss button.
 */
class TextOtherLicenseDialog : BaseDialogFragment() {

    private fun initView(dialog: Dialog) {
        // Kept in arguments so the text survives fragment recreation. Missing text leaves the view
        // empty.
        val text = arguments?.getString(TEXT_KEY)
        dialog.findViewById<TextView>(R.id.tv_license_content).text = text
        dialog.findViewById<TextView>(R.id.tv_know).setOnClickListener {
            dismiss()
        }
    }

    private fun initWindow(dialog: Dialog) {
        val window = dialog.window
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val layoutParams = window?.attributes
        layoutParams?.gravity = Gravity.CENTER
        layoutParams?.width = WindowManager.LayoutParams.WRAP_CONTENT
        layoutParams?.height = WindowManager.LayoutParams.WRAP_CONTENT
        window?.attributes = layoutParams
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Must come before setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCanceledOnTouchOutside(false)
        dialog.setContentView(R.layout.dialog_text_other_license_tip)
        initView(dialog)
        initWindow(dialog)
        return dialog
    }

    /**
     * Uses the same "TextLicense" tag as TextLicenseDialog.
     */
    fun show(fragmentManager: FragmentManager) {
        fragmentManager.beginTransaction()
            .add(this, "TextLicense")
            .commitAllowingStateLoss()
    }

    companion object {
        private const val TEXT_KEY = "text"

        @JvmStatic
        fun newInstance(text: String): TextOtherLicenseDialog = TextOtherLicenseDialog().apply {
            arguments = Bundle().apply {
                putString(TEXT_KEY, text)
            }
        }
    }

}
