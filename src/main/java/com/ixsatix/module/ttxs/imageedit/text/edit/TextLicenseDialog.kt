/*
 * Shows a centered, untitled license notice for a text font, picking its message from the stored
 * details URL and, on request, opening that URL as an offline page. Callers build it with
 * createDialog, pass the URL with setDetailsUrl, then call show. onCreateDialog reads the URL
 * while building the views, so it must be set before the dialog is created. Both buttons close the
 * dialog, but touching outside it does not.
 */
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
import checker.ExportTypeChecker
import com.ixsatix.module.ttxs.imageedit.common.base.BaseDialogFragment
import com.ixsatix.module.ttxs.photoedit.R
import com.ixsatix.shadowinterface.manager.ShadowManager
import locale.LocaleManager

class TextLicenseDialog : BaseDialogFragment() {

    private var mLicenseUrl: String? = null

    private fun initView(dialog: Dialog) {
        // The URL is passed to the checker as is, even when null, so the checker's result alone
        // decides which of the two strings is shown.
        val licenseRes = if (ExportTypeChecker.isGnuFontLicense(mLicenseUrl)) {
            R.string.mark_text_license_content_gnu_font
        } else {
            R.string.mark_text_license_content_google_font
        }
        val licenseContent = getString(licenseRes)
        dialog.findViewById<TextView>(R.id.tv_license_content).text = licenseContent
        dialog.findViewById<TextView>(R.id.tv_know).setOnClickListener {
            dismiss()
        }
        dialog.findViewById<TextView>(R.id.tv_check_details).setOnClickListener {
            // With no URL nothing is opened, but the dialog is still dismissed below.
            mLicenseUrl?.let { url ->
                val language = LocaleManager.getInstance().getLanguage()
                // The suffix depends only on the current language; for example a URL of "a/b"
                // becomes "a/b.html" under "zh" and "a/b_foco.html" under any other language.
                val json = if ("zh" == language) ".html" else "_foco.html"
                val realUrl = "$url$json"
                ShadowManager.getWebViewBridge().openOfflinePage(context, "common", realUrl, "", true, false)
            }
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
        // The title feature is requested before setContentView, which Android requires for window
        // features.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCanceledOnTouchOutside(false)
        dialog.setContentView(R.layout.dialog_text_license_tip)
        initView(dialog)
        // Runs after the content is set, making the window transparent, centered and sized to its
        // content.
        initWindow(dialog)
        return dialog
    }

    /**
     * Returns this dialog so the call can be chained after createDialog and before show.
     */
    fun setDetailsUrl(url: String?) = apply {
        mLicenseUrl = url
    }

    fun show(fragmentManager: FragmentManager) {
        // commitAllowingStateLoss lets the dialog be added even after the host has saved its
        // state, at the cost that the add can be lost if that state is later restored.
        fragmentManager.beginTransaction()
            .add(this, "TextLicense")
            .commitAllowingStateLoss()
    }

    companion object {
        @JvmStatic
        fun createDialog(): TextLicenseDialog = TextLicenseDialog()
    }

}
